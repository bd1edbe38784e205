/*
 * Device bean with a caller-chosen DeviceType57; the base constructor runs while DeviceName is
 * still empty, so the real name is set only afterwards.
 */
package com.zenreren.iotdevice2.beans.v57;

public class CurtainBean extends DeviceBaseBean57 {

    private DeviceType57 deviceType;

    @Override
    public String toString() {
        return super.toString();
    }

    public CurtainBean(String DeviceName, DeviceType57 type) {
        this.deviceType = type;
        this.DeviceName = DeviceName;
    }

    @Override
    protected String getDefaultDeviceName() {
        return DeviceName;
    }

    @Override
    public DeviceType57 getType() {
        return deviceType;
    }

}
