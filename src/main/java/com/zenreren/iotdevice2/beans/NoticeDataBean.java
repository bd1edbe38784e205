/*
 * Mirrors one notice record with four strings (id, room id, announcement text and time), none of
 * which is parsed here.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 后台数据结构
 */
public class NoticeDataBean {
    public String ID;
    public String RoomID;
    public String Announce;
    public String Time;

    @Override
    public String toString() {
        return "NoticeDataBean{" +
                "ID='" + ID + '\'' +
                ", RoomID='" + RoomID + '\'' +
                ", Announce='" + Announce + '\'' +
                ", Time='" + Time + '\'' +
                '}';
    }
}
