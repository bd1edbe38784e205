package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ToastUtil {

    /**
     * Shows a text toast; duration is a {@code Toast.LENGTH_*} value.
     */
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Shows a string resource toast; duration is a {@code Toast.LENGTH_*} value.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
