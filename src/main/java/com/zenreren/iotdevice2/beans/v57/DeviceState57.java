/*
 * Holds one reported device status, a type name, a device number and a status text, like the
 * sample in its comment, through plain getters and setters.
 */
package com.zenreren.iotdevice2.beans.v57;

public class DeviceState57 {

    /**
     * DeviceType : AIRSWITCH
     * DeviceNo : 1
     * DeviceStatus : 关闭
     */

    private String DeviceType;
    /**
     * DeviceNo is a primitive int, so it reads 0 when never set, while the two strings stay null.
     */
    private int DeviceNo;
    private String DeviceStatus;

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public int getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(int DeviceNo) {
        this.DeviceNo = DeviceNo;
    }

    public String getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(String DeviceStatus) {
        this.DeviceStatus = DeviceStatus;
    }

    /**
     * The two strings are quoted in the output but DeviceNo is not.
     */
    @Override
    public String toString() {
        return "DeviceState{" +
                "DeviceType='" + DeviceType + '\'' +
                ", DeviceNo=" + DeviceNo +
                ", DeviceStatus='" + DeviceStatus + '\'' +
                '}';
    }
}
