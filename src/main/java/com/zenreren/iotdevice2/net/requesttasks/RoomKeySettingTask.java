/*
 * Changes a room's password with a Put request to Room/Pwd. The body is a PostFormBean holding the
 * room ID, the old and new passwords and a User object.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserObject;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

public class RoomKeySettingTask extends RequestTask {
    private String ClassroomId;
    private String OldPwd;
    private String NewPwd;

    public RoomKeySettingTask(String classroomid,
                              String OldPwd, String NewPwd) {
        setTaskType(TaskType.Put);

        this.NewPwd = NewPwd;
        this.OldPwd = OldPwd;
        this.ClassroomId = classroomid;
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() +
                "Room/Pwd";
    }

    @Override
    protected String getRequestData() {
        // JSON keys follow the bean field names: User, RoomID, OldPwd and NewPwd.
        return FormatUtil.ObjectToJson(
                new PostFormBean(
                        ClassroomId,
                        OldPwd,
                        NewPwd));
    }

    public class PostFormBean {
        /**
         * User is filled from UserObject.getDefault() each time a bean is made, that is on every
         * getRequestData call, not when the task is constructed.
         */
        public UserObject User = UserObject.getDefault();
        public String RoomID;
        public String OldPwd;
        public String NewPwd;

        public PostFormBean(String roomId, String oldPwd, String newPwd) {
            RoomID = roomId;
            OldPwd = oldPwd;
            NewPwd = newPwd;
        }
    }

    public class OutPutBean {
        public Boolean Value = false;
    }
}
