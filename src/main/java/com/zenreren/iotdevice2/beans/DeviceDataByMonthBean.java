/*
 * Monthly usage payload: per-room durations plus the first room's daily use times; toString prints
 * both lists.
 */
package com.zenreren.iotdevice2.beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataByMonthBean {

    public List<RoomsDurationBean> RoomsDuration;
    public ArrayList<ClassRoomDayUseTimeBean> FirstRoom;

    @Override
    public String toString() {
        return "DeviceDataByMonthBean{" +
                "RoomsDuration=" + RoomsDuration +
                ", FirstRoom=" + FirstRoom +
                '}';
    }
}
