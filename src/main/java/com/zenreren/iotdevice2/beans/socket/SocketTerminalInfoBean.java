/*
 * Describes one seat terminal: seat id, logged-in user, IP and MAC addresses, a status code kept
 * as a string, a hardware status that starts at 0, and a room type code. toString prints every
 * field.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SocketTerminalInfoBean {
    public String seat_id; // 座位ID
    public String login_user; //登录用户
    public String ip_addr; //IP 地址
    public String mac_addr; //MAC 地址
    public String status; // 0:空闲，1:在线 2:已签到 3:已预约签到
    public int hardware_status = 0; //硬件状态-1:离线， 0， 1未知
    public String room_type; // 1:普通教室，2:自习室 4:云教室 5:直播课堂

    @Override
    public String toString() {
        return "SocketTerminalInfoBean{" +
                "seat_id='" + seat_id + '\'' +
                ", login_user='" + login_user + '\'' +
                ", ip_addr='" + ip_addr + '\'' +
                ", mac_addr='" + mac_addr + '\'' +
                ", status='" + status + '\'' +
                ", hardware_status=" + hardware_status +
                ", room_type='" + room_type + '\'' +
                '}';
    }
}
