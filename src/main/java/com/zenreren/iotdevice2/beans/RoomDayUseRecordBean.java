/*
 * Groups one day's room use records under a day label; toString prints the list under the label
 * dayData.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class RoomDayUseRecordBean {
    public String DayTime;
    public List<RoomUseRecordBean> DayUses;

    @Override
    public String toString() {
        return "RoomDayUseRecordBean{" +
                "DayTime='" + DayTime + '\'' +
                ", dayData=" + DayUses +
                '}';
    }
}
