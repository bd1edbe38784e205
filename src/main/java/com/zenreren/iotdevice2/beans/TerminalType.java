/*
 * Holds integer room-type codes and maps a code to a display name; only CLOUD_ROOM_3 has its own
 * name, and any other value, UNKNOW included, gets the default label.
 */
package com.zenreren.iotdevice2.beans;

public class TerminalType {
    public static final int CLOUD_ROOM_3 = 3;
    public static final int UNKNOW = -1;


    public static String getRoomNameByRoomType(int roomType) {
        switch (roomType) {
            case CLOUD_ROOM_3:
                return "云网络教室3.0";
            default:
                return "未知";
        }
    }
}
