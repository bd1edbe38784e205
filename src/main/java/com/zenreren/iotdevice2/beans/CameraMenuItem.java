/*
 * Pairs a display name with a CameraBean; the constructor leaves PlayUrl null.
 */
package com.zenreren.iotdevice2.beans;

public class CameraMenuItem {
    public CameraBean cameraBean;
    public String CameraName = "";
    public String PlayUrl;
    public CameraMenuItem(String cameraName,CameraBean cb) {
        this.CameraName=cameraName;
        cameraBean=cb;
    }
}
