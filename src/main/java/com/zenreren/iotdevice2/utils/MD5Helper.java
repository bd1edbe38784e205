package com.zenreren.iotdevice2.utils;

import com.zenreren.cpbase.authentication.utils.EncryptUtil;

/**
 * MD5 digest of text.
 */
public class MD5Helper {

    /**
     * Lowercase hex MD5 of the UTF-8 text, as the login library computes it; a null text counts as "".
     */
    public static String MD5(String text) {
        return EncryptUtil.MD5(text == null ? "" : text);
    }
}
