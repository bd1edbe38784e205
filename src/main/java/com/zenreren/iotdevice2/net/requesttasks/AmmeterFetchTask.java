/*
 * Requests ammeter readings for one room as a GetOnlyNet task, passing the room id, the current
 * token and a fixed DayOffset of 7 in the query.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class AmmeterFetchTask extends RequestTask {

    private String RoomID = "";

    public AmmeterFetchTask(String roomID) {
        this.RoomID = roomID;
        setTaskType(TaskType.GetOnlyNet);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/AmmeterData" + "?RoomID=" + RoomID + "&Token=" +
               AppContext.getInstance().getToken() + "&DayOffset=7";
    }
}
