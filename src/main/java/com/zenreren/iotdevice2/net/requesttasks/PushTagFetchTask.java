/*
 * Request task that reads from the JPush/Tag endpoint under the namespaced server address, with
 * the GetOnlyNet task type set at construction.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class PushTagFetchTask extends RequestTask {
    public PushTagFetchTask() {
        setTaskType(TaskType.GetOnlyNet);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() +
                "JPush/Tag";
    }
}
