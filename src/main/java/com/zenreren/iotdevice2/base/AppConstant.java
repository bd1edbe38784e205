/*
 * Holds app-wide settings as public static fields that any class can read or reassign at run time,
 * such as system identifiers, the seven-day booking limit and login flags.
 */
package com.zenreren.iotdevice2.base;

public class AppConstant {
    public static String BureauOfEducationSystemId = "E10";
    public static String SystemId = "E00";
    public static String SystemName = "IOTdevice";
    public static String UrlBaseNameSpace = "/api/";
    public static Boolean UseSocket = true;
    public static int MaxAppointmentDay = 7;//设置可预约天数
    public static String SysId = "E24";
    public static boolean SOCKET_API_NEW_VERSION = false;
    public static boolean loginSuccess = false;

    public static boolean shouldPassLogin = false;//是否该跳过登录

}
