/*
 * Thin wrappers over Android Log that replace a null message with an empty string before logging
 * at info or error level.
 */
package com.zenreren.iotdevice2.logger;

import android.util.Log;

public class Logger {

    public static void i(String TAG, String message) {
        Log.i(TAG, message == null ? "" : message);
    }

    public static void e(String TAG, String errorMessage) {
        Log.e(TAG, errorMessage == null ? "" : errorMessage);
    }


}
