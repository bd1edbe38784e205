package com.zenreren.iotdevice2.weidges.daycalender.component;

/**
 * Display settings of a Calendar: its layout and the first day of the week.
 */
public class CalendarAttr {

    /**
     * Layout of a calendar page; Calendar draws whole months only.
     */
    public enum CalendarType {
        MONTH
    }

    /**
     * Day shown in the first column.
     */
    public enum WeekArrayType {
        Sunday, Monday
    }

    private CalendarType calendarType = CalendarType.MONTH;
    private WeekArrayType weekArrayType = WeekArrayType.Sunday;

    public CalendarAttr() {
    }

    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setWeekArrayType(WeekArrayType weekArrayType) {
        this.weekArrayType = weekArrayType;
    }
}
