package com.zenreren.iotdevice2.weidges.daycalender;

import java.util.HashMap;

/**
 * Global store of the day marks shown by the calendars. Keys are CalendarDate.toString() forms
 * ("2018-1-1"); a value of "0" shows an enabled marker, any other value a disabled one.
 */
public final class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    /**
     * The current marks; never null.
     */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    /**
     * Replaces the marks with a copy of data; null clears them.
     */
    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public static void clearMarkData() {
        markData = new HashMap<>();
    }
}
