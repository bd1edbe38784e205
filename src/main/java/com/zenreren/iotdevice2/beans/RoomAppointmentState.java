/*
 * Numbers the four reservation slot states 1 to 4; ReservesBean sorts 3 first and 4 second.
 */
package com.zenreren.iotdevice2.beans;

public class RoomAppointmentState {
    //预占用次日
    public static final int IDLE = 1;
    //预占用当天(学生锁定的时间段)
    public static final int LESSON = 2;
    //预约中，待审核
    public static final int RESERVING = 3;
    //预约成功
    public static final int RESERVED = 4;
}
