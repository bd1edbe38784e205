/*
 * Names the main type code of each kind of app socket message as a short constant. Many kinds
 * share one value: 14 covers room, sign-in, PC status, login and notice messages, and 17 covers
 * room state, seat state, environment control and password change. A main type therefore
 * identifies a message only together with the matching sub type in SubType, which is how
 * AppSocketMessageType.getType tests the same numbers.
 */
package com.zenreren.iotdevice2.beans.socket;

public class MainType {
    public static final short HEARTBEAT = 12;

    public static final short GET_roomState = 17;     //获取所有教室状态（网络教室的psw改变)
    public static final short GET_seatState = 17;     //获取座位状态（自习室）

    public static final short Enter_Room = 14;
    public static final short Exist_Room = 14;
    public static final short Enter_App = 14;

    public static final short PcStatusChanged_SignInOrSignOut = 14;// PC 在线状态变化（签到或者签退）
    public static final short PcStatusChanged_OnOrOff = 14; // PC 在线状态变化（重启或开关机）
    public static final short Control_Room_Pc_in_out = 14; //普通教室电脑签到、签退
    public static final short Control_NormalRoom_Pc_on_off_reStart = 14; //普通教室电脑重启、开机、关机
    public static final short Control_CloudRoom_Pc_in_out = 14; //云教室电脑签到、签退
    public static final short Control_CloudRoom_Pc_on_off_reStart = 14; //云教室电脑重启、开机、关机

    public static final short Control_Device = 15;
    /**
     * Uses main type 18 rather than the 15 of Control_Device, and its sub type in SubType is 8002
     * rather than 5001.
     */
    public static final short Control_Device_57 = 18;
    public static final short Control_Environment = 17; //环境控制（窗帘、空调、电视、投影仪）

    public static final short OpenOrClose_Room  = 14; //打开或关闭教室
    public static final short RoomStateChange  = 14; //打开或关闭教室
    public static final short RoomUseChange  = 14; //开始或结束教学活动
    public static final short RoomUseAuthority  = 14; //教室使用获取权限返回
    /**
     * GetAllRoomMsg is the only constant here with main type 19.
     */
    public static final short GetAllRoomMsg  = 19; //获取所有教室信息返回
    public static final short AccountLoginInOtherPlace  = 14; //用户在别处登陆
    public static final short NotifyNoticeToSeats  = 14;     //广播紧急通知
    public static final short RoomHardWareStatusChange  = 14;// 教室硬件状态变化
    public static final short OpenOrClose_NetRoom  = 14;//打开或关闭网络教室
    public static final short RoomPswStatusChange  = 17;// 教室密码状态变化--网络教室用
}
