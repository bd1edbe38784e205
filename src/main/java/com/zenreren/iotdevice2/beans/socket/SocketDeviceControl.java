/*
 * Holds the address, port and code of a device command and renders them as one ampersand-separated
 * command string, optionally carrying a brand name.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SocketDeviceControl {
    public String ip;
    public int port;
    public String Code;
    public String BrandName; //57 指令

    public SocketDeviceControl(String ip, int port, String code) {
        this.ip = ip;
        this.port = port;
        Code = code;
    }

    public SocketDeviceControl(String ip, int port, String code, String brandName) {
        this.ip = ip;
        this.port = port;
        Code = code;
        BrandName = brandName;
    }

    public String getCommand(){
        if(BrandName != null)
            return this.ip + "&" + this.port +"&"+ this.Code + "-" + BrandName + "&";
        return this.ip + "&" + this.port +"&"+ this.Code + "&";
    }
}
