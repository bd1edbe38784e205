/*
 * Provides on and off buttons that power a whole room up or down by writing messages straight to
 * the app socket rather than through SendCommand. The on button picks a message format from
 * roomType and TerminalType, while off always uses the JSON command path. After writing, each
 * button may play the click sound and then reports success to controlListener. The static helpers
 * build and send the JSON command message and can be called without a holder.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.ui.adapter.AdapterHomePage;
import com.zenreren.iotdevice2.utils.ClickSound;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuRoomPowerHolder extends DeviceMenuHolder {
    private String tag = "DeviceMenuRoomPowerHolder";
    /**
     * roomId, roomType, ClusterIp and TerminalType come from the constructor and decide which
     * message is built; basic.RoomID is not used for these messages.
     */
    private int roomId;
    private int roomType;
    private String ClusterIp;
    private int TerminalType;
    private View ProjectorOnClick = null;
    private View ProjectorOffClick = null;

    public DeviceMenuRoomPowerHolder(Context context, int roomType, String ClusterIp, int TerminalType, View rootview, RoomBean57.Basic basic, RoomBean57.Device device, int roomId) {
        super(context, rootview, basic, device);
        this.roomId = roomId;
        this.roomType = roomType;
        this.ClusterIp = ClusterIp;
        this.TerminalType = TerminalType;
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ProjectorOnClick = mRootView.findViewById(R.id.device_projector_on);
        ProjectorOffClick = mRootView.findViewById(R.id.device_projector_off);
        ProjectorOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送一键上电开指令
                if (roomType == 2) {
                    OpenRoomBySocket(roomId);
                } else {
                    OpenRoomBySocketOld();
                }
                if (AppContext.getInstance().soundWhileClickDevice()) {
                    ClickSound.getInstance().PlayClickSound();
                }
                if (controlListener != null) {
                    // Success is reported as soon as the write call returns; nothing here waits
                    // for a reply.
                    controlListener.onDeviceControlSuccess(DeviceType57.RoomPower, "教室开", null);
                }
            }
        });
        ProjectorOffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off uses the JSON path for every room type, unlike the on button.
                CloseRoomBySocket(roomId);
                if (AppContext.getInstance().soundWhileClickDevice()) {
                    ClickSound.getInstance().PlayClickSound();
                }
                if (controlListener != null) {
                    controlListener.onDeviceControlSuccess(DeviceType57.RoomPower, "教室关", null);
                }
            }
        });
    }

    private void OpenRoomBySocketOld() {
        /**
         * 发送打开教室的指令
         */
        if (roomType == 1 && TerminalType == 3) {
            AppSocketManager.getInstance().Write(AdapterHomePage.getNetRoomOpenOrCloseMessage(
                    1, AppContext.getInstance().getSocketMsgUserId(), "888888", "" + roomId, ClusterIp));
        } else {
            Logger.e(tag, "普通教室发送打开教室");
            AppSocketManager.getInstance().Write(AdapterHomePage.getOpenOrCloseMessage(
                    1, "" + roomId, roomType));
        }
    }


    public static void OpenRoomBySocket(int roomId) {
        // The payload is a one-element list turned into text by DataUtil.gson, so each message
        // carries a single command for roomId.
        CommandBean57.CommandSendBean commandSendBean = new CommandBean57.CommandSendBean(roomId, "一键上断电开");
        List<CommandBean57.CommandSendBean> commandsSendBean = new ArrayList<>();
        commandsSendBean.add(commandSendBean);
        AppSocketMessage socketMessage = getMediaRoomOpenOrCloseMessageOld(DataUtil.gson(commandsSendBean));
        AppSocketManager.getInstance().Write(socketMessage);
    }

    public static void CloseRoomBySocket(int roomId) {
        CommandBean57.CommandSendBean commandSendBean = new CommandBean57.CommandSendBean(roomId, "一键上断电关");
        List<CommandBean57.CommandSendBean> commandsSendBean = new ArrayList<>();
        commandsSendBean.add(commandSendBean);
        AppSocketMessage socketMessage = getMediaRoomOpenOrCloseMessageOld(DataUtil.gson(commandsSendBean));
        AppSocketManager.getInstance().Write(socketMessage);
    }

    /**
     * 机房上电下电消息
     */
    public static AppSocketMessage getMediaRoomOpenOrCloseMessageOld(String jsonCommand) {
        // Open and close share this wrapper: the type and business codes are fixed, and only the
        // JSON text changes between calls.
        short type = (short) 18;
        short business = (short) 8002;
        AppSocketMessage message = AppSocketMessage.getSendMessage(type, business, jsonCommand);
        return message;
    }

    @Override
    protected String getTitleText() {
        return "教室开关";
    }
}
