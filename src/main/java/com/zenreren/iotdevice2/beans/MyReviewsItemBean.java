/*
 * Holds one entry of the current user's reservation list: the booker, the room with its type and
 * function codes, the day and slot with start and end text, the use code, extra text, source,
 * state, remark, a read flag and a total. All eighteen fields are private, and each has a plain
 * getter and setter with no checks, so any value, including null text, is stored as given.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 我的预约列表中项的数据类型
 */
public class MyReviewsItemBean {
    private int ID;
    private String UserID;
    private int Day;
    private String UserName;
    private int RoomID;
    private String RoomName;
    /**
     * RoomType is a bare int code, and nothing in this class maps it to a name.
     */
    private int RoomType;
    private int FunctionType;
    private int SlotID;
    /**
     * Start and end times are kept as the received text; they are not parsed, and nothing checks
     * that the end comes after the start.
     */
    private String StartTime;
    private String EndTime;
    /**
     * RoomUses defines codes 1 to 5 for a room's use, but this int is stored without any range
     * check.
     */
    private int Uses;
    private String Addition;
    private String Source;
    /**
     * State is stored without a range check; RoomAppointmentState names the values 1 to 4.
     */
    private int State;
    private String Remark;
    private int Readed;//未读状态，0未读，1已读
    private int Total;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getRoomID() {
        return RoomID;
    }

    public void setRoomID(int roomID) {
        RoomID = roomID;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public int getRoomType() {
        return RoomType;
    }

    public void setRoomType(int roomType) {
        RoomType = roomType;
    }

    public int getFunctionType() {
        return FunctionType;
    }

    public void setFunctionType(int functionType) {
        FunctionType = functionType;
    }

    public int getSlotID() {
        return SlotID;
    }

    public void setSlotID(int slotID) {
        SlotID = slotID;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getUses() {
        return Uses;
    }

    public void setUses(int uses) {
        Uses = uses;
    }

    public String getAddition() {
        return Addition;
    }

    public void setAddition(String addition) {
        Addition = addition;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getReaded() {
        return Readed;
    }

    /**
     * Accepts any int, not just the 0 and 1 described on the field.
     */
    public void setReaded(int readed) {
        Readed = readed;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    @Override
    public String toString() {
        // Text fields print inside single quotes and numbers print bare, and string concatenation
        // renders a null text field as null, for example UserID='null'; UserName is printed before
        // Day, out of declaration order.
        return "MyReviewsItemBean{" +
                "ID=" + ID +
                ", UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Day=" + Day +
                ", RoomID=" + RoomID +
                ", RoomName='" + RoomName + '\'' +
                ", RoomType=" + RoomType +
                ", FunctionType=" + FunctionType +
                ", SlotID=" + SlotID +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Uses=" + Uses +
                ", Addition='" + Addition + '\'' +
                ", Source='" + Source + '\'' +
                ", State=" + State +
                ", Remark='" + Remark + '\'' +
                ", Readed=" + Readed +
                ", Total=" + Total +
                '}';
    }
}
