/*
 * Public fields for an app release record, with no methods; VersionCode alone is numeric.
 */
package com.zenreren.iotdevice2.beans;

public class AppInfoBean {

    public String ID;
    public int VersionCode;
    public String VersionName;
    public String Build;
    public String Name;
    public String Desc;
    public String Time;
}
