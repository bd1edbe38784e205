/*
 * GET of device status for one room from the v57 path. No task type is set, so RequestTask's
 * default applies. The room id is appended as is, and a null id becomes the text null.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class DeviceStatusFetchTask57 extends RequestTask {
    private String RoomId;
    public DeviceStatusFetchTask57(String roomId) {
        RoomId=roomId;
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "v57/DeviceStatus?RoomID=" +RoomId;
    }
}
