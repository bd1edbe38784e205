/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect): it is not served by any
 * package registry this build can use. It answers as when the QQ app is not installed (login is
 * cancelled); only the members the app calls exist.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

/**
 * Entry point of QQ sign-in. Login is handed to the QQ app, which is not available here, so every
 * login ends in onCancel. The session (token, expiry, open id) is held as set.
 */
public class Tencent {

    private final String mAppId;
    private String mAccessToken;
    private long mExpiresAtMillis;
    private String mOpenId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The QQ app cannot be started, so the listener is told the login was cancelled.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /**
     * No QQ screen was ever started, so no result belongs to QQ: always false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public QQToken getQQToken() {
        return new QQToken(mOpenId);
    }

    /**
     * Stores the token; expiresIn is its lifetime in seconds (invalid text counts as expired).
     */
    public void setAccessToken(String token, String expiresIn) {
        mAccessToken = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn.trim());
        } catch (RuntimeException e) {
            seconds = 0;
        }
        mExpiresAtMillis = System.currentTimeMillis() + seconds * 1000L;
    }

    /**
     * True while a token is set and not expired.
     */
    public boolean isSessionValid() {
        return mAccessToken != null && mAccessToken.length() > 0
                && System.currentTimeMillis() < mExpiresAtMillis;
    }
}
