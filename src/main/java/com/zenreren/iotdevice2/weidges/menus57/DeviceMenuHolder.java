/*
 * Base for the bottom device panels: stores the room, device and view, sizes the panel, binds a
 * title that also closes it, and sends control commands over the app socket. The constructor calls
 * initRootView, which calls findViewIds, and subclasses extend both; because this happens inside
 * the base constructor, subclass fields are not yet initialized then. SendCommand reports a start,
 * writes the command through AppSocketManager, then reports success to controlListener.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.DeviceControlListener57;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.utils.ClickSound;

import java.util.List;

public abstract class DeviceMenuHolder {
    private String tag="云中控设备控制";
    protected Context mContext;
    protected View mRootView;
    protected RoomBean57.Basic basic;
    protected RoomBean57.Device device;
    protected TextView mTitleText = null;//标题
    private View mClickDownView = null;//关闭面板的点击区域
    protected DeviceControlListener57 controlListener;//控制事件监听
    protected OnCloseClickListener onCloseClickListener;//关闭事件监听

    public void setControlListener(DeviceControlListener57 l) {
        this.controlListener = l;
    }

    public void setOnCloseClickListener(OnCloseClickListener l) {
        this.onCloseClickListener = l;
    }

    public DeviceMenuHolder(Context context, View rootview, RoomBean57.Basic basic, RoomBean57.Device device) {
        this.mContext = context;
        this.mRootView = rootview;
        this.basic = basic;
        this.device = device;
        initRootView();
    }

    protected void initRootView() {
        AppContext.getInstance().getWindowHeight();
        int windowWidth = AppContext.getInstance().getWindowWidth();
        int width = windowWidth;
        // Height keeps a 30:75 ratio to width; multiplying first avoids integer truncation, so a
        // width of 1080 gives 32400 / 75 = 432.
        int height = windowWidth * 30 / 75;
        // The root view must already have layout params, or the width assignment fails.
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mRootView.setLayoutParams(layoutParams);
        findViewIds(mRootView);
    }

    protected void findViewIds(View rootView) {
        mTitleText = (TextView) mRootView.findViewById(R.id.bottommenu_titletext);
        mClickDownView = mRootView.findViewById(R.id.bottommenu_existclick);
        // getTitleText is called during construction, so overrides must not depend on subclass
        // fields; every override shown returns a constant.
        mTitleText.setText(getTitleText());
        View.OnClickListener exitlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick();
                }
            }
        };
        mClickDownView.setOnClickListener(exitlistener);
        // Both the close area and the title close the panel only through onCloseClickListener;
        // with none set, taps do nothing.
        mTitleText.setOnClickListener(exitlistener);
    }

    protected abstract String getTitleText();

    public void SendCommand(CommandBean57 commandBean57) {
        if (AppContext.getInstance().soundWhileClickDevice()) {
            ClickSound.getInstance().PlayClickSound();
        }
        if (controlListener != null) {
            // The start callback fires before the socket write and the success callback after it.
            controlListener.onDeviceControlStart(commandBean57.getDeviceType(), commandBean57.getCode());
        }
        sendCommandUseSocket(commandBean57);
    }

    /**
     * 使用socket发送控制命令
     */
    protected void sendCommandUseSocket(CommandBean57 commandBean57) {
        AppSocketMessage sm = AppSocketMessage.getSendMessage((short) 18, (short) 8002, commandBean57.getCommand());
        Logger.e(tag,"使用socket发送控制命令");
        Logger.e(tag,"AppSocketMessage："+sm.toString());
        AppSocketManager.getInstance().Write(sm);
        // Success is reported right after Write returns, without waiting for any reply from the
        // socket.
        if (controlListener != null) {
            controlListener.onDeviceControlSuccess(commandBean57.getDeviceType(), commandBean57.getCode(), null);
        }
    }


    /**
     * 通过设备类型，获取某种类型设备
     */
    public RoomBean57.Device getDevice(List<RoomBean57.Device> deviceList, DeviceType57 deviceType) {
        // Devices are matched by the enum's toString against DeviceType; the first match is
        // returned, entries with a null DeviceType are skipped, and null means no match.
        String dd = deviceType.toString();
        RoomBean57.Device temp = null;
        for (RoomBean57.Device device : deviceList) {
            if (device.DeviceType!=null&&device.DeviceType.equals(dd)) {
                temp = device;break;
            }
        }
        return temp;
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
