/*
 * Carries a connection check's outcome as three Boolean flags that all start false after
 * construction; toString prints all three.
 */
package com.zenreren.iotdevice2.beans;

public class ConnectCheckResponseBean {
    public Boolean CanConnect;
    public Boolean ConnectTimeOut;
    public Boolean UnKnowHost;

    public ConnectCheckResponseBean(){
        CanConnect=false;
        ConnectTimeOut=false;
        UnKnowHost=false;
    }
    @Override
    public String toString() {
        return "ConnectCheckResponseBean{" +
                "CanConnect=" + CanConnect +
                ", ConnectTimeOut=" + ConnectTimeOut +
                ", UnKnowHost=" + UnKnowHost +
                '}';
    }
}
