/*
 * Requests the simplified room list from a base address the caller supplies, and authenticates
 * with the current token and user id in the query.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class AllClassRoomsFetchTask extends RequestTask {

    String Ip;
    int Port;
    String addr;

    public AllClassRoomsFetchTask(String ip, int port, String addr) {
        this.Ip = ip;
        this.Port = port;
        this.addr = addr;
    }

    @Override
    protected String getRequestUrl() {
        // Unlike the other tasks, the prefix is the addr argument and not the global namespace
        // base, so addr must end with a slash for api/Room/Simple to join correctly.
        return addr+"api/Room/Simple?Token="+ AppContext.getInstance().getToken()+"&UserID="+AppContext.getInstance().getUserId();
    }
}
