/*
 * One user row from a query result, every field kept as a String, including UesrType and
 * UesrClass, whereas UserInfoBean holds UserType and UserClass as ints, so copying between them
 * needs a parse.
 */
package com.zenreren.iotdevice2.beans;

public class UserInfoQueryBean {

    public String UserID;
    public String UserName;
    public String Gender;
    public String PhotoPath;
    public String UesrType;
    public String UesrClass;

    @Override
    public String toString() {
        return "UserInfoQueryBean{" +
                "UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Gender='" + Gender + '\'' +
                ", PhotoPath='" + PhotoPath + '\'' +
                ", UesrType='" + UesrType + '\'' +
                ", UesrClass='" + UesrClass + '\'' +
                '}';
    }
}
