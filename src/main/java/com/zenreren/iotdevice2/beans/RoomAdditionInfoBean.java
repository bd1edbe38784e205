/*
 * Holds per-room flags for login, network, USB and keyboard, next to the room id.
 */
package com.zenreren.iotdevice2.beans;

public class RoomAdditionInfoBean {
    /**
     * RoomID : 7c9ec9f0-3782-4ee8-a9fa-ed03e255b0af
     * NeedLogin : false
     * Net : false
     * USB : false
     * Keyboard : false
     */

    public String RoomID;
    /**
     * The flags are boxed Booleans, so a missing value stays null and must be checked before it is
     * used in a condition; the sample has all four false.
     */
    public Boolean NeedLogin;
    public Boolean Net;
    public Boolean USB;
    public Boolean Keyboard;

    @Override
    public String toString() {
        return "RoomAdditionInfoBean{" +
                "RoomID='" + RoomID + '\'' +
                ", NeedLogin=" + NeedLogin +
                ", Net=" + Net +
                ", USB=" + USB +
                ", Keyboard=" + Keyboard +
                '}';
    }
}
