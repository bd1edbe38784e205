package com.zenreren.iotdevice2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Patterns are SimpleDateFormat patterns supplied by the caller and use
 * the device's time zone.
 */
public class TimeUtil {

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Now, formatted with pattern.
     */
    public static String getCurrentDateString(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * Re-formats time from fromPattern to toPattern. Text that does not parse is returned
     * unchanged (null stays null), so a caller can try another pattern on it.
     */
    public static String getTimeByString(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return null;
        }
        try {
            return format(toPattern).format(format(fromPattern).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Epoch milliseconds of time in pattern, or 0 when it does not parse.
     */
    public static long stringToLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return format(pattern).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Epoch milliseconds formatted with pattern.
     */
    public static String getTimeFormTimeMillis(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /**
     * Today plus dayOffset days, as String.format(format, month, day) with month 1-12, e.g.
     * "%02d月%02d日" gives "03月15日".
     */
    public static String getDayStrByDayOffset(int dayOffset, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return String.format(format, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Now plus dayOffset days, formatted with pattern.
     */
    public static String getTimefarFromCurrentdateByDay(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format(pattern).format(calendar.getTime());
    }

    /**
     * Now plus monthOffset months, formatted with pattern.
     */
    public static String getTimeFarFromCurrentDateByMonth(int monthOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthOffset);
        return format(pattern).format(calendar.getTime());
    }

    /**
     * Month (1-12) of now plus monthOffset months.
     */
    public static int getMonthFarFromCurrentDateByMonth(int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthOffset);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Current month, 1-12.
     */
    public static int CurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Current day of the month.
     */
    public static int CurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today as a yyMMdd number, e.g. 240315.
     */
    public static int CurrentDayDetail() {
        return Integer.parseInt(getCurrentDateString("yyMMdd"));
    }

    /**
     * Months from "from" to "to" (to minus from), counting calendar months only, both in pattern.
     */
    public static int countMonths(String from, String to, String pattern) throws ParseException {
        Calendar start = Calendar.getInstance();
        start.setTime(format(pattern).parse(from));
        Calendar end = Calendar.getInstance();
        end.setTime(format(pattern).parse(to));
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    /**
     * Duration as "X小时Y分钟", without the hours when under one hour, e.g. 5400 gives "1小时30分钟".
     */
    public static String GetTimeFromSecondWithChinese(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * Short duration text, e.g. 4830 gives "1h20m", 1200 gives "20m", 45 gives "45s".
     */
    public static String GetTimeFromSecondWithEnglish(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return hours + "h" + minutes + "m";
        }
        if (minutes > 0) {
            return minutes + "m";
        }
        return seconds + "s";
    }
}
