/*
 * Menu filter tag with three criteria, where -1 or an empty address means unset. Each static
 * factory sets exactly one and leaves the others unset, while the three-argument constructor sets
 * all three at once.
 */
package com.zenreren.iotdevice2.beans;

public class HomeMenuTagBean {
    public int RoomType = -1;
    public int RoomState = -1;
    public String Address = "";

    public static HomeMenuTagBean newType(int roomType) {
        HomeMenuTagBean tag = new HomeMenuTagBean();
        tag.RoomType = roomType;
        return tag;
    }

    public static HomeMenuTagBean newState(int roomState) {
        HomeMenuTagBean tag = new HomeMenuTagBean();
        tag.RoomState = roomState;
        return tag;
    }

    public static HomeMenuTagBean newAdress(String address) {
        HomeMenuTagBean tag = new HomeMenuTagBean();
        tag.Address = address;
        return tag;
    }

    public HomeMenuTagBean() {
    }

    public HomeMenuTagBean(int roomType, int roomState, String address) {
        RoomType = roomType;
        RoomState = roomState;
        Address = address;
    }
}
