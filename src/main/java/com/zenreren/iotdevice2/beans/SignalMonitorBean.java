/*
 * Monitor variant of DeviceSignalBaseBean that fixes its device type and supplies a fixed default
 * device name.
 */
package com.zenreren.iotdevice2.beans;

public class SignalMonitorBean extends DeviceSignalBaseBean {

    @Override
    public DeviceType getType() {
        return DeviceType.Monitor;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "教室屏幕";
    }
}
