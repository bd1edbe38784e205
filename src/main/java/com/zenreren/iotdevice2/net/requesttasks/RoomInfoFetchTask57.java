/*
 * Request task for v57/RoomInfo of one room, using RequestTask's default task type.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class RoomInfoFetchTask57 extends RequestTask {
    private String RoomId;

    public RoomInfoFetchTask57(String roomid) {
        RoomId = roomid;
    }

    @Override
    protected String getRequestUrl() {
        // The option flags are OR-ed into one number, 1|4|8|16|32|128 = 189, so the query ends
        // with option=189.
        return
                AppContext.getInstance().getIpPortWithNameSpace()
                        + "v57/RoomInfo"
                        + "?RoomID=" + RoomId
                        + "&option=" + (1 | 4 | 8 | 16 | 32 | 128);
    }
}
