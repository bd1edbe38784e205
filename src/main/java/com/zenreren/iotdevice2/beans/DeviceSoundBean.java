/*
 * Amplifier device of type Sound; its implicit constructor names it 功放 through the base default.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 功放
 */
public class DeviceSoundBean extends DeviceBaseBean {

    @Override
    public DeviceType getType() {
        return DeviceType.Sound;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "功放";
    }

}
