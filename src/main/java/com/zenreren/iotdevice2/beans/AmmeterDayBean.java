/*
 * Holds one day's electricity reading: a day label plus a single reading record, where
 * AmmeterAllbean's days carry lists of readings instead. Its nested DataBean has the same fields
 * and accessors as AmmeterAllbean.DaysDataBean.DataBean but is a separate type. One cannot be
 * assigned to the other without copying field by field.
 */
package com.zenreren.iotdevice2.beans;

public class AmmeterDayBean {

    private String Day;
    /**
     * Null until setData is called, so readers must check it before use.
     */
    private DataBean data;

    public String getDay() {
        return Day;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every measurement field is a String, and the two ids are ints that default to 0. A record
     * whose ids were never set therefore looks the same as one whose ids really are 0.
     */
    public static class DataBean {
        private int ID;
        private int RoomId;
        private String ElectricQuantity;
        private String ElectricVoltage;
        private String Electricity;
        private String ElectricRate;
        private String UpdateTime;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getRoomId() {
            return RoomId;
        }

        public void setRoomId(int RoomId) {
            this.RoomId = RoomId;
        }

        public String getElectricQuantity() {
            return ElectricQuantity;
        }

        public void setElectricQuantity(String ElectricQuantity) {
            this.ElectricQuantity = ElectricQuantity;
        }

        public String getElectricVoltage() {
            return ElectricVoltage;
        }

        public void setElectricVoltage(String ElectricVoltage) {
            this.ElectricVoltage = ElectricVoltage;
        }

        public String getElectricity() {
            return Electricity;
        }

        public void setElectricity(String Electricity) {
            this.Electricity = Electricity;
        }

        public String getElectricRate() {
            return ElectricRate;
        }

        public void setElectricRate(String ElectricRate) {
            this.ElectricRate = ElectricRate;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }
    }
}
