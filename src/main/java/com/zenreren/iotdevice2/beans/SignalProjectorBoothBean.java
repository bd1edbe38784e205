/*
 * Projector-booth variant of DeviceSignalBaseBean that fixes its device type and supplies a fixed
 * default device name.
 */
package com.zenreren.iotdevice2.beans;

public class SignalProjectorBoothBean extends DeviceSignalBaseBean {

    @Override
    public DeviceType getType() {
        return DeviceType.ProjectorBooth;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "展台";
    }
}
