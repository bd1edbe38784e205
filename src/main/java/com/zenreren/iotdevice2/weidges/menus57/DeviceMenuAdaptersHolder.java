/*
 * Pages through a room's power-strip sockets and turns each socket's on or off tap into a socket
 * command. setData hands the list to a new AdapterAdaptersControl, whose taps come back through
 * deviceClickListener with a position; ClickOn and ClickOff turn that position into a one-based
 * socket number in the command code sent by the inherited SendCommand.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceAdaptersBean;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.v57.AdapterAdaptersControl;

import java.util.List;

public class DeviceMenuAdaptersHolder extends DeviceMenuPageHolder<DeviceAdaptersBean> {
    private AdapterAdaptersControl mAdapter=null;

    public DeviceMenuAdaptersHolder(Context context, View rootview, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, rootview, basic, device);
    }

    @Override
    public void setData(List<DeviceAdaptersBean> data) {
        super.setData(data);
        mAdapter=new AdapterAdaptersControl(mData,mContext,deviceClickListener);
        this.mViewPager.setAdapter(mAdapter);
        // Page indicators are added only for two or more pages; a single page gets none.
        if (mAdapter.getCount()>=2){
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String Type, Object data) {
            if (Type.equals("开关开")) {
                ClickOn(position);
            } else if (Type.equals("开关关")) {
                ClickOff(position);
            }
        }
    };

    private void ClickOff(int index){
        int num=index+1;
        // Index 0 gives num 1 and the code "插座1关", sent with DeviceType57.POWERSTRIP and
        // basic.RoomID.
        SendCommand(new CommandBean57(DeviceType57.POWERSTRIP,"插座"+num+"关",basic.RoomID));
    }
    private void ClickOn(int index){
        int num=index+1;
        SendCommand(new CommandBean57(DeviceType57.POWERSTRIP,"插座"+num+"开",basic.RoomID));
    }


    @Override
    protected String getTitleText() {
        return "插座开关";
    }
}
