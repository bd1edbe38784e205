/*
 * Curtain device of type Curtain; its implicit constructor reaches the base no-argument
 * constructor, which names it 窗帘.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 窗帘
 */
public class DeviceCurtainBean extends CurtainBaseBean {
    @Override
    public DeviceType getType() {
        return DeviceType.Curtain;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "窗帘";
    }
}
