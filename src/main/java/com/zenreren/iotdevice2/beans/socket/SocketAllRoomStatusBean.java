/*
 * Holds one room's status as received over the socket: room id, open flag, user id and a hardware
 * status code. toString labels it SocketRoomStatusBean and the hardware field hward_status, so log
 * lines do not show this class's own names.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SocketAllRoomStatusBean {
    public String room_id; // - 教室ID
    public int room_status; // 0  教室未开放   1   教室开放
    public String room_user; // - 用户ID(教师ID)
    public int hardware_status;

    @Override
    public String toString() {
        return "SocketRoomStatusBean{" +
                "room_id='" + room_id + '\'' +
                ", room_status='" + room_status + '\'' +
                ", room_user='" + room_user + '\'' +
                ", hward_status=" + hardware_status +
                '}';
    }
}
