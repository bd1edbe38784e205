/*
 * Holds a message type, source IP and room id like the media-room message, and adds a destination
 * IP and a free-text message, all set by the constructor.
 */
package com.zenreren.iotdevice2.beans;

public class NetRoomOperateMsgBean {
    public int MsgType;
    public String SrcIp;
    public String DestIp;
    public String RoomId;
    public String StrMsg;

    public NetRoomOperateMsgBean(int msgType, String srcIp, String destIp, String roomId, String strMsg) {
        MsgType = msgType;
        SrcIp = srcIp;
        DestIp = destIp;
        RoomId = roomId;
        StrMsg = strMsg;
    }
}
