/*
 * Fetch request for per-day room lesson data. It only supplies the endpoint path, joined to the
 * app's base address and namespace, and sets no task type, so RequestTask's default applies.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;

public class ClassRoomsUseTimeInRecentMonthFetchTask extends RequestTask {
    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Data/RoomsLessonsEachDay";
    }
}
