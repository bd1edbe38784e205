/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect): it is not served by any
 * package registry this build can use. It answers as when the QQ app is not installed (login is
 * cancelled); only the members the app calls exist.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Reads the QQ user's profile. The QQ profile service is not available here, so the request fails.
 */
public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /**
     * Tells the listener the profile could not be read.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ profile service not available for open id " + mToken.getOpenId()));
    }
}
