/*
 * Holds one appointment record: the booking user, day, room and its types, time slot with start
 * and end strings, use and extra info, source, state, remark, read flag and a total. Every field
 * is private with a plain getter and setter, and toString prints them all.
 */
package com.zenreren.iotdevice2.beans;

public class UserAppointRecordBean {

    private int ID;
    private String UserID;
    private int Day;
    /**
     * RoomID is an int here, while RoomsDurationBean keeps RoomID as a String, so matching records
     * between the two needs a conversion.
     */
    private int RoomID;
    private String RoomName;
    private int RoomType;
    private int FunctionType;
    private int SlotID;
    /**
     * StartTime and EndTime stay as strings with no parsing here; unlike TimeSettingBean there are
     * no long forms to sort or compare on.
     */
    private String StartTime;
    private String EndTime;
    private int Uses;
    private String Addition;
    private String Source;
    /**
     * State defaults to 0, which is none of the codes 1 to 6 defined in UserAppointmentState, so
     * an unset record matches no named state.
     */
    private int State;
    private String Remark;
    /**
     * Readed defaults to 0, which equals neither UNREAD (1) nor READ (2), so a record whose flag
     * was never set counts as neither.
     */
    private int Readed;
    private int Total;

    /**
     * Prints every instance field, null strings appearing as 'null' inside quotes; the static
     * UNREAD and READ values are not part of the output.
     */
    @Override
    public String toString() {
        return "UserAppointRecordBean{" +
                "ID=" + ID +
                ", UserID='" + UserID + '\'' +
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

    public int getID() {
        return ID;
    }

    /**
     * All setters assign without checks, so null strings and out-of-range numbers are stored as
     * given.
     */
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

    public void setReaded(int readed) {
        Readed = readed;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * Named values for the read flag; they are static, so they are shared by every record and
     * never change.
     */
    public static final int UNREAD = 1;
    public static final int READ = 2;
}
