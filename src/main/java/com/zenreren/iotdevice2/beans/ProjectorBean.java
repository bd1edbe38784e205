/*
 * Mirrors one projector record, using the field names from the sample block above: ids,
 * attachments, status and model as strings, and EquipmentType and UseTime as ints.
 */
package com.zenreren.iotdevice2.beans;

public class ProjectorBean {
    /**
     * DeviceID : 7901ccba-6132-405d-9160-1b8414361666
     * RoomID : dfc73a08-860a-4a0d-a669-91ec3e27b59b
     * EquipmentType : 2
     * EquipmentID : 1
     * ZwID : 1
     * AttachDevice1 :
     * AttachDevice2 :
     * AttachDevice3 :
     * UseTime : 2000
     * DeviceStatus : 0
     * ModelName : nec-p350x-01
     */

    public String DeviceID;
    public String RoomID;
    public int EquipmentType;
    /**
     * EquipmentID is a String even though the sample value looks numeric, so compare it as text.
     */
    public String EquipmentID;
    public String ZwID;
    /**
     * The three attach fields arrive empty in the sample, so expect empty strings as well as null.
     */
    public String AttachDevice1;
    public String AttachDevice2;
    public String AttachDevice3;
    public int UseTime;
    /**
     * DeviceStatus is also text, so a check must look like "0".equals(DeviceStatus); comparing it
     * with the int 0 will not compile.
     */
    public String DeviceStatus;
    public String ModelName;

    @Override
    public String toString() {
        // Text fields print quoted and the two int fields print bare.
        return "ProjectorBean{" +
                "DeviceID='" + DeviceID + '\'' +
                ", RoomID='" + RoomID + '\'' +
                ", EquipmentType=" + EquipmentType +
                ", EquipmentID='" + EquipmentID + '\'' +
                ", ZwID='" + ZwID + '\'' +
                ", AttachDevice1='" + AttachDevice1 + '\'' +
                ", AttachDevice2='" + AttachDevice2 + '\'' +
                ", AttachDevice3='" + AttachDevice3 + '\'' +
                ", UseTime=" + UseTime +
                ", DeviceStatus='" + DeviceStatus + '\'' +
                ", ModelName='" + ModelName + '\'' +
                '}';
    }
}
