/*
 * Plain record of one device as public fields: device, room, equipment and ZwID identifiers, an
 * integer equipment type and status, three attached-device strings and an integer use time;
 * toString prints every field, including null ones.
 */
package com.zenreren.iotdevice2.beans;

public class DeviceBean {

    public String DeviceID;
    public String RoomID;
    public int EquipmentType;
    public String EquipmentID;
    public String ZwID;
    public String AttachDevice1;
    public String AttachDevice2;
    public String AttachDevice3;
    public int UseTime;
    public int DeviceStatus;

    @Override
    public String toString() {
        return "DeviceBean{" +
                "DeviceID='" + DeviceID + '\'' +
                ", RoomID='" + RoomID + '\'' +
                ", EquipmentType=" + EquipmentType +
                ", EquipmentID='" + EquipmentID + '\'' +
                ", ZwID='" + ZwID + '\'' +
                ", AttachDevice1='" + AttachDevice1 + '\'' +
                ", AttachDevice2='" + AttachDevice2 + '\'' +
                ", AttachDevice3='" + AttachDevice3 + '\'' +
                ", UseTime=" + UseTime +
                ", DeviceStatus=" + DeviceStatus +
                '}';
    }
}
