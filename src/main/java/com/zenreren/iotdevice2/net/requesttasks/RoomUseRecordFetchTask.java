/*
 * Request task for Data/RoomUse records of one room, using the default task type. It sends the
 * room ID, the token read when the URL is built and a fixed TimeSpanType of 3, but no user ID.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class RoomUseRecordFetchTask extends RequestTask {
    private String RoomId;

    public RoomUseRecordFetchTask(String roomid) {
        RoomId = roomid;
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace()
                + "Data/RoomUse"
                + "?RoomID=" + RoomId
                + "&Token=" + AppContext.getInstance().getToken()
                + "&TimeSpanType=3";
    }
}
