/*
 * Describes one PC seat in a room: MacAddr, NCMac, IP and ServerIp, the seat ids ZwID, ClassZw and
 * ShowSeatID, grid position and scale, channel, hardware and power status, the current user, and
 * the operation in progress with its time.
 */
package com.zenreren.iotdevice2.beans;

public class RoomPcBean {
    public String NCMac;
    public String MacAddr;
    public String IP;
    public String RoomID;
    public String ZwID;
    public String ClassZw;
    /**
     * Position comes as two pairs, RowNo/ColNo and RowX/ColY, plus a double Scale; nothing here
     * relates them to each other.
     */
    public int RowNo;
    public int ColNo;
    public int ColY;
    public int RowX;
    public int ChannelNumber;
    public double Scale;
    public int HardwareStatus;
    public String UpdateTime;
    public String ShowSeatID;
    public int Status;
    public String UserID;
    public String UserName;
    public String ServerIp;

    /**
     * CurrentOperateType:1代表关机，2代表，重启，3代表登录 -1代表未知状态
     */
    public int CurrentOperateType;
    public long CurrentOperateTime;

    {
        // The initializer runs before any constructor and sets UnOperate (-1) and time 0, as
        // PcStateBean does, so a new bean shows no operation until these fields are assigned.
        CurrentOperateType = PcOperate.UnOperate;
        CurrentOperateTime = 0;
    }

    @Override
    public String toString() {
        // Prints the operation fields first and NCMac and ServerIp last, which differs from
        // declaration order.
        return "RoomPcBean{" +
                "CurrentOperateType=" + CurrentOperateType +
                ", CurrentOperateTime=" + CurrentOperateTime +
                ", MacAddr='" + MacAddr + '\'' +
                ", IP='" + IP + '\'' +
                ", RoomID='" + RoomID + '\'' +
                ", ZwID='" + ZwID + '\'' +
                ", ClassZw='" + ClassZw + '\'' +
                ", RowNo=" + RowNo +
                ", ColNo=" + ColNo +
                ", ColY=" + ColY +
                ", RowX=" + RowX +
                ", ChannelNumber=" + ChannelNumber +
                ", Scale=" + Scale +
                ", HardwareStatus=" + HardwareStatus +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", ShowSeatID='" + ShowSeatID + '\'' +
                ", Status=" + Status+
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", NCMac='" + NCMac + '\'' +
                ", ServerIp='" + ServerIp + '\'' +
                '}';
    }
}
