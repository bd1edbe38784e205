/*
 * Holds one room's reservation schedule for a day as a list of slot entries, each with its own
 * state and a nested UserReserveBean with the booker's details. ReservesBean orders slots by state
 * weight so that sorting puts pending-review slots (3) first, then confirmed ones (4), then all
 * others. Outer and slot fields are private with getter/setter pairs, while the booker details are
 * public fields.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class RoomAppointmentMsgBean {

    /**
     * RoomID and Day are ints here, unlike the String room ids of PcOperationLogBean,
     * ProjectorBean and RoomPcBean.
     */
    private int RoomID;
    private int Day;
    /**
     * Reserves is null until it is set; getReserves returns this same list object, so a caller
     * that sorts it reorders the bean's own list.
     */
    private List<ReservesBean> Reserves;

    public int getRoomID() {
        return RoomID;
    }

    public void setRoomID(int RoomID) {
        this.RoomID = RoomID;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    public List<ReservesBean> getReserves() {
        return Reserves;
    }

    public void setReserves(List<ReservesBean> Reserves) {
        this.Reserves = Reserves;
    }

    /**
     * Public-field holder for the booker attached to a slot; Uses, State and Readed are plain ints
     * with no range checks.
     */
    public static class UserReserveBean {

        /**
         * 预约ID
         */
        public int ID;
        public String UserID;
        public String UserName;
        public int Uses;
        public String Addition;
        public int State;
        /**
         * 用于将项作为已读 或 未读， 1为已读，0为未读
         */
        public int Readed;

        @Override
        public String toString() {
            return "UserReserveBean{" +
                    "ID=" + ID +
                    ", UserID='" + UserID + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", Uses=" + Uses +
                    ", Addition='" + Addition + '\'' +
                    ", State=" + State +
                    ", Readed=" + Readed +
                    '}';
        }
    }

    /**
     * Comparable only by state weight, so Collections.sort groups slots into three bands; that
     * sort is stable, so slots with equal weight keep the order in which they arrived.
     */
    public static class ReservesBean implements Comparable<ReservesBean> {
        private int RoomID;
        private int Day;
        private int SlotID;
        private String StartTime;
        private String EndTime;
        private int State;
        private int Uses;
        private String Addition;
        private String Source;
        private UserReserveBean UserReserve;

        /**
         * Subtracting two weights in 1 to 3 gives a result in -2 to 2 with no overflow; for
         * example, this state 4 (weight 2) against other state 1 (weight 3) gives -1, so this slot
         * sorts first.
         */
        @Override
        public int compareTo(ReservesBean o) {
            /**
             * 排序规则：
             * 先显示状态为3的预约时间段
             * 再显示状态为4的预约时间段
             * 最后显示其余的预约时间段
             */
            return getCalculateValue(this.getState()) - getCalculateValue(o.getState());
        }

        /**
         * 将预约状态换算为排序用的权值
         */
        private int getCalculateValue(int rawState) {
            // Any state other than 3 or 4, including 1, 2 and unknown codes, gets weight 3 and
            // sorts last.
            if (rawState == 3) {
                return 1;
            } else if (rawState == 4) {
                return 2;
            } else {
                return 3;
            }
        }

        public int getRoomID() {
            return RoomID;
        }

        public void setRoomID(int RoomID) {
            this.RoomID = RoomID;
        }

        public int getDay() {
            return Day;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public int getSlotID() {
            return SlotID;
        }

        public void setSlotID(int SlotID) {
            this.SlotID = SlotID;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getUses() {
            return Uses;
        }

        public void setUses(int Uses) {
            this.Uses = Uses;
        }

        public String getAddition() {
            return Addition;
        }

        public void setAddition(String Addition) {
            this.Addition = Addition;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public UserReserveBean getUserReserve() {
            return UserReserve;
        }

        public void setUserReserve(UserReserveBean UserReserve) {
            this.UserReserve = UserReserve;
        }

        @Override
        public String toString() {
            return "ReservesBean{" +
                    "RoomID=" + RoomID +
                    ", Day=" + Day +
                    ", SlotID=" + SlotID +
                    ", StartTime='" + StartTime + '\'' +
                    ", EndTime='" + EndTime + '\'' +
                    ", State=" + State +
                    ", Uses=" + Uses +
                    ", Addition='" + Addition + '\'' +
                    ", Source='" + Source + '\'' +
                    ", UserReserve=" + UserReserve +
                    '}';
        }

    }

    /**
     * Printing Reserves calls each slot's toString, which prints its UserReserve in turn, so one
     * call dumps the whole schedule.
     */
    @Override
    public String toString() {
        return "RoomAppointmentMsgBean{" +
                "RoomID=" + RoomID +
                ", Day=" + Day +
                ", Reserves=" + Reserves +
                '}';
    }

}
