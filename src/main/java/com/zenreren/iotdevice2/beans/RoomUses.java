/*
 * Gives the room use codes 1 to 5, with -1 meaning nothing chosen, and maps a code to a short
 * label.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 代表房间的用途的标签
 */
public class RoomUses {
    //默认值
    public static final int NOTSELECTED = -1;

    //当前用途(1上课，2考试，3自习，4开会，5其他)
    public static final int LESSON = 1;
    public static final int EXAM = 2;
    public static final int SELF_STUDY = 3;
    public static final int MEETING = 4;
    public static final int OTHER = 5;

    /**
     * The default and the OTHER case give the same label, so 5, NOTSELECTED (-1) and any unknown
     * code all read as 其他; for example, 2 returns 考试.
     */
    public static String getStateMsg(int state) {
        String msg = "其他";
        switch (state) {
            case LESSON:
                msg = "上课";
                break;
            case EXAM:
                msg = "考试";
                break;
            case SELF_STUDY:
                msg = "自习";
                break;
            case MEETING:
                msg = "开会";
                break;
            case OTHER:
                msg = "其他";
                break;
        }
        return msg;
    }
}
