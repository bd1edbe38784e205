/*
 * Integer codes 1 to 6 for appointment states, covering pending, approved, rejected, user or
 * system cancellation and expiry; no code is 0.
 */
package com.zenreren.iotdevice2.beans;

public class UserAppointmentState {

    public static final int APPROVING = 1;           //审批中
    public static final int CANCEL = 2;              //取消
    public static final int APPROVED = 3;            //已通过
    public static final int APPROVE_FAILED = 4;      //未通过
    public static final int CANCEL_SYS = 5;          //系统取消
    public static final int EXPIRE = 6;              //过期
}
