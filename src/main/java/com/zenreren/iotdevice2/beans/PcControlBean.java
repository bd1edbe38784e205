/*
 * Pairs a seat id with a MAC address string; toString labels its output Seats, not the class name.
 */
package com.zenreren.iotdevice2.beans;

public class PcControlBean {
    public String SeatId;
    public String MacAddr;

    @Override
    public String toString() {
        return "Seats{" +
                "SeatId='" + SeatId + '\'' +
                ", MacAddr='" + MacAddr + '\'' +
                '}';
    }

}
