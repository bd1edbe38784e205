package com.zenreren.cpbase.authentication.utils;

import android.util.Log;

/**
 * Logcat output of the login library.
 */
public class LogUtil {

    /**
     * Logs any value as an error line.
     */
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
