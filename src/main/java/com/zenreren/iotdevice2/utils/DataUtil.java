package com.zenreren.iotdevice2.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * Null-safe checks on lists and strings, and Gson serialization.
 */
public class DataUtil {

    private static final Gson GSON = new Gson();

    /**
     * True for a null or empty list.
     */
    public static boolean isNoData(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * List size, 0 for null.
     */
    public static int Size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Null-safe equals; two nulls are equal.
     */
    public static boolean isStrEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null-safe, case-insensitive equals; two nulls are equal.
     */
    public static boolean isStrEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * True when any of the arguments is null.
     */
    public static boolean isNull(Object... objs) {
        if (objs == null) {
            return true;
        }
        for (Object obj : objs) {
            if (obj == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Object to JSON; field names are the keys and null fields are left out.
     */
    public static String gson(Object obj) {
        return GSON.toJson(obj);
    }
}
