/*
 * Defines the PC operation codes, with UnOperate (-1) meaning no operation, plus a timeout for
 * each operation when it goes through the local interface and when it goes through the cloud
 * interface.
 */
package com.zenreren.iotdevice2.beans;

public class PcOperate {

    public static final int UnOperate = -1;

    public static final int PcOn = 0;
    public static final int PcOff = 1;
    public static final int ReStart = 2;
    public static final int SignIn = 3;
    public static final int SignOut = 4;

    /**
     * 当走本地接口时，规定的命令超时时间，单位：毫秒
     */
    public static final int SignIn_MaxTime=30000;
    public static final int SignOut_MaxTime=30000;
    /**
     * Power-on and restart get the longest local windows, 180000 ms (3 minutes) and 240000 ms (4
     * minutes), while sign-in and sign-out get 30 seconds each.
     */
    public static final int PcOn_MaxTime=180000;
    public static final int PcOff_MaxTime=60000;
    public static final int ReStart_MaxTime=240000;

    /**
     * 当走云平台接口时，规定的命令超时时间，单位：毫秒
     */
    public static final int Yun_SignIn_MaxTime=10000;
    public static final int Yun_SignOut_MaxTime=10000;
    /**
     * Each cloud timeout is shorter than its local counterpart; for example, power-off allows
     * 60000 ms locally but 30000 ms on the cloud.
     */
    public static final int Yun_PcOn_MaxTime=120000;
    public static final int Yun_PcOff_MaxTime=30000;
    public static final int Yun_ReStart_MaxTime=120000;

}
