/*
 * Posts one device command string, taken from the CommandBean given at construction, to
 * Room/IOTControl2. The JSON body also carries the default user.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.UserObject;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

public class DeviceControlTask extends RequestTask {
    private CommandBean commandBean;
    public DeviceControlTask(CommandBean commandBean) {
        this.commandBean=commandBean;
        setTaskType(TaskType.Post);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/IOTControl2";
    }

    @Override
    protected String getRequestData() {
        // The command is read only when the body is built, so a null bean fails here rather than
        // in the constructor. Its getCommand value becomes the Command key.
        return  FormatUtil.ObjectToJson(new PostFormBean(commandBean.getCommand()));
    }
    /**
     * Body shape; User and Command are the JSON keys.
     */
    public class PostFormBean {
        public PostFormBean(String command) {
            Command = command;
        }
        public UserObject User = UserObject.getDefault();
        public String Command;
    }

    /**
     * Response shape with a Value string initialised to empty.
     */
    public class OutPutBean{
        public String Value="";
    }


}
