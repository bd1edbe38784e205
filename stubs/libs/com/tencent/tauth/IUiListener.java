/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect): it is not served by any
 * package registry this build can use. It answers as when the QQ app is not installed (login is
 * cancelled); only the members the app calls exist.
 */
package com.tencent.tauth;

/**
 * Result callbacks of QQ requests.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
