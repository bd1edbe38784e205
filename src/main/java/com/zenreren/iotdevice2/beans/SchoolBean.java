/*
 * Public-field record of one school, with numeric platform, level, type and order fields alongside
 * string ID, names, code, address, area and contact details. toString lists every field and quotes
 * only the string ones, so a null string prints as 'null' inside quotes.
 */
package com.zenreren.iotdevice2.beans;

public class SchoolBean {

    public int PlatformID;
    public String ID;
    public String Name;
    public String ShortName;
    public String Code;
    public int Level;
    public int Type;
    public String Address;
    public String Area;
    public String PersonName;
    public String PersonPhone;
    public int OrderNo;

    @Override
    public String toString() {
        return "SchoolBean{" +
                "PlatformID=" + PlatformID +
                ", ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", Code='" + Code + '\'' +
                ", Level=" + Level +
                ", Type=" + Type +
                ", Address='" + Address + '\'' +
                ", Area='" + Area + '\'' +
                ", PersonName='" + PersonName + '\'' +
                ", PersonPhone='" + PersonPhone + '\'' +
                ", OrderNo=" + OrderNo +
                '}';
    }
}
