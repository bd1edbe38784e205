/*
 * Request task for the Room/Seats list of one room, using the default task type. The token and
 * user ID come from AppContext when the URL is built, so they reflect the login at send time.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class RoomPcFetchTask extends RequestTask {
    private String RoomId;

    public RoomPcFetchTask(String roomid) {
        RoomId = roomid;
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace()
                + "Room/Seats"
                + "?RoomID=" + RoomId
                + "&Token=" + AppContext.getInstance().getToken()
                + "&UserID=" + AppContext.getInstance().getUserId();
    }
}
