/*
 * Abstract curtain-family base over DeviceBaseBean; its toString only delegates to the parent's
 * format.
 */
package com.zenreren.iotdevice2.beans;

public abstract class CurtainBaseBean extends DeviceBaseBean {
    @Override
    public String toString() {
        return super.toString();
    }
}
