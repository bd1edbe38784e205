/*
 * Abstract base holding a device name; subclasses supply the type and a default name, which only
 * the no-argument constructor applies.
 */
package com.zenreren.iotdevice2.beans.v57;

public abstract class DeviceBaseBean57 {

    String DeviceName = "";

    /**
     * getDefaultDeviceName runs here before any subclass field is initialised, so an override sees
     * only base state.
     */
    public DeviceBaseBean57() {
        setDeviceName(getDefaultDeviceName());
    }

    protected abstract String getDefaultDeviceName();

    public DeviceBaseBean57(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public abstract DeviceType57 getType();

    @Override
    public String toString() {
        return "DeviceBaseBean{" +
                "DeviceName='" + DeviceName + '\'' +
                '}';
    }
}
