/*
 * Carries the body of a returned message as a seat number and a MAC address, both strings set by
 * its only constructor.
 */
package com.zenreren.iotdevice2.beans.socket;

/**
 * 返回消息的类
 */
public class SocketStrMsgBean {
    public String seat_id; //座位号
    public String mac_addr; //mac 地址

    public SocketStrMsgBean(String seat_id, String mac_addr) {
        this.seat_id = seat_id;
        this.mac_addr = mac_addr;
    }

    @Override
    public String toString() {
        return "SocketStrMsgBean{" +
                "seat_id='" + seat_id + '\'' +
                ", mac_addr='" + mac_addr + '\'' +
                '}';
    }
}
