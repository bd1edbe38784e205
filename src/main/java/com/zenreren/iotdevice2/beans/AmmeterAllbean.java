/*
 * Holds a nested set of electricity readings. A top-level record carries a day count and a total,
 * plus a list of per-day entries, and each entry holds a list of reading records. Values are only
 * stored and returned through plain accessors, with no validation or computation, so callers must
 * parse the text-typed numbers themselves.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class AmmeterAllbean {
    /**
     * Kept as an int, while the matching total in PowerUserSum is text. Nothing here checks that
     * this count equals the size of daysData.
     */
    private int PowerUserDayNum;
    private String PowerUserSum;
    /**
     * Null until setDaysData is called. The setter stores the given list reference and the getter
     * hands back that same reference, so later changes to the list show through this object.
     */
    private List<DaysDataBean> daysData;

    public int getPowerUserDayNum() {
        return PowerUserDayNum;
    }

    public void setPowerUserDayNum(int PowerUserDayNum) {
        this.PowerUserDayNum = PowerUserDayNum;
    }

    public String getPowerUserSum() {
        return PowerUserSum;
    }

    public void setPowerUserSum(String PowerUserSum) {
        this.PowerUserSum = PowerUserSum;
    }

    public List<DaysDataBean> getDaysData() {
        return daysData;
    }

    public void setDaysData(List<DaysDataBean> daysData) {
        this.daysData = daysData;
    }

    /**
     * One day's group: the day label as text, plus the readings for that day.
     */
    public static class DaysDataBean {
        private String Day;
        private List<DataBean> data;

        public String getDay() {
            return Day;
        }

        public void setDay(String Day) {
            this.Day = Day;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One reading. ElectricQuantity, ElectricVoltage, Electricity, ElectricRate and UpdateTime
         * are all strings, so comparing or summing them needs parsing first. An empty or malformed
         * string is not rejected here.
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
}
