/*
 * Binds a device type to an int picture value and a text label. All three are set by the
 * constructor but stay public and writable.
 */
package com.zenreren.iotdevice2.beans;

public class ClassRoomDeviceBean {
    public RoomIconShowDeviceType deviceDeviceType;
    public int Pic;
    public String Text;

    public ClassRoomDeviceBean(RoomIconShowDeviceType device, int pic, String text) {
        this.deviceDeviceType = device;
        this.Pic = pic;
        this.Text = text;
    }

}
