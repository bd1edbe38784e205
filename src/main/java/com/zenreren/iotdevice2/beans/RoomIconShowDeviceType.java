package com.zenreren.iotdevice2.beans;

/**
 * 房间中可显示的设备图标标签类型
 */
public enum RoomIconShowDeviceType {
    /**
     * Inserting or reordering constants shifts each one's ordinal(); add new tags at the end.
     */
    Signal,
    Sound,
    Screen,//大屏幕
    Lights,
    Adapters,
    Curtain,
    Projector,//投影仪
    PCs,//PC机管理
    UseRecord,//当前房间使用记录
    RoomOffOrON,//当前房间打开与关闭
    AccessOnOrOff,//门禁关与开
    Notice,//通知管理标签
    Ammeter,    //电表标签
    AirCondition,   //空调
    Fans,
    NewFan,
}
