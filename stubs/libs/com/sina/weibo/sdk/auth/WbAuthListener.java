/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): it is not served by any package registry this
 * build can use. It answers as when the Weibo app is not installed (authorisation is cancelled);
 * only the members the app calls exist.
 */
package com.sina.weibo.sdk.auth;

/**
 * Result callbacks of a Weibo authorisation.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
