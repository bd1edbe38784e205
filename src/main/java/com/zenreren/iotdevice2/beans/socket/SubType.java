/*
 * Names the sub type codes that, paired with the matching constant in MainType, identify each kind
 * of app socket message. Several names share a value: 4016 stands for PC sign-in or sign-out and
 * for power control in both normal and cloud rooms. Those kinds therefore share the pair 14/4016,
 * for which AppSocketMessageType.getType returns a single Type.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SubType {
    public static final short HEARTBEAT = 2004;


    public static final short GET_seatState = 7005;     //获取座位状态（自习室）
    public static final short GET_roomState = 7003;     //获取教室状态（网络教室）

    public static final short Exist_Room = 4054;  //教室退出


    public static final short Enter_App = 4001;  //App 登录消息
    public static final short Enter_Room = 4052;  //进入教室消息

    public static final short PcStatusChanged_SignInOrSignOut = 4015;// PC 在线状态变化（签到或者签退）
    public static final short PcStatusChanged_OnOrOff = 4011; // PC 在线状态变化（重启或开关机）
    public static final short Control_Room_Pc_in_out = 4016; //普通教室电脑签到、签退
    public static final short Control_NormalRoom_Pc_on_off_reStart = 4016; //普通教室电脑重启、开机、关机
    public static final short Control_CloudRoomPc_in_out = 4016; //云教室电脑签到、签退
    /**
     * Control_CloudRoom_Pc_On has no constant of its own in MainType.
     */
    public static final short Control_CloudRoom_Pc_On = 4027; //云教室电脑开机（广播）
    public static final short Control_CloudRoom_Pc_off_reStart = 4016; //云教室电脑重启、开机、关机

    public static final short Control_Device = 5001;
    /**
     * Paired with main type 18 in MainType, not with the 15 used by Control_Device.
     */
    public static final short Control_Device_57 = 8002; //针对 57 模块的控制，特殊处理
    public static final short Control_Environment = 7006; //环境控制（窗帘、空调、电视、投影仪）


    /**
     * OpenOrClose_Room and RoomStateChange carry different values although both concern opening or
     * closing a room; getType tests only 4012 under main type 14.
     */
    public static final short OpenOrClose_Room  = 4039; //打开或关闭教室
    public static final short RoomStateChange  = 4012; //打开或关闭教室
    public static final short RoomUseChange  = 4013; //开始或结束教学活动
    public static final short RoomUseAuthority  = 4053; //教室使用获取权限返回
    public static final short GetAllRoomMsg  = 7008; //获取所有教室信息返回
    public static final short AccountLoginInOtherPlace  = 4051; //用户在别处登陆
    public static final short NotifyNoticeToSeats  = 4047;     //广播紧急通知
    public static final short RoomHardWareStatusChange  = 4049;// 教室硬件状态变化
    public static final short OpenOrClose_NetRoom  = 4064;//打开或关闭网络教室
    public static final short RoomPswChange  = 7007;// 教室密码变化--网络教室用

}
