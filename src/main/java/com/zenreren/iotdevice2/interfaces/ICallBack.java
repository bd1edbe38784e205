/*
 * Untyped callback. The caller and the implementer must agree on the argument count, order and
 * types.
 */
package com.zenreren.iotdevice2.interfaces;

public interface ICallBack {
    //任意类型的多个参数，由实现接口的方法的参数决定多个类型
    void onBack(Object... objs);
}
