/*
 * Shows curtain and window-screen controls as pages in a view pager and turns each button press
 * into a CommandBean for the room's central controller. setData builds an AdapterCurtainControl
 * over the items and hands it deviceClickListener, and the adapter calls back with a page position
 * and a button label. The listener routes the label to one of six Click methods. Each of those
 * maps position 0–3 to a group command name and passes the result to SendCommand. Curtain commands
 * carry DeviceType.Curtain and screen commands carry DeviceType.WindowScreening, and all of them
 * take address, port, room and electric type from detail.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.CurtainBaseBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterCurtainControl;

import java.util.List;

/**
 * 窗帘窗纱调节
 */

public class DeviceMenuCurtainHolder extends DeviceMenuPageHolder<CurtainBaseBean> {

    /**
     * Null until the first setData call, and replaced by a new adapter on every later call.
     */
    private AdapterCurtainControl mAdapter = null;


    public DeviceMenuCurtainHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        super(context, rootView, detail);
    }

    /**
     * The adapter is built from mData rather than from the data argument, so super.setData(data)
     * has to run first. Indicators are added only for two or more pages: a count of 3 adds 3
     * indicators, and a count of 1 adds none.
     */
    @Override
    public void setData(List<CurtainBaseBean> data) {
        super.setData(data);
        mAdapter = new AdapterCurtainControl(mData, mContext,deviceClickListener);
        mViewPager.setAdapter(mAdapter);
        if(mAdapter.getCount() >= 2) addIndicators(mAdapter.getCount());
    }

    /**
     * Matches the exact button label sent by the adapter, and any other label is ignored. Because
     * equals is called on clickItemName, a null label throws NullPointerException. The position is
     * passed through unchanged and serves as the group index.
     */
    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String clickItemName, Object extra) {
            if(clickItemName.equals("窗帘开")) ClickCurtainOn(position,extra);
            else if(clickItemName.equals("窗帘暂停")) ClickCurtainPause(position,extra);
            else if(clickItemName.equals("窗帘关")) ClickCurtainOff(position,extra);
            else if(clickItemName.equals("窗纱开")) ClickWindowScreenOn(position,extra);
            else if(clickItemName.equals("窗纱暂停")) ClickWindowScreenPause(position,extra);
            else if(clickItemName.equals("窗纱关")) ClickWindowScreenOff(position,extra);
        }
    };

    /**
     * Fixed title shown at the top of this menu.
     */
    @Override
    protected String getTitleText() {
        return "窗帘窗纱调节";
    }

    /**
     * Maps the position to a curtain close command: 0 gives 窗帘一组关, 1 gives 窗帘二组关, 2 gives 窗帘三组关
     * and 3 gives 窗帘四组关.
     */
    private void ClickCurtainOff(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘一组关", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘二组关", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘三组关", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘四组关", detail.RoomID, detail.ElectricType);
                break;
        }

        // A position outside 0–3 leaves commandBean null, so a press reported at position 4 sends
        // nothing and gives no error.
        if (commandBean != null) SendCommand(commandBean, null);
    }

    /**
     * Same mapping as the close method, but with the stop commands: position 2, for example, gives
     * 窗帘三组停.
     */
    private void ClickCurtainPause(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘一组停", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘二组停", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘三组停", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘四组停", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }

    /**
     * Same mapping with the open commands: position 0 gives 窗帘一组开 and position 3 gives 窗帘四组开.
     */
    private void ClickCurtainOn(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘一组开", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘二组开", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘三组开", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Curtain, "窗帘四组开", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }



    /**
     * Screen commands use DeviceType.WindowScreening instead of Curtain, with the same 0–3 group
     * mapping: position 1 gives 窗纱二组关.
     */
    private void ClickWindowScreenOff(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱一组关", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱二组关", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱三组关", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱四组关", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }

    /**
     * Stop commands for the screens: position 3 gives 窗纱四组停, and positions beyond 3 send nothing.
     */
    private void ClickWindowScreenPause(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱一组停", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱二组停", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱三组停", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱四组停", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }

    /**
     * Open commands for the screens: position 0 gives 窗纱一组开.
     */
    private void ClickWindowScreenOn(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱一组开", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱二组开", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱三组开", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.WindowScreening, "窗纱四组开", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }
}
