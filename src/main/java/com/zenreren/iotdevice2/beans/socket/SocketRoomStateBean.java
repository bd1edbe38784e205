/*
 * A message record of a numeric message type and a room id; the empty constructor allows
 * reflective creation such as SocketXmlItem.ItemsToObject performs.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SocketRoomStateBean {
    public int MsgType;
    public String RoomId;

    public SocketRoomStateBean() {
    }

    public SocketRoomStateBean(int msgType, String roomId) {
        MsgType = msgType;
        RoomId = roomId;
    }

    @Override
    public String toString() {
        return "SocketRoomStateBean{" +
                "MsgType=" + MsgType +
                ", RoomId='" + RoomId + '\'' +
                '}';
    }
}
