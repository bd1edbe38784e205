/*
 * Assigns codes 1 to 4 to four room kinds and -1 to unknown, and turns a code into a display name.
 */
package com.zenreren.iotdevice2.beans;

public class RoomType {

    //云网络教室
    public static final int CLOUD_ROOM = 1;

    //多媒体教室
    public static final int MEDIAS_ROOM = 2;

    //普通PC机房
    public static final int NORMAL_ROOM = 3;

    //功能区域
    public static final int FUNCTION_AREA = 4;

    //未知
    public static final int UNKNOW = -1;


    /**
     * These codes differ from RoomFunctionType's broad codes: here 1 is the cloud room, while
     * there 1 is the multimedia room. Anything outside 1 to 4, including UNKNOW (-1), returns 未知.
     */
    public static String getRoomNameByRoomType(int roomType) {
        String roomname = "未知";
        switch (roomType) {
            case CLOUD_ROOM:
                roomname = "云网络室";
                break;
            case MEDIAS_ROOM:
                roomname = "多媒体教室";
                break;
            case NORMAL_ROOM:
                roomname = "普通电脑室";
                break;
            case FUNCTION_AREA:
                roomname = "功能房间/区域";
                break;
        }
        return roomname;
    }

}
