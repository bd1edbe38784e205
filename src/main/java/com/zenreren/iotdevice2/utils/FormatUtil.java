package com.zenreren.iotdevice2.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number rounding, IP and port checks, and JSON text of request bodies.
 */
public class FormatUtil {

    /**
     * Rounds half up to one decimal place, e.g. 2.46 gives 2.5.
     */
    public static float getFloat_KeepOneDecimalplaces(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Rounds to the nearest int.
     */
    public static int getInt(float value) {
        return Math.round(value);
    }

    /**
     * True when value has no fractional part.
     */
    public static boolean IsInt(float value) {
        return value == (float) Math.floor(value);
    }

    /**
     * True for dotted IPv4 text with four parts 0-255, e.g. "127.0.0.1"; false for null or empty.
     */
    public static boolean isRightIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a TCP/UDP port, 1 to 65535.
     */
    public static boolean isPortLegal(int port) {
        return port > 0 && port <= 65535;
    }

    /**
     * Object to JSON, the same text as DataUtil.gson.
     */
    public static String ObjectToJson(Object obj) {
        return DataUtil.gson(obj);
    }
}
