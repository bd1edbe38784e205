/*
 * A room record with public fields for its id, name, types, building, status, current user,
 * password, terminal and appointment message. RoomID is a String and BuildingID an int here, while
 * ClassRoomDetailBean uses the opposite types, so moving values between the two needs conversion.
 */
package com.zenreren.iotdevice2.beans;

public class ClassRoomBean {
    /**
     * A boxed Boolean that starts false, so a new instance never holds null here, but the field
     * can still be set to null later.
     */
    public Boolean HasTestedPwd=false;

    public String RoomID;
    public String Name="";
    public int FunctionType;
    public int RoomType;
    public int BuildingID;
    public String BuildingName;
    public String Address;
    public int RoomStatus;
    public int HardWareStatus=0;
    public String UserID;
    public String UserName;
    public String Pwd;
    public String UserPhoto;
    public int TerminalType;
    public String ClusterIp;
    public RoomAppointmentMsgBean appointmentMsg;
    public String InfraredDetectValue;
    /**
     * Starts at -1 rather than 0, while HardWareStatus starts at 0. toString prints neither this
     * field nor InfraredDetectValue.
     */
    public int AppointMsgState=-1;

    @Override
    public String toString() {
        return "ClassRoomBean{" +
                "HasTestedPwd=" + HasTestedPwd +
                ", RoomID='" + RoomID + '\'' +
                ", Name='" + Name + '\'' +
                ", FunctionType=" + FunctionType +
                ", RoomType=" + RoomType +
                ", BuildingID=" + BuildingID +
                ", BuildingName='" + BuildingName + '\'' +
                ", Address='" + Address + '\'' +
                ", RoomStatus=" + RoomStatus +
                ", HardWareStatus=" + HardWareStatus +
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Pwd='" + Pwd + '\'' +
                ", UserPhoto='" + UserPhoto + '\'' +
                ", TerminalType=" + TerminalType +
                ", ClusterIp='" + ClusterIp + '\'' +
                ", appointmentMsg=" + appointmentMsg +
                '}';
    }
}
