/*
 * Pairs one room id with a list of device states, using getters and setters. The list is stored
 * and returned as the same reference, and it may be null.
 */
package com.zenreren.iotdevice2.beans.v57;

import java.util.List;

public class RoomDevices57 {

    private int RoomID;
    private List<DeviceState57> DeviceStatus;

    public int getRoomID() {
        return RoomID;
    }

    public void setRoomID(int roomID) {
        RoomID = roomID;
    }

    public List<DeviceState57> getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(List<DeviceState57> deviceStatus) {
        DeviceStatus = deviceStatus;
    }
}
