package com.zenreren.iotdevice2.beans.v57;

/**
 * Constant names appear as text in payloads, such as "DeviceType":"POWERSTRIP". Keep the names,
 * including their mixed case, unchanged.
 */
public enum DeviceType57 {


    /**
     * 进出系统
     */
    AccessControl,
    /**
     * 总闸
     */
    RoomPower,
    /**
     * 电脑
     */
    PC_SCREEN,
    /**
     * 便携式电脑
     */
    NoteBookComputer,
    /**
     * 功放
     */
    Sound,
    /**
     * 控制型灯
     */
    LIGHT,
    /**
     * 窗帘
     */
    CURTAIN,
    /**
     * 投影仪
     */
    PROJECTOR,
    /**
     * 投影幕
     */
    PROJECTORSCREEN,
    /**
     * 插座
     */
    POWERSTRIP,
    /**
     * 空调
     */
    AIRCONDITIONER,
    /**
     * 温湿度
     */
    HUMITURE,
    /**
     * 照度
     */
    ILLUMINATION,
    /**
     * pm25
     */
    PM2POINT5,
    /**
     * 电表
     */
    AMMETER,
    /**
     * 风扇
     */
    FAN,
    /**
     * 新风机
     */
    NEWFAN,
    /**
     * 门磁
     */
    DOOR,
    /**
     * 水量
     */
    WATERMETER,
    /**
     * 组合开关
     */
    AIRSWITCH,

}
