/*
 * Receives socket results: a main and deputy code with encrypted content, a failure message, or a
 * thrown exception.
 */
package com.zenreren.iotdevice2.interfaces;

public interface IAppSocketDataCallBack {

    void onSuccess(short maincode,short deputycode,String encryptContent);

    void onFail(String errorMsg);

    void onSocketException(Throwable e);
}
