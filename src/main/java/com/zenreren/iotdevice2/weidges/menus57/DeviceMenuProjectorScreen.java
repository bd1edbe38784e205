/*
 * Paged menu for projector screens that reuses the curtain bean and curtain adapter, with two
 * items per page. The constructor makes one labelled CurtainBean per entry of projectorsData, and
 * setData shows them. deviceClickListener maps the adapter's curtain codes to numbered screen
 * commands, sent for basic.RoomID.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.CurtainBean;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.v57.AdapterCurtainControl;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuProjectorScreen extends DeviceMenuPageHolder<CurtainBean> {

    private AdapterCurtainControl mAdapter = null;

    public DeviceMenuProjectorScreen(Context context, View rootview, RoomBean57.Basic basic, List<RoomBean57.Projector> projectorsData) {
        super(context, rootview, basic, null);

        // Only the size of projectorsData is read here; the projectors' own fields do not reach
        // the beans.
        int screenNum = projectorsData.size();

        List<CurtainBean> list = new ArrayList<>();
        for (int i = 0; i < screenNum; i++) {
            list.add(new CurtainBean("幕布" + (i + 1), DeviceType57.PROJECTORSCREEN));
        }
        setData(list);
    }

    @Override
    public void setData(List<CurtainBean> data) {
        super.setData(data);
        mAdapter = new AdapterCurtainControl(mData, mContext, deviceClickListener);
        mAdapter.setItemNumOfEachPage(2);
        mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int i, String cmd, Object bean) {
            // Three codes are matched and any other code sends nothing. The 0-based position
            // becomes a 1-based screen number.
            if (cmd.equals("窗帘开")) {
                ClickCurtainOn(i);
            } else if (cmd.equals("窗帘暂停")) {
                ClickCurtainPause(i);
            } else if (cmd.equals("窗帘关")) {
                ClickCurtainOff(i);
            }
        }
    };

    private void ClickCurtainOff(int i) {
        // Position 0 gives "幕布1关" and position 2 gives "幕布3关". The open and pause methods below
        // differ only in the suffix.
        SendCommand(new CommandBean57(DeviceType57.CURTAIN, "幕布" + (i + 1) + "关", basic.RoomID));
    }

    private void ClickCurtainPause(int i) {
        SendCommand(new CommandBean57(DeviceType57.CURTAIN, "幕布" + (i + 1) + "停", basic.RoomID));
    }

    private void ClickCurtainOn(int i) {
        SendCommand(new CommandBean57(DeviceType57.CURTAIN, "幕布" + (i + 1) + "开", basic.RoomID));
    }

    @Override
    protected String getTitleText() {
        return "幕布调节";
    }
}
