/*
 * Outlet switch menu with pages. setData wraps the list in a pager adapter whose items report on
 * and off taps through deviceClickListener. Positions 0 to 2 are turned into commands for outlets
 * 1 to 3, using the room detail's address, port, room id and electric type. Each command goes out
 * through SendCommand with no callback.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceAdaptersBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterAdaptersControl;

import java.util.List;

/**
 * 插座菜单
 */

public class DeviceMenuAdaptersHolder extends DeviceMenuPageHolder<DeviceAdaptersBean> {


    private AdapterAdaptersControl mAdapter = null;

    /**
     * Only the two on/off labels are handled; any other click type is ignored.
     */
    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String clickType, Object object) {

            if(clickType.equals("开关开"))
                ClickOn(position, object);
            else if (clickType.equals("开关关")){
                ClickOff(position, object);
            }
        }
    };

    public DeviceMenuAdaptersHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        super(context, rootView, detail);
    }

    /**
     * super.setData must come first, because it looks up mViewPager; dots are requested only for
     * two or more pages.
     */
    @Override
    public void setData(List<DeviceAdaptersBean> mData) {
        super.setData(mData);

        mAdapter = new AdapterAdaptersControl(this.mData, mContext,deviceClickListener);
        mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2)
            addIndicators(mAdapter.getCount());
    }

    /**
     * Position 0 maps to outlet 1, and so on. Any position above 2 leaves the command null, so
     * nothing is sent.
     */
    private void ClickOff(int position, Object object) {
        CommandBean command=null;
        switch (position) {

            case 0:
                command = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Adapters, "1号插座关", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                command = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Adapters, "2号插座关", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                command = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Adapters, "3号插座关", detail.RoomID, detail.ElectricType);
                break;
        }
        if (command != null) {
            SendCommand(command,null);
        }
    }


    /**
     * Same position-to-outlet mapping as ClickOff, but it builds the turn-on commands.
     */
    private void ClickOn(int position, Object object) {
        CommandBean command=null;
        switch (position) {

            case 0:
                command = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Adapters, "1号插座开", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                command = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Adapters, "2号插座开", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                command = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Adapters, "3号插座开", detail.RoomID, detail.ElectricType);
                break;
        }
        if (command != null) {
            SendCommand(command,null);
        }
    }

    @Override
    protected String getTitleText() {
        return "插座开关";
    }

}
