/*
 * Carries a room operation message: a numeric message type, a room id and a text body, with the
 * source IP field preset to "1" and not set by the constructor.
 */
package com.zenreren.iotdevice2.beans.socket;

public class RoomOperateMsgBean {
    public int MsgType;
    public String SrcIp = "1";
    public String RoomId;
    public String StrMsg;

    public RoomOperateMsgBean(int msgType, String roomId, String strMsg) {
        MsgType = msgType;
        RoomId = roomId;
        StrMsg = strMsg;
    }
}
