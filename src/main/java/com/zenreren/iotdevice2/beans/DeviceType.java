package com.zenreren.iotdevice2.beans;

/**
 * Reordering or inserting constants changes their ordinal() values; append new types at the end.
 */
public enum DeviceType {
    UnKonw, Monitor, NoteBookComputer, ProjectorBooth,//显示器，电脑，展台切换
    Sound, Lights, Adapters,//功放，灯光，插座
    Projector,//投影仪
    ProjectorScreen, Curtain,//投影幕,窗帘
    RoomPower,//一键上电控制
    WindowScreening,//窗纱
    AccessControl,//门禁
    AirCondition,//空调
    Fans;//风扇
}
