/*
 * Plain record of a classroom's id, open state and user id, whose toString prints all three.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SocketClassRoomInfoBean {
    public String room_id; // 教室ID
    public int room_status; // 0  教室未开放   1   教室开放
    public String room_user; // 用户ID(教师ID)
    @Override
    public String toString() {
        return "ClassRoomInfoBean{" +
                "room_id='" + room_id + '\'' +
                ", room_status=" + room_status +
                ", room_user='" + room_user + '\'' +
                '}';
    }
}
