/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): it is not served by any package registry this
 * build can use. It answers as when the Weibo app is not installed (authorisation is cancelled);
 * only the members the app calls exist.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Registers the app with the Weibo SDK.
 */
public class WbSdk {

    private static AuthInfo sAuthInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }
}
