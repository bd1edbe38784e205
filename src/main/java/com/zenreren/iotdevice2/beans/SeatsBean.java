/*
 * Holds five seat counts (total, booted, unbooted, in use and faulty) as public ints with a
 * toString; the class itself keeps no relation between the counts.
 */
package com.zenreren.iotdevice2.beans;

public class SeatsBean {

    public int BootedNum;
    public int FaultNum;
    public int TotalNum;
    public int UnbootedNum;
    public int UsingNum;

    @Override
    public String toString() {
        return "SeatsBean{" +
                "BootedNum=" + BootedNum +
                ", FaultNum=" + FaultNum +
                ", TotalNum=" + TotalNum +
                ", UnbootedNum=" + UnbootedNum +
                ", UsingNum=" + UsingNum +
                '}';
    }
}
