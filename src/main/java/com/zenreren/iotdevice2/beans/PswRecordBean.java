/*
 * Stores one password string together with the user id and room id it belongs to.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 用保存上一次密码输入框中输入的密码来用
 */
public class PswRecordBean {
    public String UserId;
    public String RoomId;
    public String Psw;

    @Override
    public String toString() {
        return "PswRecordBean{" +
                "UserId='" + UserId + '\'' +
                ", RoomId='" + RoomId + '\'' +
                ", Psw='" + Psw + '\'' +
                '}';
    }
}
