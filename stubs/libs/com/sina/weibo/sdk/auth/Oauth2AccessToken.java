/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): it is not served by any package registry this
 * build can use. It answers as when the Weibo app is not installed (authorisation is cancelled);
 * only the members the app calls exist.
 */
package com.sina.weibo.sdk.auth;

/**
 * A Weibo access token with its user id and expiry time.
 */
public class Oauth2AccessToken {

    private final String mUid;
    private final String mToken;
    private final long mExpiresTime;

    /**
     * @param expiresTime expiry as epoch milliseconds
     */
    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        mUid = uid;
        mToken = token;
        mExpiresTime = expiresTime;
    }

    /**
     * True while a token is set and not expired.
     */
    public boolean isSessionValid() {
        return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * The uid and expiry; the token itself is left out because the app logs this text.
     */
    @Override
    public String toString() {
        return "uid: " + mUid + ", expires_time: " + mExpiresTime;
    }
}
