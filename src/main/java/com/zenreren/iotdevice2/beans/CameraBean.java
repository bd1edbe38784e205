/*
 * Describes one camera with public fields for its id, type, name, network endpoint, access
 * credentials, channel and resolution. The only behaviour is toString, which prints every field.
 */
package com.zenreren.iotdevice2.beans;

import java.math.BigDecimal;

public class CameraBean {

    public String EquipmentID;
    public int CamType;
    public String Name;
    public String CamIP;
    public int CamPort;
    public String AccessAccount;
    public String AccessPwd;
    public int ChannelNumber;
    /**
     * Width and height use BigDecimal, so they are null until set. Two values with different
     * scales, such as 1.0 and 1.00, are unequal by equals but equal by compareTo.
     */
    public BigDecimal ResolutionWidth;
    public BigDecimal ResolutionHeight;
    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing a null value throws
     * NullPointerException.
     */
    public Boolean IsTeacher;

    @Override
    public String toString() {
        return "CameraBean{" +
                "EquipmentID=" + EquipmentID +
                ", CamType=" + CamType +
                ", Name='" + Name + '\'' +
                ", CamIP='" + CamIP + '\'' +
                ", CamPort=" + CamPort +
                ", AccessAccount='" + AccessAccount + '\'' +
                ", AccessPwd='" + AccessPwd + '\'' +
                ", ChannelNumber=" + ChannelNumber +
                ", ResolutionWidth=" + ResolutionWidth +
                ", ResolutionHeight=" + ResolutionHeight +
                ", IsTeacher=" + IsTeacher +
                '}';
    }
}
