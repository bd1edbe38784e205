/*
 * Builds the one-button room power menu. The on and off views each build an XML message and write
 * it through the shared socket manager. After the write they play a click sound when the app
 * setting asks for it, and they report success to the listener if one is set. The constructor
 * stores the room id, room type, terminal type and cluster IP for the click handlers to pass on.
 * Opening chooses among three message builders by roomType and terminalType, and closing chooses
 * between two by roomType alone. Each builder fills a bean, turns it into XML under a "root"
 * element, encodes it and wraps it with two fixed short codes.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.beans.MediaRoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.NetRoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.socket.RoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.utils.ClickSound;

public class DeviceMenuRoomPowerHolder extends DeviceMenuHolder {
    private String tag = DeviceMenuRoomPowerHolder.class.getSimpleName();

    private View ProjectorOnClick = null;
    private View ProjectorOffClick = null;
    private int roomType;
    private String roomId;
    private int terminalType;
    private String clusterIp;

    public DeviceMenuRoomPowerHolder(Context context, View root, ClassRoomDetailBean detail, String roomId, int roomType, int terminalType, String clusterIp) {
        super(context, root, detail);
        this.roomType = roomType;
        this.roomId = roomId;
        this.terminalType = terminalType;
        this.clusterIp = clusterIp;
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ProjectorOnClick = mRootView.findViewById(R.id.device_projector_on);
        ProjectorOffClick = mRootView.findViewById(R.id.device_projector_off);
        ProjectorOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenRoomBySocket(roomId, roomType, terminalType, clusterIp);
                if (AppContext.getInstance().soundWhileClickDevice())
                    ClickSound.getInstance().PlayClickSound();
                // Success is reported as soon as Write returns, and no reply is checked here, so
                // the listener hears of success even if the room never answers.
                if (controlListener != null)
                    controlListener.onDeviceControlSuccess(DeviceType.RoomPower, "教室开", null);
            }
        });
        ProjectorOffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseRoomBySocket(roomId, roomType);
                if (AppContext.getInstance().soundWhileClickDevice())
                    ClickSound.getInstance().PlayClickSound();
                if (controlListener != null)
                    controlListener.onDeviceControlSuccess(DeviceType.RoomPower, "教室关", null);
            }
        });
    }

    /**
     * 通过socket一键开启教室
     *
     * @param roomId
     * @param roomType
     */
    public void OpenRoomBySocket(String roomId, int roomType, int terminalType, String clusterIp) {
        Logger.e(tag, "一键上电,roomType:" + roomType);
        // Type 2 goes to the media-room builder, and type 1 with terminal type 3 goes to the
        // net-room builder. Every other pair, such as roomType 1 with terminalType 2, falls
        // through to the generic builder with flag 1.
        if (roomType == 2) {
            Logger.e(tag, "多媒体教室发送一键上电");
            AppSocketManager.getInstance().Write(getMediaRoomOpenOrCloseMessageOld(roomId, 1));
        } else if (roomType == 1 && terminalType == 3) {
            // The socket user id from AppContext fills the srcIp slot and the fixed string fills
            // destIp. clusterIp is passed on as strMsg.
            AppSocketManager.getInstance().Write(getNetRoomOpenOrCloseMessage(1,
                    AppContext.getInstance().getSocketMsgUserId(),
                    "888888", roomId, clusterIp));
        } else {
            Logger.e(tag, "普通教室发送打开教室");
            AppSocketManager.getInstance().Write(getOpenOrCloseMessage(1, roomId, roomType));
        }
    }

    /**
     * 通过socket一键关闭教室
     *
     * @param roomId
     * @param roomType
     */
    public void CloseRoomBySocket(String roomId, int roomType) {
        Logger.e(tag, "一键断电,roomType:" + roomType);
        // Closing ignores terminal type, so a type 1 room with terminal type 3 still gets the
        // generic message. The media close sends flag 0, while the generic close sends flag 2.
        if (roomType == 2) {
            AppSocketManager.getInstance().Write(getMediaRoomOpenOrCloseMessageOld(roomId, 0));
        } else {
            AppSocketManager.getInstance().Write(getOpenOrCloseMessage(2, roomId, roomType));
        }
    }

    private AppSocketMessage getMediaRoomOpenOrCloseMessageOld(String roomId, int flag) {
        // The three keys line up by position with the three property names passed to
        // ObjectToItemsOnlyOneAttr, so both lists must keep the same order.
        String[] keys = {"MsgType", "SrcIp", "RoomId"};
        // The bean takes 0 first and the flag as text second, so 1 becomes "1". Concatenating
        // roomId with "" turns a null id into the text "null".
        String str = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(
                SocketXmlItem.ObjectToItemsOnlyOneAttr(new MediaRoomOperateMsgBean(0, flag + "", roomId + ""), keys, "msgType", "srcIp", "roomId"),
                "root"));
        if (flag == 1) {
            Logger.e(tag, "发送启动教室消息a0：" + str);
        } else {
            Logger.e(tag, "发送关闭教室消息b0：" + str);
        }
        // This builder uses header codes 15 and 5002, while the other two builders share 14 as
        // their first code.
        return AppSocketMessage.getSendMessage((short) 15, (short) 5002, str);
    }

    /**
     * 无盘一键开启教Socket
     *
     * @param flag
     * @param srcIp  用户IP
     * @param destIp
     * @param roomId 教室ID
     * @param strMsg 集群IP
     * @return
     */
    private AppSocketMessage getNetRoomOpenOrCloseMessage(int flag, String srcIp, String destIp, String roomId, String strMsg) {
        // A null cluster IP becomes an empty string, so the bean never receives a null strMsg.
        if (strMsg == null) {
            strMsg = "";
        }
        String[] keys = {"MsgType", "SrcIp", "DestIp", "RoomId", "StrMsg"};
        NetRoomOperateMsgBean bean = new NetRoomOperateMsgBean(flag, srcIp, destIp, roomId, strMsg);
        String str = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(
                SocketXmlItem.ObjectToItemsOnlyOneAttr(bean, keys,
                        "msgType", "srcIp", "destIp", "roomId", "strMsg"),
                "root"));
        if (flag == 1) {
            Logger.e(tag, "发送启动教室消息b1：" + str);
        } else {
            Logger.e(tag, "发送关闭教室消息b1：" + str);
        }
        return AppSocketMessage.getSendMessage((short) 14, (short) 4064, str);
    }

    private AppSocketMessage getOpenOrCloseMessage(int flag, String roomId, int roomType) {
        // The key list starts with SrcIp, but the bean is given only flag, roomId and roomType.
        // roomType is turned into text, so 1 becomes "1".
        String[] keys = {"SrcIp", "MsgType", "RoomId", "StrMsg"};
        RoomOperateMsgBean bean = new RoomOperateMsgBean(flag, roomId + "", roomType + "");
        String str = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(
                SocketXmlItem.ObjectToItemsOnlyOneAttr(bean, keys, "srcIp", "msgType", "roomId", "strMsg"),
                "root"));
        if (flag == 1) {
            Logger.e(tag, "发送启动教室消息b2：" + str);
        } else {
            Logger.e(tag, "发送关闭教室消息b2：" + str);
        }
        // The first code, 14, matches the net-room builder, and the second code is what separates
        // these two message kinds.
        return AppSocketMessage.getSendMessage((short) 14, (short) 4039, str);
    }


    @Override
    protected String getTitleText() {
        return "教室开关";
    }
}
