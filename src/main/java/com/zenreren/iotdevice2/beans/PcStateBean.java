/*
 * Holds the state of one PC seat (ZwID, status, hardware status and logged-in user) together with
 * the operation in progress and its time. equals compares the seat, status, user and hardware
 * fields but leaves out the operation type and time.
 */
package com.zenreren.iotdevice2.beans;

import com.zenreren.iotdevice2.utils.DataUtil;

public class PcStateBean {

    /**
     * CurrentOperateType:1代表关机，2代表，重启，3代表登录 -1代表未知状态
     */
    public int CurrentOperateType;


    public long CurrentOperateTime;

    public String ZwID;
    public int Status;
    //硬件设备状态
    public int Hardware_status = 0;
    public String UserID;
    public String UserName;

    {
        // Runs before any constructor, so a new bean starts with UnOperate (-1) and time 0.
        CurrentOperateType = PcOperate.UnOperate;
        CurrentOperateTime = 0;
    }

    @Override
    public String toString() {
        return "PcStateBean{" +
                "CurrentOperateType=" + CurrentOperateType +
                ", CurrentOperateTime=" + CurrentOperateTime +
                ", ZwID='" + ZwID + '\'' +
                ", Status=" + Status +
                ", Hardware_status=" + Hardware_status +
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // The argument is cast with no type check, so null or an object of another type throws an
        // exception instead of returning false.
        PcStateBean bean = (PcStateBean) obj;
        // Non-short-circuit & evaluates every comparison; UserID goes through
        // isStrEqualIgnoreCase, while ZwID and UserName go through isStrEqual.
        return DataUtil.isStrEqual(this.ZwID, bean.ZwID) &
                (this.Status == bean.Status) &
                DataUtil.isStrEqualIgnoreCase(this.UserID,bean.UserID) &
                DataUtil.isStrEqual(this.UserName,bean.UserName) &
                (this.Hardware_status == bean.Hardware_status);
    }
}
