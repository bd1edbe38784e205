/*
 * Groups an account, a password and a device id with a RoomBean57.Camera in public fields, with no
 * constructor logic.
 */
package com.zenreren.iotdevice2.beans.v57;

public class CameraSaveBean57 {
    public String SaveAccount;

    public String SavePwd;
    public String DeviceId;

    public RoomBean57.Camera cameraBean;

    /**
     * DeviceId is printed first whatever the declaration order, and any null field prints as the
     * text null.
     */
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
