/*
 * Defines two sets of int room codes: 0 to 6 for broad room categories, and two-digit sub-type
 * codes grouped by tens. getNameByType maps only the two-digit codes listed in its switch to
 * display names.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 以下变量值均通过接口数据中获取的
 * 查阅“房间类型”和“功能房间区域”的变量以及其代表的含义
 */
public class RoomFunctionType {
    //房间类型 ( 查阅“房间类型”的变量以及其代表的含义 )
    //多媒体教室
    public static final int Medias_teaching_area = 1;
    //普通PC教室
    public static final int Normal_pc_teaching_area = 2;
    //云综合教室
    public static final int Cloud_teaching_area = 3;
    //功能房间/区域
    public static final int Office_area = 4;
    //图书区域
    public static final int Library_area = 5;
    //学校中心
    public static final int School_spread_center = 6;

    //本地定义为未知类型的房间
    public static final int UnKnow = 0;

    //NC类型的房间,(其中包括：)
    public static final int NC_NETWORK = 11;//云网络教室
    public static final int NC_OFFICE = 12;//云办公室
    public static final int NC_EXAM = 13;//NC考室

    //多媒体综合教室类型的房间，(其中包括：)
    public static final int MEDIA_CLOUD=21;//云多媒体教室
    public static final int MEDIA_TRAN=22;//传统多媒体教室
    public static final int MEDIA_METTING=23;//会议室
    public static final int MEDIA_WISE=24;//智慧多媒体

    //功能房间/区域类型的房间,(其中包括：)
    public static final int NETWORK_CENTER=41;//网络中心
    public static final int BROADCAST_STATION=42;//广播电台
    public static final int TEACH_STUDY_OFFICE=43;//教研室


    //智慧教室类型的房间，(其中包括：)
    public static final int PC_NORMAL=31;//普通pc电脑教室

    /**
     * Starts from the unknown-type label and overwrites it only on a matching case, so every
     * unlisted code returns that default, including the broad codes 0 to 6; for example, 12
     * returns 云办公室, while 4 returns 未知类型.
     */
    public static String getNameByType(int roomType) {
        String name = "未知类型";
        switch (roomType) {
            case NC_NETWORK:
                name = "云网络教室";
                break;
            case NC_OFFICE:
                name = "云办公室";
                break;
            case NC_EXAM:
                name = "考室";
                break;
            case MEDIA_CLOUD:
                name = "云多媒体教室";
                break;
            case MEDIA_TRAN:
                name = "传统多媒体教室";
                break;
            case MEDIA_METTING:
                name = "会议室";
                break;
            case NETWORK_CENTER:
                name = "网络中心";
                break;
            case BROADCAST_STATION:
                name = "广播电台";
                break;
            case TEACH_STUDY_OFFICE:
                name = "教研室";
                break;
            case PC_NORMAL:
                name = "普通pc电脑室";
                break;

        }
        return name;
    }
}
