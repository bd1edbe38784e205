package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.List;

public class DoorCtrlTask extends RequestTask {
    private String url;
    private DoorCtrl doorCtrl;
    public DoorCtrlTask(String url,DoorCtrl doorCtrl) {
       this.url = url;
        this.doorCtrl = doorCtrl;
        setTaskType(TaskType.Post);
    }

    @Override
    protected String getRequestData() {
        // The whole DoorCtrl, room list included, is serialized when the body is requested, so
        // later changes to that list before sending are included.
        return DataUtil.gson(doorCtrl);
    }

    @Override
    protected String getRequestUrl() {
        if (url !=null) {
            if (url.startsWith("http")) {
                return url + "/api/DoorMan/CtrlRoomList";
            }else {
                return "http://" + url + "/api/DoorMan/CtrlRoomList";
            }
        }else {
            return "http://" + "192.168.2.33:10102" + "/api/DoorMan/CtrlRoomList";
        }
    }

    /**
     * Top-level body holding the room entries and a system name. It has no getters, so its field
     * names matter only to the serializer.
     */
    public static class DoorCtrl {
        private List<RoomAndUser> roomList;
        private String sysName;

        public DoorCtrl(List<RoomAndUser> roomList, String sysName) {
            this.roomList = roomList;
            this.sysName = sysName;
        }
    }

    /**
     * One room entry: building id, room id, user id and an int isOpen flag. None of the values is
     * checked here.
     */
    public static class RoomAndUser {
        private int buildingID;
        private String roomID;
        private String userID;
        private int isOpen;

        public RoomAndUser(int buildingID, String roomID, String userID, int isOpen) {
            this.buildingID = buildingID;
            this.roomID = roomID;
            this.userID = userID;
            this.isOpen = isOpen;
        }
    }
}
