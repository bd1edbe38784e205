/*
 * Records one use of a room: the day, the user's name and id, a start time as text and an int
 * Interval; RoomDayUseRecordBean groups these per day.
 */
package com.zenreren.iotdevice2.beans;

public class RoomUseRecordBean {
    public String DayTime;
    public String UserName;
    public String UserID;
    public String StartTime;
    public int Interval;

    @Override
    public String toString() {
        return "RoomUseRecordBean{" +
                "DayTime='" + DayTime + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserID='" + UserID + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", Interval=" + Interval +
                '}';
    }
}
