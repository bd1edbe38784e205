/*
 * Defines the same building-position request aimed at the v57/BuildingInfo path, and also marks it
 * GetOnlyNet in the constructor.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

/**
 * 获取所有楼宇位置
 */
public class AllBuildingPositionsFetchTask57 extends RequestTask {

    public AllBuildingPositionsFetchTask57() {
        setTaskType(TaskType.GetOnlyNet);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "v57/BuildingInfo";
    }
}
