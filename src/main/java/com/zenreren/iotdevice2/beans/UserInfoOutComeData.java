/*
 * Wraps a query reply: an int error code and a list of UserInfoQueryBean results, which toString
 * prints through the list's own toString, or as 'null'.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class UserInfoOutComeData {

    public int error;  //错误代码
    public List<UserInfoQueryBean> data;    //结果

    @Override
    public String toString() {
        return "YunOutComeData{" +
                "error=" + error +
                ", data='" + data + '\'' +
                '}';
    }

}
