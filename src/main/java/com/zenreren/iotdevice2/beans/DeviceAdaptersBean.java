/*
 * Socket device: reports type Adapters and has 插座 as its default name; its constructor passes the
 * given name to the base.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 插座
 */
public class DeviceAdaptersBean extends DeviceBaseBean {
    public DeviceAdaptersBean(String name){
        super(name);
    }
    @Override
    public DeviceType getType() {
        return DeviceType.Adapters;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "插座";
    }
}
