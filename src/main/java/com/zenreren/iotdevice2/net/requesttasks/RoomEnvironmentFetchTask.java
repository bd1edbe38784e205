/*
 * GetOnlyNet request task for the Room/Environment endpoint under the namespaced server address;
 * it sends no parameters, so no room ID goes into this request.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class RoomEnvironmentFetchTask extends RequestTask {
    public RoomEnvironmentFetchTask() {
        setTaskType(TaskType.GetOnlyNet);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace()
                + "Room/Environment";
    }
}
