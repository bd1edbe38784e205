/*
 * Network-only GET asking the door service to open one room's door for a user. The room and user
 * ids go in as query values.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.net.RequestTask;

public class DoorOpenFetchTask extends RequestTask {
    private int RoomID;
    private String UserID = "";
    private String URL = "";

    public DoorOpenFetchTask(int roomID, String userID,String URL) {
        RoomID = roomID;
        UserID=userID;
        this.URL = URL;
        setTaskType(TaskType.GetOnlyNet);
    }
    @Override
    protected String getRequestUrl()
    {
        if (URL !=null) {
            if (URL.startsWith("http")) {
                return URL + "/api/DoorMan/OpenDoorRoom?roomID=" + RoomID + "&userID=" + UserID;
            }else {
                return "http://" + URL + "/api/DoorMan/OpenDoorRoom?roomID=" + RoomID + "&userID=" + UserID;
            }
        }else {
            return "http://" + "192.168.2.33:10102" + "/api/DoorMan/OpenDoorRoom?roomID=" + RoomID + "&userID=" + UserID;
        }
    }
}
