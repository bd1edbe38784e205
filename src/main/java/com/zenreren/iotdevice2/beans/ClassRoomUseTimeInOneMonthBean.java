/*
 * A monthly usage summary: two float figures that start at 0, and a list of per-day durations that
 * stays null until assigned. Nothing here derives the floats from the list; they are stored as
 * given.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class ClassRoomUseTimeInOneMonthBean {
    public float AvailableDuration=0f;//有效天数
    public float AvgDuration=0f; //平均使用时间
    public List<ClassRoomDayUseTimeBean> DaysDuration;

    @Override
    public String toString() {
        return "ClassRoomUseTimeInOneMonthBean{" +
                "AvailableDuration=" + AvailableDuration +
                ", AvgDuration=" + AvgDuration +
                ", DaysDuration=" + DaysDuration +
                '}';
    }
}
