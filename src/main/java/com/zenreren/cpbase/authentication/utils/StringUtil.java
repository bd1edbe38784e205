package com.zenreren.cpbase.authentication.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Input checks and URL coding of the login texts.
 */
public class StringUtil {

    // letters, digits and _ - . @, up to 30 characters
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_.@-]{1,30}");
    // up to 30 characters without white space
    private static final Pattern PASSWORD = Pattern.compile("\\S{1,30}");

    /**
     * Whether the account has an allowed form.
     */
    public static boolean checkUserAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /**
     * Whether the password has an allowed form.
     */
    public static boolean checkUserPwd(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    /**
     * URL-decodes (UTF-8) a payload of a login result; returns it unchanged when it is not valid.
     */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * URL-encodes (UTF-8) a text; null becomes the empty string.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
