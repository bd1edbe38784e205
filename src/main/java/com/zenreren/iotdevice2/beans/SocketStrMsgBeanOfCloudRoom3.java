/*
 * Carries a seat ID, a MAC address and a ClusterKnownMac value, all set together by the sole
 * constructor and left public for later change.
 */
package com.zenreren.iotdevice2.beans;

public class SocketStrMsgBeanOfCloudRoom3 {

    public String seat_id;
    public String mac_addr;
    public String ClusterKnownMac;

    /**
     * No checks are made, so any argument, null included, is stored as given.
     */
    public SocketStrMsgBeanOfCloudRoom3(String seat_id, String mac_addr, String ClusterKnownMac) {
        this.seat_id = seat_id;
        this.mac_addr = mac_addr;
        this.ClusterKnownMac = ClusterKnownMac;
    }

    @Override
    public String toString() {
        return "SocketStrMsgBeanOfCloudRoom{" +
                "seat_id='" + seat_id + '\'' +
                ", mac_addr='" + mac_addr + '\'' +
                ", ClusterKnownMac='" + ClusterKnownMac + '\'' +
                '}';
    }
}
