/*
 * Pairs a display name with a RoomBean57.Camera; PlayUrl is left null by the constructor and is
 * set only by direct assignment.
 */
package com.zenreren.iotdevice2.beans.v57;

public class CameraMenuItem57 {
    public String CameraName;
    public RoomBean57.Camera cameraBean;
    public String PlayUrl;

    public CameraMenuItem57(String CameraName, RoomBean57.Camera cameraBean) {
        this.CameraName = CameraName;
        this.cameraBean = cameraBean;
    }
}
