/*
 * Holds the returned message body for a cloud room: besides seat number and MAC address it carries
 * the MAC of the teaching control terminal and the seat's workstation IP. The constructor sets all
 * four, with ncTerminalMac filling NCTerminalMac and workstationIp filling WorkstationIp.
 */
package com.zenreren.iotdevice2.beans.socket;

/**
 * 网络教室返回消息的类
 */
public class SocketStrMsgBeanOfCloudRoom {
    public String seat_id; //座位号
    public String mac_addr; //mac 地址
    public String NCTerminalMac; //教控mac 地址
    public String WorkstationIp; //座位ip


    public SocketStrMsgBeanOfCloudRoom(String seat_id, String mac_addr, String ncTerminalMac, String workstationIp) {
        this.seat_id = seat_id;
        this.mac_addr = mac_addr;
        NCTerminalMac = ncTerminalMac;
        WorkstationIp = workstationIp;
    }

    @Override
    public String toString() {
        return "SocketStrMsgBeanOfCloudRoom{" +
                "seat_id='" + seat_id + '\'' +
                ", mac_addr='" + mac_addr + '\'' +
                ", NCTerminalMac='" + NCTerminalMac + '\'' +
                ", WorkstationIp='" + WorkstationIp + '\'' +
                '}';
    }
}
