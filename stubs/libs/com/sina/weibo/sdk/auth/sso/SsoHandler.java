/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): it is not served by any package registry this
 * build can use. It answers as when the Weibo app is not installed (authorisation is cancelled);
 * only the members the app calls exist.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Weibo single sign-on through the Weibo app, which is not available here.
 */
public class SsoHandler {

    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * The Weibo app cannot be started, so the listener is told the authorisation was cancelled.
     */
    public void authorize(WbAuthListener listener) {
        listener.cancel();
    }

    /**
     * No Weibo screen was ever started, so no result belongs to Weibo and nothing is done.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
