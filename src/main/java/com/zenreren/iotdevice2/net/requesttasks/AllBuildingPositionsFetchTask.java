/*
 * Defines the request for all building positions: a GetOnlyNet task whose URL is the namespace
 * base URL followed by Building/All.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

/**
 * 获取所有楼宇位置
 */
public class AllBuildingPositionsFetchTask extends RequestTask {
    
    public AllBuildingPositionsFetchTask() {
        setTaskType(TaskType.GetOnlyNet);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Building/All";
    }
}
