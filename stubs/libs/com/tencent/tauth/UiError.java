/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect): it is not served by any
 * package registry this build can use. It answers as when the QQ app is not installed (login is
 * cancelled); only the members the app calls exist.
 */
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
