/*
 * Network-only GET of mobile data for one month.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class DeviceDataFetchTask extends RequestTask {
    private String DateTime = "";
    public DeviceDataFetchTask(String dateTime) {
        DateTime = dateTime;
        setTaskType(TaskType.GetOnlyNet);
    }
    @Override
    protected String getRequestUrl() {
        // The month string is appended as given, with no encoding. An empty value yields Month=
        // with nothing after it, and a null passed to the constructor yields the text null.
        return AppContext.getInstance().getIpPortWithNameSpace() + "Data/MobileDataByMonth?Month=" + DateTime;
    }
}
