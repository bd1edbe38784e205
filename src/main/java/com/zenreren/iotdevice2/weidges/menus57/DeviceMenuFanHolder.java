/*
 * Pages through a room's fans and sends an on or off command for the tapped one. setData puts the
 * list into an AdapterFansControl on the view pager and adds indicators for two or more pages;
 * taps return through deviceClickListener, and the position becomes the one-based fan number in
 * the code passed to SendCommand.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.DeviceFanBean;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterFansControl;

import java.util.List;

public class DeviceMenuFanHolder extends DeviceMenuPageHolder<DeviceFanBean> {
    private AdapterFansControl mAdapter = null;

    public DeviceMenuFanHolder(Context context, View rootview, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, rootview, basic, device);
    }

    @Override
    public void setData(List<DeviceFanBean> data) {
        super.setData(data);
        mAdapter = new AdapterFansControl(mData, mContext, deviceClickListener);
        this.mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String Type, Object data) {
            // Types other than "风扇开" and "风扇关" send nothing.
            if (Type.equals("风扇开")) {
                ClickOn(position);
            } else if (Type.equals("风扇关")) {
                ClickOff(position);
            }
        }
    };

    private void ClickOff(int index) {
        int num = index + 1;
        // Position 0 gives "风扇1关", sent with DeviceType57.FAN and the room id.
        SendCommand(new CommandBean57(DeviceType57.FAN, "风扇" + num + "关", basic.RoomID));
    }

    private void ClickOn(int index) {
        int num = index + 1;
        SendCommand(new CommandBean57(DeviceType57.FAN, "风扇" + num + "开", basic.RoomID));
    }


    @Override
    protected String getTitleText() {
        return "风扇开关";
    }
}
