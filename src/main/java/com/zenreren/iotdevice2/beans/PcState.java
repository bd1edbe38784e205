/*
 * Names three int PC status codes; any other value has no constant here.
 */
package com.zenreren.iotdevice2.beans;

public class PcState {
    //关闭
    public static final int Closed = 0;
    //开启
    public static final int Opening = 1;
    //故障
    public static final int Bad = 2;
}
