package com.zenreren.iotdevice2.weidges.daycalender;

/**
 * A calendar day: year, month (1-12) and day of month. Its text form, "2018-1-1" without zero
 * padding, is the key of the day marks in Utils.
 */
public class CalendarDate {

    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        this.year = c.get(java.util.Calendar.YEAR);
        this.month = c.get(java.util.Calendar.MONTH) + 1;
        this.day = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A new date offset months away; the day is cut to the length of the new month, so 2018-1-31
     * plus one month is 2018-2-28.
     */
    public CalendarDate modifyMonth(int offset) {
        int months = year * 12 + (month - 1) + offset;
        int newYear = months / 12;
        int newMonth = months % 12 + 1;
        return new CalendarDate(newYear, newMonth, Math.min(day, getMonthDays(newYear, newMonth)));
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Number of days in the given month (1-12) of the given year.
     */
    public static int getMonthDays(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    /**
     * year-month-day without zero padding, e.g. "2018-1-1".
     */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
