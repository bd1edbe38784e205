/*
 * Callback pair that receives either a parsed result or a failure text.
 */
package com.zenreren.iotdevice2.net;

/**
 * 数据处理监听器
 */
public interface DataProduceListener<D> {

    void onSuccess(ParsedData<D> data);

    void onFail(String caseString);

}
