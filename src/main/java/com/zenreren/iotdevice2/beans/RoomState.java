/*
 * Defines room state codes 0, 1, 2 and 5, and a separate set of codes 0 to 2 that describe what
 * reading reservation messages found. Because the two sets reuse the values 0 to 2, an int alone
 * does not show which set it came from. Only the first set is mapped to names.
 */
package com.zenreren.iotdevice2.beans;

public class RoomState {
    public static final int NoUsed = 0;
    public static final int Using = 1;
    public static final int Bad = 2;

    //5代表该房间处于预约占用状态
    public static final int SGTATE_APPOINT = 5;

    //用于存储当前读消息录中房间预约信息时，发现有预约记录但没有空闲的时间段
    public static final int APPOINT_MSG_NO_IDLE = 1;
    //用于存储当前读消息录中房间预约信息时，发现有预约记录且有空闲的时间段
    public static final int APPOINT_MSG_HAS_IDLE = 2;
    //用于存储当前读消息录中房间预约信息时，发现无预约记录
    public static final int NO_APPOINT_MSG = 0;


    /**
     * Only 0, 1 and 2 get a name; SGTATE_APPOINT (5) and any other value return the 未知状态 default.
     */
    public static String getNameByState(int roomState) {
        String name = "未知状态";
        switch (roomState) {
            case NoUsed:
                name = "关闭";
                break;
            case Using:
                name = "开启";
                break;
            case Bad:
                name = "故障";
                break;
        }
        return name;
    }
}
