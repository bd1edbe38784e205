/*
 * Sends a DELETE to the same Room/Announce endpoint that creates notices. The JSON body carries
 * the ids to remove plus the default user. Both constructors set the DELETE type, and the
 * no-argument one keeps the initial empty list, so the body then has an empty IDs array.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserObject;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteNoticeTask extends RequestTask {
    private List<String> NoticeIDs = new ArrayList<String>();

    public DeleteNoticeTask(List<String> noticeIDs) {
        setTaskType(TaskType.Delete);
        // Replaces the initial empty list with the caller's list object itself. Changes the caller
        // makes before getRequestData runs are therefore part of the body, and a null argument
        // leaves IDs null.
        NoticeIDs = noticeIDs;
    }

    public List<String> getNoticeIDs() {
        return NoticeIDs;
    }

    public DeleteNoticeTask() {
        setTaskType(TaskType.Delete);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/Announce";
    }

    @Override
    protected String getRequestData() {
        return  FormatUtil.ObjectToJson(new PostFormBean(NoticeIDs));
    }

    /**
     * Static, unlike the other nested beans here, so it is built without a task instance. Its
     * field names are the JSON keys.
     */
    public static class PostFormBean {
        public PostFormBean(List<String> ids) {
            IDs = ids;
        }
        public List<String> IDs = new ArrayList<String>();
        public UserObject User = UserObject.getDefault();
    }

    /**
     * Response shape with a Value string; toString prints it in quotes.
     */
    public class OutPutBean{
        public String Value;
        @Override
        public String toString() {
            return "OutPutBean{" +
                    "Value='" + Value + '\'' +
                    '}';
        }
    }


}
