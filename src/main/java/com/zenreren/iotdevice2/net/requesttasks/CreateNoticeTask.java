/*
 * Posts a new announcement for one room. The constructor stores the room id and the text and marks
 * the task as a POST. getRequestUrl targets Room/Announce, and getRequestData wraps both values,
 * together with the default user, into a JSON body.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserObject;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

public class CreateNoticeTask extends RequestTask {
    private String ClassroomId;
    private String NoticeStr;

    public CreateNoticeTask(String classroomId,String str) {
        setTaskType(TaskType.Post);
        NoticeStr = str;
        ClassroomId = classroomId;

    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/Announce";
    }

    @Override
    protected String getRequestData() {
        return  FormatUtil.ObjectToJson(new NoticePostFormBean(ClassroomId,NoticeStr));
    }

    /**
     * JSON body shape. The field names User, RoomID and Announce become the JSON keys, so renaming
     * them changes what the server receives.
     */
    public class NoticePostFormBean {
        public NoticePostFormBean(String classroomId, String str) {
            RoomID = classroomId;
            Announce = str;
        }
        public UserObject User = UserObject.getDefault();
        public String RoomID;
        public String Announce;
    }

    /**
     * Response shape holding a single Value string.
     */
    public class OutPutBean{
        public String Value;
    }


}
