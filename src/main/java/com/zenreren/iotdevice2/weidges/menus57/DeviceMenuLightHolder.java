/*
 * Pages through a room's lights and turns on or off taps into socket commands. setData wraps the
 * list in an AdapterLightsControl for the view pager, adding indicators only when there are two or
 * more pages; each tap arrives through deviceClickListener with a position that becomes the
 * one-based light number in the code passed to SendCommand.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.DeviceLightBean;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterLightsControl;

import java.util.List;

public class DeviceMenuLightHolder extends DeviceMenuPageHolder<DeviceLightBean> {
    private AdapterLightsControl mAdapter = null;

    public DeviceMenuLightHolder(Context context, View rootview, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, rootview, basic, device);
    }

    @Override
    public void setData(List<DeviceLightBean> data) {
        super.setData(data);
        mAdapter = new AdapterLightsControl(mData, mContext, deviceClickListener);
        this.mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String Type, Object data) {
            // Only "灯光开" and "灯光关" act; the data argument is ignored.
            if (Type.equals("灯光开")) {
                ClickOn(position);
            } else if (Type.equals("灯光关")) {
                ClickOff(position);
            }
        }
    };

    private void ClickOff(int index) {
        int num = index + 1;
        // Position 4 gives num 5 and the code "灯光5关" for this room.
        SendCommand(new CommandBean57(DeviceType57.LIGHT, "灯光" + num + "关", basic.RoomID));
    }

    private void ClickOn(int index) {
        int num = index + 1;
        SendCommand(new CommandBean57(DeviceType57.LIGHT, "灯光" + num + "开", basic.RoomID));
    }
    @Override
    protected String getTitleText() {
        return "灯光开关";
    }
}
