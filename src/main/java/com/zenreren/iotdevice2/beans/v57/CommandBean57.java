/*
 * Holds a device type, a command text and a room id; getCommand turns only the text and room id
 * into a JSON string through DataUtil.gson, so DeviceType is carried along but never serialised.
 */
package com.zenreren.iotdevice2.beans.v57;

import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CommandBean57 {

    public DeviceType57 DeviceType;

    public String Code;
    public int RoomID; //教室id，格式int
    public DeviceType57 getDeviceType() {
        return DeviceType;
    }
    public CommandBean57(DeviceType57 DeviceType, String Code, int RoomID) {
        this.DeviceType = DeviceType;
        this.Code = Code;
        this.RoomID = RoomID;
    }
    public String getCode() {
        return Code;
    }
    /**
     * Each call builds a new list with exactly one entry made from RoomID and Code, and passes the
     * list rather than the entry to DataUtil.gson.
     */
    public String getCommand() {
        // [{"room_id": 35,"command": "关闭风扇"}]
        List<CommandSendBean> sendList = new ArrayList<>();
        CommandSendBean commandBean = new CommandSendBean(RoomID, Code);
        sendList.add(commandBean);
        return DataUtil.gson(sendList);
    }
    public static class CommandSendBean {
        int room_id;
        String command;

        public CommandSendBean(int room_id, String command) {
            this.room_id = room_id;
            this.command = command;
        }
    }
}
