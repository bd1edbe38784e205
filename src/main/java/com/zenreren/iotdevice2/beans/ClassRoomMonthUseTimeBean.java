/*
 * A month number with a duration summary and a list of per-day usage entries. DaysData is a
 * concrete ArrayList and stays null until assigned.
 */
package com.zenreren.iotdevice2.beans;

import java.util.ArrayList;

public class ClassRoomMonthUseTimeBean {
    public int Month;
    public RoomsDurationBean roomsDurationBean;
    public ArrayList<ClassRoomDayUseTimeBean> DaysData;

    @Override
    public String toString() {
        return "ClassRoomMonthUseTimeBean{" +
                "Month=" + Month +
                ", roomsDurationBean=" + roomsDurationBean +
                ", DaysData=" + DaysData +
                '}';
    }
}
