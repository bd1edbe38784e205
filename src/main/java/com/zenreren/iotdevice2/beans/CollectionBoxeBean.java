/*
 * Holds an equipment id, a server IP and a camera object code. The code is a byte, so its range is
 * -128 to 127.
 */
package com.zenreren.iotdevice2.beans;

public class CollectionBoxeBean {
    public String EquipmentID;
    public byte CamObject;
    public String ServerIP;

    @Override
    public String toString() {
        return "CollectionBoxeBean{" +
                "EquipmentID='" + EquipmentID + '\'' +
                ", CamObject=" + CamObject +
                ", ServerIP='" + ServerIP + '\'' +
                '}';
    }
}
