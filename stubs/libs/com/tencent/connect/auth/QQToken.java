/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect): it is not served by any
 * package registry this build can use. It answers as when the QQ app is not installed (login is
 * cancelled); only the members the app calls exist.
 */
package com.tencent.connect.auth;

/**
 * The signed-in QQ user's token details.
 */
public class QQToken {

    private final String mOpenId;

    public QQToken(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }
}
