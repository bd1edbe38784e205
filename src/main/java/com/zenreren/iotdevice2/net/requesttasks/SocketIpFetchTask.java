/*
 * Request task for the Server endpoint under the namespaced address. Its empty constructor sets no
 * task type, so RequestTask's default is used.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class SocketIpFetchTask extends RequestTask {
    public SocketIpFetchTask() {

    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace()
                + "Server";
    }
}
