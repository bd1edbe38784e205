package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.net.RequestTask;

public class DoorCloseFetchTask extends RequestTask {
    private int RoomID;
    private String UserID = "";
    private String URL = "";
    public DoorCloseFetchTask(int roomID, String userID,String URL) {
        RoomID = roomID;
        UserID = userID;
        this.URL = URL;
        setTaskType(TaskType.GetOnlyNet);
    }
    @Override
    protected String getRequestUrl() {
        if (URL !=null) {
            // startsWith("http") also matches https, so both schemes pass through unchanged. An
            // empty string is not null, so it takes the prefixing branch.
            if (URL.startsWith("http")) {
                return URL + "/api/DoorMan/CloseDoorRoom?roomID=" + RoomID + "&userID=" + UserID;
            }else {
                return "http://" + URL + "//api/DoorMan/CloseDoorRoom?roomID=" + RoomID + "&userID=" + UserID;
            }
        }else {
            return "http://" + "192.168.2.33:10102" + "//api/DoorMan/CloseDoorRoom?roomID=" + RoomID + "&userID=" + UserID;
        }
    }
}
