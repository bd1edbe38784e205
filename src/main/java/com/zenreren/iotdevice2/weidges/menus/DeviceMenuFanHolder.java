/*
 * Shows fan switches as pager pages and turns each on or off press into a DeviceType.Fans
 * CommandBean for the room's central controller. setData builds an AdapterFansControl wired to
 * deviceClickListener. The listener routes 风扇开 to ClickOn and 风扇关 to ClickOff. Each of those maps
 * the position to a command name and calls SendCommand.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceFanBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterFansControl;

import java.util.List;

public class DeviceMenuFanHolder extends DeviceMenuPageHolder<DeviceFanBean> {

    private AdapterFansControl mAdapter = null;

    public DeviceMenuFanHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        super(context, rootView, detail);
    }

    /**
     * super.setData must run first because the adapter reads mData. Indicators are added only when
     * the count is 2 or more.
     */
    @Override
    public void setData(List<DeviceFanBean> data) {
        super.setData(data);
        mAdapter = new AdapterFansControl(mData, mContext,deviceClickListener);
        mViewPager.setAdapter(mAdapter);
        if(mAdapter.getCount() >= 2) addIndicators(mAdapter.getCount());
    }

    /**
     * Any other label is ignored. A null label throws, because equals is called on it.
     */
    private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
        @Override
        public void onClick(int position, String clickItemName, Object extra) {
            if (clickItemName.equals("风扇开")) ClickOn(position, extra);
            else if (clickItemName.equals("风扇关")) ClickOff(position, extra);
        }
    };

    @Override
    protected String getTitleText() {
        return "风扇开关";
    }

    /**
     * Positions 0, 1 and 2 map to 四排灯光关, 五排灯光关 and 六排灯光关, each sent with DeviceType.Fans. Position
     * 3 or higher leaves commandBean null and sends nothing.
     */
    private void ClickOff(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Fans, "四排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Fans, "五排灯光关", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Fans, "六排灯光关", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }

    /**
     * Same three-way mapping with the open commands: position 1 gives 五排灯光开.
     */
    private void ClickOn(int position, Object extra) {
        CommandBean commandBean = null;
        switch (position) {
            case 0:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Fans, "四排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 1:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Fans, "五排灯光开", detail.RoomID, detail.ElectricType);
                break;
            case 2:
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.Fans, "六排灯光开", detail.RoomID, detail.ElectricType);
                break;
        }

        if (commandBean != null) SendCommand(commandBean, null);
    }
}
