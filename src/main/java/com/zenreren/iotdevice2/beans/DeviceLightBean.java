/*
 * Light device of type Lights with default name 灯光, though its only constructor sets the given
 * name instead.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 灯光
 */
public class DeviceLightBean extends DeviceBaseBean {

    public DeviceLightBean(String name) {
        super(name);
    }

    @Override
    public DeviceType getType() {
        return DeviceType.Lights;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "灯光";
    }

}
