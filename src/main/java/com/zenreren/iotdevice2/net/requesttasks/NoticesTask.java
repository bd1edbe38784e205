/*
 * GET of a room's announcements from the same Room/Announce endpoint used to create and delete
 * them. The room id is the query value, appended as given, and the task uses RequestTask's default
 * task type.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class NoticesTask extends RequestTask {
    private String RoomId;

    public NoticesTask(String roomId) {
        RoomId = roomId;
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/Announce?RoomID=" + RoomId;
    }
}
