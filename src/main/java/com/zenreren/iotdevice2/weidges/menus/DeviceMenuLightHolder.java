/*
 * Light switch menu. setData builds an AdapterLightsControl over the list, puts it in the pager
 * and asks for page indicators when the adapter has at least two pages. The adapter reports taps
 * through deviceClickListener with an action string, which leads to ClickOn or ClickOff. These
 * turn the tapped index into one of six row commands and pass it to SendCommand with no callback.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceLightBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterLightsControl;

import java.util.List;

public class DeviceMenuLightHolder extends DeviceMenuPageHolder<DeviceLightBean> {
    private AdapterLightsControl mAdapter = null;
    /**
     * Dispatches on the exact action text; any other action string is ignored, and the index is
     * passed on as the light row.
     */
    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int index, String Action, Object data) {
            if (Action.equals("灯光开")) {
                ClickOn(index, data);
            }
            else if (Action.equals("灯光关")) {
                ClickOff(index, data);
            }
        }
    };


    public DeviceMenuLightHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        super(context, rootView, detail);
    }

    @Override
    public void setData(List<DeviceLightBean> data) {
        // super.setData must run first because it looks up mViewPager and mIndicatorLayout, which
        // are used just below.
        super.setData(data);

        mAdapter = new AdapterLightsControl(mData, mContext, deviceClickListener);
        mViewPager.setAdapter(mAdapter);

        // addIndicators also checks the data size itself, so a page count of two or more does not
        // by itself show indicators.
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    /**
     * Index 0 to 5 selects rows one to six, e.g. index 2 sends the third-row off command; any
     * other index leaves command null and nothing is sent. Each command carries the central IP and
     * port, room ID and electric type from detail.
     */
    private void ClickOff(int position, Object data) {
        CommandBean command = null;
        switch (position) {
            case 0:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "一排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "二排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "三排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "四排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 4:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "五排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 5:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "六排灯光关", detail.RoomID, detail.ElectricType);
                break;
        }
        if (command != null) {
            SendCommand(command, null);
        }
    }

    /**
     * Same mapping as ClickOff with the on commands and the same 0 to 5 range.
     */
    private void ClickOn(int position, Object data) {
        CommandBean command = null;
        switch (position) {
            case 0:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "一排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "二排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "三排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 3:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "四排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 4:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "五排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 5:
                command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Lights, "六排灯光开", detail.RoomID, detail.ElectricType);
                break;
        }
        if (command != null) {
            SendCommand(command, null);
        }
    }

    @Override
    protected String getTitleText() {
        return "灯光开关";
    }
}
