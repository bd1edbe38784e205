/*
 * Requests the details of one room from Room/Detail, passing the room id, token and user id in the
 * query and sending no request body.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

/**
 * 获取教室详情
 */
public class ClassRoomDetailFetchTask extends RequestTask {

    private String RoomId;
    private String Token;
    private String UserId;

    public ClassRoomDetailFetchTask(String RoomId){
        this.RoomId = RoomId;
        // The token and user id are captured here at construction, so a task built before a change
        // of login keeps the old values.
        this.Token = AppContext.getInstance().getToken();
        this.UserId = AppContext.getInstance().getUserId();
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/Detail" +"?RoomID="+RoomId+"&Token="+Token+"&UserID="+UserId;
    }

    @Override
    protected String getRequestData() {
        return null;
    }
}
