/*
 * Requests a room's usage durations for each day of one month from Data/DurationEachDay under the
 * namespace base URL.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

/**
 * 获取教室使用量
 */
public class ClassRoomUseTimeByIdAndDateFetchTask extends RequestTask {

    private String RoomId = "";
    private String Date = "";

    public ClassRoomUseTimeByIdAndDateFetchTask(String RoomId, String date) {
        this.RoomId = RoomId;
        this.Date = date;
    }

    @Override
    protected String getRequestUrl() {
        // The date argument goes out as the Month parameter. The empty-string defaults are always
        // replaced by the constructor.
        return AppContext.getInstance().getIpPortWithNameSpace() + "Data/DurationEachDay" + "?RoomID="+RoomId+"&Month="+Date;
    }
}
