/*
 * Groups a device id, a saved account and password, and the camera they belong to. toString nests
 * the camera's own toString output.
 */
package com.zenreren.iotdevice2.beans;

public class CameraSaveBean {
    public String DeviceId;
    public String SaveAccount;
    public String SavePwd;
    public CameraBean cameraBean;

    @Override
    public String toString() {
        return "CameraSaveBean{" +
                "DeviceId='" + DeviceId + '\'' +
                ", SaveAccount='" + SaveAccount + '\'' +
                ", SavePwd='" + SavePwd + '\'' +
                ", cameraBean=" + cameraBean +
                '}';
    }
}
