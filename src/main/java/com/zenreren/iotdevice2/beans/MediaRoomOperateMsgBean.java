/*
 * Bundles a message type, a source IP string and a room id, all set together by the one
 * constructor.
 */
package com.zenreren.iotdevice2.beans;

public class MediaRoomOperateMsgBean {
    public int MsgType;
    public String SrcIp;
    public String RoomId;

    public MediaRoomOperateMsgBean(int msgType, String srcIp, String roomId) {
        MsgType = msgType;
        SrcIp = srcIp;
        RoomId = roomId;
    }
}
