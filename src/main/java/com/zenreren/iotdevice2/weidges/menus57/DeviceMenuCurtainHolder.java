/*
 * Shows one control page per curtain in a room and sends open, pause or close commands for the
 * chosen curtain. The constructor makes DeviceNumber labelled beans and passes them to setData,
 * which builds an AdapterCurtainControl and attaches it to the view pager. Taps come back through
 * deviceClickListener and are mapped to a command code with a one-based curtain number.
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

public class DeviceMenuCurtainHolder extends DeviceMenuPageHolder<CurtainBean> {
    private AdapterCurtainControl mAdapter = null;

    public DeviceMenuCurtainHolder(Context context, View rootview, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, rootview, basic, device);
        // A DeviceNumber of 0 or less leaves the list empty and adds no indicators; 3 gives labels
        // "窗帘1" to "窗帘3".
        int deviceNumber = device.DeviceNumber;
        List<CurtainBean> beans = new ArrayList<>();
        for (int i = 0; i < deviceNumber; i++) {
            beans.add(new CurtainBean("窗帘" + (i + 1), DeviceType57.CURTAIN));
        }
        // deviceClickListener is already set here, since field initializers run right after
        // super() returns and before this body.
        setData(beans);
    }

    @Override
    public void setData(List<CurtainBean> data) {
        super.setData(data);
        mAdapter = new AdapterCurtainControl(mData, mContext, deviceClickListener);
        this.mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String Type, Object data) {
            if (Type.equals("窗帘开")) {
                ClickCurtainOn(position);
            } else if (Type.equals("窗帘暂停")) {
                // The pause type "窗帘暂停" is sent with the shorter "停" in the code, so position 1
                // gives "窗帘2停".
                ClickCurtainPause(position);
            } else if (Type.equals("窗帘关")) {
                ClickCurtainOff(position);
            }
        }
    };

    private void ClickCurtainOff(int index) {
        int num = index + 1;
        SendCommand(new CommandBean57(DeviceType57.CURTAIN, "窗帘" + num + "关", basic.RoomID));
    }

    private void ClickCurtainPause(int index) {
        int num = index + 1;
        SendCommand(new CommandBean57(DeviceType57.CURTAIN, "窗帘" + num + "停", basic.RoomID));
    }

    private void ClickCurtainOn(int index) {
        int num = index + 1;
        SendCommand(new CommandBean57(DeviceType57.CURTAIN, "窗帘" + num + "开", basic.RoomID));
    }


    @Override
    protected String getTitleText() {
        return "窗帘调节";
    }
}
