/*
 * Maps the two short codes carried by an app socket message, a main type and a sub type, to one
 * constant of the nested Type enum, so callers can branch on a name instead of two numbers.
 * getType tests the pair against fixed literal values, top to bottom, and returns on the first
 * match. Any pair it does not list yields UnKnow. Each literal pair it tests also appears as a
 * matching pair of constants in MainType and SubType.
 */
package com.zenreren.iotdevice2.beans.socket;

import com.zenreren.iotdevice2.logger.Logger;

public class AppSocketMessageType {

    /**
     * Values getType can hand back; UnKnow is the result for any pair that none of the tests
     * match.
     */
    public enum Type{
        UnKnow,                        //未知
        HeartBeat,                     //心跳
        GetAllRoomState,               //获取所有教室状态（网络教室的psw改变)
        GetSeatState,                  //获取座位状态（自习室）
        NormalRoomPcOffOnRestart,      //普通教室机子在线状态改变（重启或开关机）
        CloudRoomPcOffOnRestart,       //网络教室机子在线状态改变（重启或开关机）
        PcSighInOrSighOut,             //签到或者签退
        PcStatusChangedSighInOrSighOut,//PC 在线状态变化（签到或者签退）
        PcStatusChangedOnOrOff,        //PC 在线状态变化（重启或开关机）
        DeviceControl,                 //设备控制
        EnvironmentControl,            //环境控制
        RoomStateChange,               // 打开或关闭教室
        RoomUseChange,                 // 开始或结束教学活动
        RoomUseAuthority,              // 教室使用获取权限返回
        GetAllRoomMsg,                 // 获取所有教室信息返回
        AccountLoginInOtherPlace,      // 用户在别处登陆
        NotifyNoticeToSeats,           // 广播紧急通知
        RoomHardWareStatusChange,      //教室硬件状态变化
        RoomPswChange,                 //教室密码变化
    }

    /**
     * Both codes must match, because a main type alone is shared by many message kinds: 14/4012
     * gives RoomStateChange while 14/4013 gives RoomUseChange. Example: (17, 7005) fails the first
     * two tests and returns GetSeatState.
     */
    public static Type getType(short mainType,short subType){
        Logger.e("AppSocketMessageType", "mainType:" + mainType + "--subType:" + subType);
        if(mainType == 12 && subType == 2004)
            return Type.HeartBeat;
        if(mainType == 17 && subType == 7003)
            return Type.GetAllRoomState;
        if(mainType == 17 && subType == 7005)
            return Type.GetSeatState;
        if(mainType == 14 && subType == 4016)
            return Type.NormalRoomPcOffOnRestart;
        if(mainType == 14 && subType == 4016)
            return Type.CloudRoomPcOffOnRestart;
        if(mainType == 14 && subType == 4016)
            return Type.PcSighInOrSighOut;
        if(mainType == 15 && subType == 5001)
            return Type.DeviceControl;
        if(mainType == 17 && subType == 7006)
            return Type.EnvironmentControl;
        if(mainType == 14 && subType == 4012)
            return Type.RoomStateChange;
        // GetAllRoomMsg pairs main type 19 with a 7000-range sub type, while the other 7000-range
        // codes here use main type 17.
        if(mainType == 19 && subType == 7008)
            return Type.GetAllRoomMsg;
        if(mainType == 14 && subType == 4015)
            return Type.PcStatusChangedSighInOrSighOut;
        if(mainType == 14 && subType == 4011)
            return Type.PcStatusChangedOnOrOff;
        if(mainType == 14 && subType == 4013)
            return Type.RoomUseChange;
        if(mainType == 14 && subType == 4053)
            return Type.RoomUseAuthority;
        if(mainType == 14 && subType == 4051)
            return Type.AccountLoginInOtherPlace;
        if(mainType == 14 && subType == 4047)
            return Type.NotifyNoticeToSeats;
        if(mainType == 14 && subType == 4049)
            return Type.RoomHardWareStatusChange;
        if(mainType == 17 && subType == 7007)
            return Type.RoomPswChange;
        // Reached for any unlisted pair, including a known sub type under a different main type,
        // e.g. (12, 7003).
        return Type.UnKnow;
    }

}
