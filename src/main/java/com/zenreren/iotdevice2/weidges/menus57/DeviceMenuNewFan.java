/*
 * Builds a paged control menu for a room's fresh-air units. The constructor makes one CurtainBean
 * per unit, counted by device.DeviceNumber, and setData shows them through an AdapterNewFan inside
 * the inherited ViewPager. Taps come back through deviceClickListener, which turns the adapter's
 * code into a numbered command for the room and passes it to SendCommand.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.CurtainBean;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.v57.AdapterNewFan;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuNewFan extends DeviceMenuPageHolder<CurtainBean> {

    private AdapterNewFan mAdapter = null;

    public DeviceMenuNewFan(Context context, View view, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, view, basic, device);
        // A count of zero or less gives an empty list; labels start at 1, so the third unit is
        // named "新风机3".
        int NewFanNum = device.DeviceNumber;
        List<CurtainBean> list = new ArrayList<>();
        for (int i = 0; i < NewFanNum; i++) {
            list.add(new CurtainBean("新风机" + (i + 1), DeviceType57.NEWFAN));
        }
        setData(list);
    }

    @Override
    public void setData(List<CurtainBean> data) {
        super.setData(data);
        // deviceClickListener is already set even when the constructor calls this, because field
        // initializers run before the constructor body.
        mAdapter = new AdapterNewFan(mData, mContext, deviceClickListener);
        mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int i, String cmd, Object bean) {
            // The 0-based position i becomes a 1-based unit number: i = 1 with the low-speed code
            // sends "新风2低速". Codes other than the three matched here send nothing.
            if (cmd.equals("新风机低速")) {
                SendCommand(new CommandBean57(DeviceType57.NEWFAN, "新风" + (i + 1) + "低速", basic.RoomID));
            } else if (cmd.equals("新风机关")) {
                SendCommand(new CommandBean57(DeviceType57.NEWFAN, "新风" + (i + 1) + "关", basic.RoomID));
            } else if (cmd.equals("新风机高速")) {
                SendCommand(new CommandBean57(DeviceType57.NEWFAN, "新风" + (i + 1) + "高速", basic.RoomID));
            }
        }
    };

    @Override
    protected String getTitleText() {
        return "新风机控制";
    }
}
