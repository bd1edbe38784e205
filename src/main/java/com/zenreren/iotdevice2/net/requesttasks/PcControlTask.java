/*
 * Posts a seat computer command for one room to Room/SeatControl. Each static factory fixes one of
 * the five message-type constants and passes its other arguments to the constructor, which also
 * marks the task as a POST. getRequestData builds the JSON body when it is called and adds the
 * current user id and token from AppContext. Those two values therefore reflect the login state at
 * that moment, not at construction.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.PcControlBean;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.FormatUtil;

import java.util.List;

public class PcControlTask extends RequestTask {
    /**
     * Message-type codes sent as MsgType; each factory below uses one of them.
     */
    public static final int PC_ON=1;
    public static final int PC_OFF=2;
    public static final int PC_RE_START=3;
    public static final int PC_SING_IN=4;
    public static final int PC_SING_OUT=5;
    private int MsgType;
    /**
     * Every constructor call overwrites this initializer, so SrcIp holds whatever the caller
     * passed, null included.
     */
    private String SrcIp = null;
    private String DestIp;
    private String RoomId;
    private int RoomType;
    private List<PcControlBean> Seats;
    /**
     * Returns the stored message type, for example PC_OFF, which is 2, for a task from
     * getPcTurnOffTask.
     */
    public int getCommandType() {
        return MsgType;
    }

    /**
     * msgType is not range-checked, so a value outside 1 to 5 is sent unchanged. The seats list is
     * kept by reference.
     */
    public PcControlTask(int msgType,String srcIp,String DestIp,String roomId,int roomType,List<PcControlBean> seats) {
        this.MsgType=msgType;
        this.SrcIp =srcIp;
        this.DestIp=DestIp;
        this.RoomId=roomId;
        this.RoomType=roomType;
        this.Seats=seats;
        setTaskType(TaskType.Post);
    }
    public static PcControlTask  getPcTurnOnTask(String SrcIp,String DestIp,String RoomId, int roomType,List<PcControlBean> seats)
    {
        return new PcControlTask(PC_ON,SrcIp,DestIp,RoomId,roomType,seats);
    }
    public static PcControlTask  getPcTurnOffTask(String SrcIp,String DestIp,String RoomId, int roomType,List<PcControlBean> seats)
    {
        return new PcControlTask(PC_OFF,SrcIp,DestIp,RoomId,roomType,seats);
    }
    public static PcControlTask  getPcTurnReStartTask(String SrcIp,String DestIp,String RoomId, int roomType,List<PcControlBean> seats)
    {
        return new PcControlTask(PC_RE_START,SrcIp,DestIp,RoomId,roomType,seats);
    }
    public static PcControlTask  getPcSingInTask(String SrcIp,String DestIp,String RoomId, int roomType,List<PcControlBean> seats)
    {
        return new PcControlTask(PC_SING_IN,SrcIp,DestIp,RoomId,roomType,seats);
    }
    public static PcControlTask  getPcSignOutTask(String SrcIp,String DestIp,String RoomId, int roomType,List<PcControlBean> seats)
    {
        return new PcControlTask(PC_SING_OUT,SrcIp,DestIp,RoomId,roomType,seats);
    }
    @Override
    protected String getRequestUrl() {
        return AppContext.getInstance().getIpPortWithNameSpace() + "Room/SeatControl";
    }

    @Override
    protected String getRequestData() {
        return  FormatUtil.ObjectToJson(new PostFormBean(AppContext.getInstance().getUserId(),AppContext.getInstance().getToken(),MsgType,SrcIp,DestIp,RoomId,RoomType,Seats));
    }


    /**
     * Body shape whose field names are the JSON keys. UserID and Token come from AppContext, the
     * rest from the task.
     */
    public class PostFormBean {
        public PostFormBean(String userId, String token, int msgType, String srcIp, String destIp, String roomId, int roomType, List<PcControlBean> seats) {
            UserID =userId;
            Token=token;
            MsgType=msgType;
            SrcIp=srcIp;
            DestIp=destIp;
            RoomId=roomId;
            RoomType=roomType;
            Seats=seats;
        }
        public String UserID;
        public String Token;
        public int MsgType;
        public String SrcIp = null;
        public String DestIp;
        public String RoomId;
        public int RoomType;
        public List<PcControlBean> Seats;

        /**
         * Prints every field, Token included.
         */
        @Override
        public String toString() {
            return "PostFormBean{" +
                    "UserID='" + UserID + '\'' +
                    ", Token='" + Token + '\'' +
                    ", MsgType=" + MsgType +
                    ", SrcIp='" + SrcIp + '\'' +
                    ", DestIp='" + DestIp + '\'' +
                    ", RoomId=" + RoomId +
                    ", RoomType=" + RoomType +
                    ", Seats=" + Seats +
                    '}';
        }
    }

    /**
     * Response shape with a Boolean Value initialised to false.
     */
    public class OutPutBean {
        public Boolean Value=false;

        @Override
        public String toString() {
            return "OutPutBean{" +
                    "Value='" + Value + '\'' +
                    '}';
        }
    }


}
