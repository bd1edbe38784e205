/*
 * Public-field holder pairing a room's ID and name with a long duration; toString quotes both
 * strings and prints the number bare.
 */
package com.zenreren.iotdevice2.beans;

public class RoomsDurationBean {

    public String RoomID;
    public String Name;
    public long Duration;

    @Override
    public String toString() {
        return "RoomsDurationBean{" +
                "RoomID='" + RoomID + '\'' +
                ", Name='" + Name + '\'' +
                ", Duration=" + Duration +
                '}';
    }
}
