package com.zenreren.iotdevice2.beans.v57;

/**
 * Fixes the signal bean's type to PC_SCREEN and supplies a fixed default display name.
 */
public class SignalMonitorBean57 extends DeviceSignalBaseBean57 {

    @Override
    public DeviceType57 getType() {
        return DeviceType57.PC_SCREEN;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "显示器切换";
    }
}
