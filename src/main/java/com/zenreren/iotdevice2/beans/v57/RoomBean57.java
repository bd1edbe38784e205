/*
 * Describes one room as a tree of public, mutable objects: the building, basic room data, seating,
 * the central unit, attached hardware, reservations and environment readings. Every nested class
 * only stores values and prints them; nothing here checks or converts anything. Any field may stay
 * at its Java default, which is null for strings and lists and 0 for ints. The toString methods
 * chain downward, so printing the outer object prints each nested object and each list element
 * through its own toString.
 */
package com.zenreren.iotdevice2.beans.v57;

import java.util.List;

public class RoomBean57 {

    /**
     * Sections are independent references. Any of them can be null without affecting the others.
     */
    public Building building;
    public Basic basic;
    public Seat seat;
    public Central central;
    public DeviceInfo device;
    /**
     * Both lists may be null or empty; no ordering or uniqueness is kept for their entries.
     */
    public List<Reserve> reserves;
    public List<Environment> environments;

    @Override
    public String toString() {
        // String concatenation calls toString on each section. A null section or list shows up as
        // the text null instead of throwing.
        return "RoomBean57{" +
                "building=" + building +
                ", basic=" + basic +
                ", seat=" + seat +
                ", central=" + central +
                ", device=" + device +
                ", reserves=" + reserves +
                ", environments=" + environments +
                '}';
    }

    /**
     * One reading for each environment type. Both the type key and the value are strings, so a
     * numeric reading is never parsed or range-checked here.
     */
    public static class Environment{
        public String RE_Type;//环境类型(Temperature温度 Humidness湿度 PM2_5 空气质量)
        public String RE_Value;//值

        @Override
        public String toString() {
            return "Environment{" +
                    "RE_Type='" + RE_Type + '\'' +
                    ", RE_Value='" + RE_Value + '\'' +
                    '}';
        }
    }
    /**
     * One reserved time slot for the room. StartTime/EndTime and StartTimeStr/EndTimeStr are
     * separate strings, and nothing here keeps the two pairs in step.
     */
    public static class Reserve{
        public String RoomID;//预约ID
        /**
         * Day is a weekday number and SlotID a lesson index, per their comments. A missing value
         * reads as 0 because these are ints.
         */
        public int Day;//预约日期（星期）
        public int SlotID;//预约时间段（第几节）
        /**
         * Per the field comments, minutes may be unpadded, as in 7:0. Code that compares these
         * strings as text must not assume a fixed width.
         */
        public String StartTime;//开始时间 0分钟  如7:0 7:40 12:00
        public String EndTime;//结束时间 如7:20 8:0 12:45 8:25
        public int State;//状态
        public int Uses;//用途
        public String Addition;//附加信息
        public String Source;//来源
        public String StartTimeStr;//开始时间(小时:分钟)
        public String EndTimeStr;//结束时间(小时:分钟)

        @Override
        public String toString() {
            return "Reserve{" +
                    "RoomID='" + RoomID + '\'' +
                    ", Day=" + Day +
                    ", SlotID=" + SlotID +
                    ", StartTime='" + StartTime + '\'' +
                    ", EndTime='" + EndTime + '\'' +
                    ", State=" + State +
                    ", Uses=" + Uses +
                    ", Addition='" + Addition + '\'' +
                    ", Source='" + Source + '\'' +
                    ", StartTimeStr='" + StartTimeStr + '\'' +
                    ", EndTimeStr='" + EndTimeStr + '\'' +
                    '}';
        }
    }
    /**
     * Groups the room's hardware by kind into four lists that are filled and read independently.
     * Each list may be null or empty.
     */
    public static class DeviceInfo{
        public List<Device> devices;

        public List<Server> servers;

        public List<Camera> cameras;

        public List<Projector> projectors;

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "devices=" + devices +
                    ", servers=" + servers +
                    ", cameras=" + cameras +
                    ", projectors=" + projectors +
                    '}';
        }
    }
    /**
     * Holds a projector with its power-on, power-off and status-query commands kept as plain
     * strings. Here DeviceType is an int code, unlike Device.DeviceType, which is a string.
     */
    public static class Projector{
        public String ProjectorID;//投影机ID
        public String ProjectorName;//投影机名称
        public int DeviceType;//  1.VGA投影机
        public String ModeName;//投影机型号
        public String CodeON;//开机指令
        public String CodeOFF;//关机指令
        public String CodeTEST;//查询状态指令

        @Override
        public String toString() {
            return "Projector{" +
                    "ProjectorID='" + ProjectorID + '\'' +
                    ", ProjectorName='" + ProjectorName + '\'' +
                    ", DeviceType=" + DeviceType +
                    ", ModeName='" + ModeName + '\'' +
                    ", CodeON='" + CodeON + '\'' +
                    ", CodeOFF='" + CodeOFF + '\'' +
                    ", CodeTEST='" + CodeTEST + '\'' +
                    '}';
        }
    }
    /**
     * Holds the connection details for one camera. Per its comment, ErrorFlag is 0 for OK and 1
     * for a set error.
     */
    public static class Camera{
        public String CameraID;//摄像头ID
        public String CameraName;//摄像头名称
        public int CameraType;//摄像头类型
        public String CameraIP;//摄像头IP
        public int CameraPort;//摄像头端口
        public String CameraAccount;//摄像头登录名
        public String CameraPwd;//摄像头密码
        public int ErrorFlag;//故障标志(0,OK 1,set error)

        @Override
        public String toString() {
            return "Camera{" +
                    "CameraID='" + CameraID + '\'' +
                    ", CameraName='" + CameraName + '\'' +
                    ", CameraType=" + CameraType +
                    ", CameraIP='" + CameraIP + '\'' +
                    ", CameraPort=" + CameraPort +
                    ", CameraAccount='" + CameraAccount + '\'' +
                    ", CameraPwd='" + CameraPwd + '\'' +
                    ", ErrorFlag=" + ErrorFlag +
                    '}';
        }
    }
    /**
     * A shared server is reached by two separate address and port pairs, one local and one public.
     * Nothing here picks which pair to use.
     */
    public static class Server{
        public String ServerID;//共享服务器ID
        public String ServerMAC;//共享服务器MAC
        public int ServerType;//共享服务器类型
        public String ServerIP;//共享服务器本地IP
        public int ServerPort;//共享服务器本地端使用
        public String ServerPublicIP;//共享服务器公网IP
        public int ServerPublicPort;//共享服务器公网端口

        @Override
        public String toString() {
            return "Server{" +
                    "ServerID='" + ServerID + '\'' +
                    ", ServerMAC='" + ServerMAC + '\'' +
                    ", ServerType=" + ServerType +
                    ", ServerIP='" + ServerIP + '\'' +
                    ", ServerPort=" + ServerPort +
                    ", ServerPublicIP='" + ServerPublicIP + '\'' +
                    ", ServerPublicPort=" + ServerPublicPort +
                    '}';
        }
    }
    /**
     * A generic room device keyed by a string type name and an int number, for example type
     * AirConditioner with number 1000.
     */
    public static class Device{
        public String DeviceType;//PC电脑  GHL灯 Window窗户  Curtain窗帘 VentilateFan换气扇 AirConditioner空调
        public int DeviceNumber;//1000,1001 ...

        @Override
        public String toString() {
            return "Device{" +
                    "DeviceType='" + DeviceType + '\'' +
                    ", DeviceNumber=" + DeviceNumber +
                    '}';
        }
    }
    /**
     * Holds the central unit's MAC, version and electric type, plus two address and port pairs:
     * one for the central unit and one for the terminal.
     */
    public static class Central{
        public String HostMAC;
        public String Version;
        public int ElectricType;
        public String CentralIP;
        public int CentralPort;
        public String TerminalIP;
        public int TerminalPort;

        @Override
        public String toString() {
            return "Central{" +
                    "HostMAC='" + HostMAC + '\'' +
                    ", Version='" + Version + '\'' +
                    ", ElectricType=" + ElectricType +
                    ", CentralIP='" + CentralIP + '\'' +
                    ", CentralPort=" + CentralPort +
                    ", TerminalIP='" + TerminalIP + '\'' +
                    ", TerminalPort=" + TerminalPort +
                    '}';
        }
    }
    /**
     * Holds the seat layout and the teacher machine's address, MAC and type. Nothing here ties
     * SeatNumber to SeatRowCount × SeatColCount, so for example a 5×6 grid does not force
     * SeatNumber to 30.
     */
    public static class Seat{
        public String TeacherMachineIP;
        public String TeacherMachineMAC;
        public int TeacherMachineType;
        public int SeatRowCount;
        public int SeatColCount;
        public int SeatArrangeDirect;
        public int SeatFlag;
        public int SeatNumber;
        public int TerminalType;
        public String GroupID;
        public String ClusterIP;

        @Override
        public String toString() {
            return "Seat{" +
                    "TeacherMachineIP='" + TeacherMachineIP + '\'' +
                    ", TeacherMachineMAC='" + TeacherMachineMAC + '\'' +
                    ", TeacherMachineType=" + TeacherMachineType +
                    ", SeatRowCount=" + SeatRowCount +
                    ", SeatColCount=" + SeatColCount +
                    ", SeatArrangeDirect=" + SeatArrangeDirect +
                    ", SeatFlag=" + SeatFlag +
                    ", SeatNumber=" + SeatNumber +
                    ", TerminalType=" + TerminalType +
                    ", GroupID='" + GroupID + '\'' +
                    ", ClusterIP='" + ClusterIP + '\'' +
                    '}';
        }
    }
    /**
     * Holds room identity and status. toString wraps the int RoomID in quotes, so room 12 prints
     * as RoomID='12' while the other ints print bare.
     */
    public static class Basic{
        public int RoomID;//房间ID
        public String RoomName;//房间名
        public int RoomType;//房间类型
        public int FunctionType;//房间功能
        public String RoomPwd;//房间密码
        public String PersonName;//负责人姓名
        public String PersonNumber;//负责人号码
        public int RoomStatus;//房间状态
        public int BuildingFloor;//楼层

        @Override
        public String toString() {
            return "Basic{" +
                    "RoomID='" + RoomID + '\'' +
                    ", RoomName='" + RoomName + '\'' +
                    ", RoomType=" + RoomType +
                    ", FunctionType=" + FunctionType +
                    ", RoomPwd='" + RoomPwd + '\'' +
                    ", PersonName='" + PersonName + '\'' +
                    ", PersonNumber='" + PersonNumber + '\'' +
                    ", RoomStatus=" + RoomStatus +
                    ", BuildingFloor=" + BuildingFloor +
                    '}';
        }

    }
    /**
     * FloorNumber is the building's total floor count, while Basic.BuildingFloor is the floor of
     * this particular room.
     */
    public static class Building{
        public int BuildingID;//教学楼ID
        public String BuildingName;//教学楼名称
        public String BuildingAddress;//教学楼地址
        public int FloorNumber;//教学楼层数

        @Override
        public String toString() {
            return "Building{" +
                    "BuildingID=" + BuildingID +
                    ", BuildingName='" + BuildingName + '\'' +
                    ", BuildingAddress='" + BuildingAddress + '\'' +
                    ", FloorNumber=" + FloorNumber +
                    '}';
        }
    }
}
