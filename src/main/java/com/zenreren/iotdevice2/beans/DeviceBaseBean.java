/*
 * Base for named devices, where subclasses supply a type and a default name. The no-argument
 * constructor calls the overridable getDefaultDeviceName during construction, before subclass
 * fields are initialized, so overrides should return constants.
 */
package com.zenreren.iotdevice2.beans;

abstract public class DeviceBaseBean {
    public String DeviceName = "";

    public DeviceBaseBean(String name) {
        DeviceName = name;
    }

    public DeviceBaseBean() {
        this.setDeviceName(getDefaultDeviceName());
    }

    public void setDeviceName(String name) {
        DeviceName = name;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    abstract protected String getDefaultDeviceName();

    public abstract DeviceType getType();

    @Override
    public String toString() {
        return "DeviceBaseBean{" +
                "DeviceName='" + DeviceName + '\'' +
                '}';
    }
}
