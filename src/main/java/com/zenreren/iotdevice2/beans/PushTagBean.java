/*
 * Holds the single Tag string read from push data.
 */
package com.zenreren.iotdevice2.beans;

//用于解析推送数据
public class PushTagBean {
    public String Tag;

    @Override
    public String toString() {
        return "PushTagBean{" +
                "Tag='" + Tag + '\'' +
                '}';
    }
}
