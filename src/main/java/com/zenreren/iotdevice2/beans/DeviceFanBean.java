/*
 * Fan device of type Fans with default name 风扇, though its only constructor sets the given name
 * instead.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 风扇
 */
public class DeviceFanBean extends DeviceBaseBean {

    public DeviceFanBean(String name) {
        super(name);
    }

    @Override
    public DeviceType getType() {
        return DeviceType.Fans;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "风扇";
    }

}
