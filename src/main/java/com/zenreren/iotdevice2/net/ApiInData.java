/*
 * Generic response envelope holding an error code, a message and a payload of type D.
 */
package com.zenreren.iotdevice2.net;

/**
 * 实际传入数据的基类
 */
public class ApiInData<D> {

    public int error;
    public String msg;
    public D data;
}
