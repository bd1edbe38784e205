/*
 * A platform entry with public fields for id, name, IP, port, address, sort order and its list of
 * schools. Printing it also prints each school, since a List's toString calls each element's
 * toString.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class BasicPlatformBean {
    public String ID;
    public String Name;
    public String IP;
    public int Port;
    public String Address;
    public int OrderNo;
    public List<SchoolBean> Schools;

    @Override
    public String toString() {
        return "BasicPlatformBean{" +
                "ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", IP='" + IP + '\'' +
                ", Port=" + Port +
                ", Address='" + Address + '\'' +
                ", OrderNo=" + OrderNo +
                ", Schools=" + Schools +
                '}';
    }
}
