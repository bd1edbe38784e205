/*
 * The full detail record of one room, held in public fields. It covers identity and type,
 * password, building and school, function type, the responsible person, status and current user,
 * teacher machine addresses, computer count, host MAC, electricity type, room version, and the
 * central, terminal and recording server endpoints. The only behaviour is toString, which prints
 * every field.
 */
package com.zenreren.iotdevice2.beans;

public class ClassRoomDetailBean {
    /**
     * An int here, while ClassRoomBean keeps RoomID as a String.
     */
    public int RoomID;
    public int RoomType;
    public String Name;
    public String Pwd;
    /**
     * A String here but an int in ClassRoomBean, so copying between the two needs parsing or
     * formatting.
     */
    public String BuildingID;
    public String BuildingAddr;
    public String BuildingName;
    public String SchoolID;
    public int FunctionType;
    public String RPersonPhone;
    public String RPersonName;
    public int RoomStatus;
    public String UserID;
    public String UserName;
    public String UserPhoto;
    public String TeacherIP;
    public String TeacherMac;
    public int RoomComputerNum;
    public String HostMacAddr;
    public int ElectricType;
    public String RoomVersion;
    /**
     * CentralIP with CentralPort, and TerminalIP with TerminalPort, each form an address and port
     * pair; the ports default to 0 when unset. RecordServerIP has no port field.
     */
    public String CentralIP;
    public int CentralPort;
    public String TerminalIP;
    public int TerminalPort;
    public String RecordServerIP;

    @Override
    public String toString() {
        return "ClassRoomDetailBean{" +
                "RoomID=" + RoomID +
                ", RoomType=" + RoomType +
                ", Name='" + Name + '\'' +
                ", Pwd='" + Pwd + '\'' +
                ", BuildingID='" + BuildingID + '\'' +
                ", BuildingAddr='" + BuildingAddr + '\'' +
                ", BuildingName='" + BuildingName + '\'' +
                ", SchoolID='" + SchoolID + '\'' +
                ", FunctionType=" + FunctionType +
                ", RPersonPhone='" + RPersonPhone + '\'' +
                ", RPersonName='" + RPersonName + '\'' +
                ", RoomStatus=" + RoomStatus +
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserPhoto='" + UserPhoto + '\'' +
                ", TeacherIP='" + TeacherIP + '\'' +
                ", TeacherMac='" + TeacherMac + '\'' +
                ", RoomComputerNum=" + RoomComputerNum +
                ", HostMacAddr='" + HostMacAddr + '\'' +
                ", ElectricType=" + ElectricType +
                ", RoomVersion='" + RoomVersion + '\'' +
                ", CentralIP='" + CentralIP + '\'' +
                ", CentralPort=" + CentralPort +
                ", TerminalIP='" + TerminalIP + '\'' +
                ", TerminalPort=" + TerminalPort +
                ", RecordServerIP='" + RecordServerIP + '\'' +
                '}';
    }
}
