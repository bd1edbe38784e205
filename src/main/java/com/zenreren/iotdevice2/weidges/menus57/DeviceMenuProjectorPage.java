/*
 * Paged menu that lists one item per projector of the room, three per page. The constructor wraps
 * each RoomBean57.Projector in a DeviceAdaptersBean, and setData shows them through
 * AdapterAdaptersControl. Taps return through deviceClickListener to ClickOn or ClickOff, which
 * build a name-based command. The overridden SendCommand then delivers it over the socket.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceAdaptersBean;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.v57.AdapterAdaptersControl;
import com.zenreren.iotdevice2.utils.ClickSound;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuProjectorPage extends DeviceMenuPageHolder<DeviceAdaptersBean> {

    private AdapterAdaptersControl mAdapter = null;

    public DeviceMenuProjectorPage(Context context, View rootview, RoomBean57.Basic basic, List<RoomBean57.Projector> projectorsData) {
        super(context, rootview, basic, null);

        int projectorsNum = projectorsData.size();

        List<DeviceAdaptersBean> list = new ArrayList<>();
        for (int i = 0; i < projectorsNum; i++) {
            // Labels are numbered from 1 in list order. The bean keeps the projector itself in
            // data so the click handlers can read its name.
            DeviceAdaptersBean deviceAdaptersBean = new DeviceAdaptersBean("投影仪" + (i + 1));
            deviceAdaptersBean.data = projectorsData.get(i);
            deviceAdaptersBean.type = DeviceType57.POWERSTRIP;
            list.add(deviceAdaptersBean);
        }
        setData(list);
    }

    @Override
    public void setData(List<DeviceAdaptersBean> data) {
        super.setData(data);
        //投影仪通用控制
        mAdapter = new AdapterAdaptersControl(mData, mContext, deviceClickListener);
        mAdapter.setItemNumOfEachPage(3);
        mViewPager.setAdapter(mAdapter);
        if (mAdapter.getCount() >= 2) {
            addIndicators(mAdapter.getCount());
        }
    }

    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String code, Object data) {
            // Only the two switch codes act; any other code is ignored.
            if (code.equals("开关开")) {
                ClickOn(position, data);
            } else if (code.equals("开关关")) {
                ClickOff(position, data);
            }
        }
    };

    private void ClickOff(int position, Object data) {
        DeviceAdaptersBean deviceAdaptersBean = (DeviceAdaptersBean) data;
        // The tapped bean must carry a Projector in data, as the constructor sets it. The command
        // uses ProjectorName rather than the position, so a projector named A gives "投影仪A关".
        RoomBean57.Projector projector = (RoomBean57.Projector) deviceAdaptersBean.data;
        SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影仪" + projector.ProjectorName + "关", basic.RoomID));
    }

    private void ClickOn(int position, Object data) {
        DeviceAdaptersBean deviceAdaptersBean = (DeviceAdaptersBean) data;
        RoomBean57.Projector projector = (RoomBean57.Projector) deviceAdaptersBean.data;
        SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影仪" + projector.ProjectorName + "开", basic.RoomID));
    }

    @Override
    public void SendCommand(CommandBean57 command) {
        if (AppContext.getInstance().soundWhileClickDevice()) {
            ClickSound.getInstance().PlayClickSound();
        }
        if (controlListener != null) {
            controlListener.onDeviceControlStart(command.getDeviceType(), command.getCode());
        }
        sendCommandUseSocket(command);
    }

    @Override
    protected String getTitleText() {
        return "投影仪控制";
    }
}
