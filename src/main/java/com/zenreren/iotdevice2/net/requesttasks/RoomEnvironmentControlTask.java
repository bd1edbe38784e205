/*
 * Posts a switch command for one room's extra controls. The constructor stores the room ID and a
 * switch code and sets the Post type, and getRequestData serialises a PostFormBean holding the
 * current user ID and token as the JSON body.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

public class RoomEnvironmentControlTask extends RequestTask {
    //启始
    public static final int NETWORK_ON = 11;//网络开启
    /**
     * The codes pair up unevenly: network is 11 on and 12 off, while USB and mouse use the higher
     * code for on (14 and 16).
     */
    public static final int NETWORK_OFF = 12;//网络关闭
    public static final int USB_ON = 14;//U口开启
    public static final int USB_OFF = 13;//U口关闭
    public static final int MOUSE_ON = 16;//鼠标开启
    public static final int MOUSE_OFF = 15;//鼠标关闭
    //结束

    private String RoomId;
    private int SwitchType;

    public RoomEnvironmentControlTask(String roomid, int controltype) {
        this.RoomId = roomid;
        this.SwitchType = controltype;

        setTaskType(TaskType.Post);
    }

    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() +
                "Room/AdditionControl";
    }

    @Override
    protected String getRequestData() {
        return FormatUtil.ObjectToJson(
                new PostFormBean(RoomId,
                        AppContext.getInstance().getUserId(), SwitchType)
        );
    }

    public class PostFormBean {
        public String RoomId;
        public String UserId;
        /**
         * The token is read in the field initializer, so each bean, built anew on every
         * getRequestData call, carries the token current at that moment.
         */
        public String Token =
                AppContext.getInstance().getToken();
        public int SwitchType;

        public PostFormBean(String roomId, String userId, int switchType) {
            RoomId = roomId;
            UserId = userId;
            SwitchType = switchType;
        }
    }

    public class OutPutBean {
        public Boolean Value = false;
    }
}
