/*
 * Converts strings to and from Base64 using Android's DEFAULT flags and the platform default
 * charset. A null argument throws.
 */
package com.zenreren.iotdevice2.logger;

import android.util.Base64;

public class LoggerEncrypt {

    public static String encode(String str) {
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }

    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT));
    }
}
