/*
 * Single-method callback that hands over one obtained value of type D.
 */
package com.zenreren.iotdevice2.interfaces;

/**
 * 获取返回信息
 */
public interface IObtainListener<D> {
    void onObtained(D t);
}
