/*
 * Records one operation on a PC in a room: room and PC ids, user name, a status and a changed
 * status, an operation time and a PcOperate code.
 */
package com.zenreren.iotdevice2.beans;

public class PcOperationLogBean {
    public String RoomId;
    public String PcId;
    public int Status;
    public String UserName;
    public int ChangeStatus;
    public long OperateTime;
    //0：打开，1：关闭，2：重启，3：本地签到，4：本地签退
    public int OperateType;

    {
        // The instance initializer runs before any constructor body, so a new log reads as no
        // operation: both statuses are -1, the time is 0, and OperateType is UnOperate (-1).
        Status = -1;//-1代表已拔出的电脑
        ChangeStatus = -1;
        OperateTime = 0;
        OperateType = PcOperate.UnOperate;
    }

    @Override
    public String toString() {
        return "PcOperationLogBean{" +
                "RoomId='" + RoomId + '\'' +
                ", PcId='" + PcId + '\'' +
                ", Status=" + Status +
                ", UserName='" + UserName + '\'' +
                ", ChangeStatus=" + ChangeStatus +
                ", OperateTime=" + OperateTime +
                ", OperateType=" + OperateType +
                '}';
    }
}
