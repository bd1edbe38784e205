/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): it is not served by any package registry this
 * build can use. It answers as when the Weibo app is not installed (authorisation is cancelled);
 * only the members the app calls exist.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo registration: app key, redirect address and requested scope (held; without the
 * Weibo app nothing reads them).
 */
public class AuthInfo {

    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }
}
