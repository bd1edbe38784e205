/*
 * Base for air-conditioner style control panels. It sizes the supplied root view to the window
 * width and a fixed height, takes the title text from the subclass, and wires both the title and
 * the close area to the close listener. Subclass controls call SendCommand, which may play a click
 * sound, notifies the control listener of start and success, tags the command code with the
 * selected unit number, and writes it to the shared socket manager as one message.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.interfaces.DeviceControlListener57;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.utils.ClickSound;

/**
 * 空调类设备公用的父控制界面
 */

public abstract class AirMenuHolder {
    private String tag="云中控设备控制";


    protected View mRootView;
    protected Context mContext;

    protected RoomBean57.Basic basic;

    /**
     * Zero-based index of the unit being controlled; the socket code sends it one-based.
     */
    protected int CurrentAirConditionIndex=0;


    /***顶部布局*/
    protected TextView mTitleText = null;
    private View mClickDownView=null;
    protected DeviceMenuHolder.OnCloseClickListener onCloseClickListener;//菜单的关闭事件监听

    protected DeviceControlListener57 controlListener;

    public void setControlListener(DeviceControlListener57 listener) {
        this.controlListener = listener;
    }

    public void setOnCloseClickListener(DeviceMenuHolder.OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }


    public AirMenuHolder(Context context, View rootView, RoomBean57.Basic basic){
        mContext=context;
        mRootView=rootView;
        this.basic=basic;
        initRootView();
    }
    protected  void initRootView(){
        int mWindowWidth = AppContext.getInstance().getWindowWidth();
        // 500dp converted to pixels, so the panel keeps the same physical height across screen
        // densities.
        int mWindowHeight=dip2px(mContext,500);

        // The root view must already carry layout params; they are edited in place and set back so
        // the new size takes effect.
        ViewGroup.LayoutParams layoutParams=mRootView.getLayoutParams();
        layoutParams.width=mWindowWidth;
        layoutParams.height=mWindowHeight;
        mRootView.setLayoutParams(layoutParams);

        findViewIds(mRootView);
    }
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10.5dp at density 1.5 is 15.75, plus 0.5
        // gives 16.25, truncated to 16.
        return (int) (dpValue * scale + 0.5f);
    }
    protected void findViewIds(View rootView){
        mTitleText= (TextView) mRootView.findViewById(R.id.bottommenu_titletext);
        mClickDownView=mRootView.findViewById(R.id.bottommenu_existclick);
        mTitleText.setText(getTitleText());
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCloseClickListener!=null)
                    onCloseClickListener.onCloseClick();
            }
        };

        mClickDownView.setOnClickListener(listener);
        // The title uses the same listener, so tapping it closes the panel too.
        mTitleText.setOnClickListener(listener);
    }
    /**
     * Called from the constructor through initRootView before subclass field initializers have
     * run, so an override cannot rely on subclass fields.
     */
    protected abstract String getTitleText();

    /**
     * 发送控制指令
     * @param new_command  最新的设备状态
     * @param callBack
     */
    public void SendCommand(CommandBean57 new_command, ICallBack callBack){
        // The click sound depends on an app-wide setting that is checked on every send.
        if(AppContext.getInstance().soundWhileClickDevice()) {
            ClickSound.getInstance().PlayClickSound();
        }
        /*****开启设备控制******/
        if(controlListener!=null){
            controlListener.onDeviceControlStart(new_command.getDeviceType(), new_command.getCode());
        }
        //发送控制指令
        sendCommandUseSocket(new_command);
    }

    /**
     * 使用Socket发送控制指令
     * @param command
     */
    private void sendCommandUseSocket(CommandBean57 command) {
        /********消息回调********/
        if(controlListener!=null){
            // Success is reported with the device type and code as they are before the unit suffix
            // is appended below.
            controlListener.onDeviceControlSuccess(command.getDeviceType(), command.getCode(), null);
        }
        /***********设置设备控制命令的code，并且发送命令**********/
        command.Code=command.Code+"_"+(CurrentAirConditionIndex+1);
        // The command object itself now carries a code ending in the one-based unit number, so
        // index 0 turns code X into X_1, and the caller sees the changed code.
        AppSocketMessage socketMessage= AppSocketMessage.getSendMessage((short) 0x0012,(short) 0x1F42,command.getCommand());
        Logger.e(tag,"使用socket发送控制命令");
        Logger.e(tag,"AppSocketMessage："+socketMessage.toString());
        // Hands the message to the singleton socket manager for writing.
        AppSocketManager.getInstance().Write(socketMessage);
    }

    public interface OnCloseClickListener{
        void onCloseClick();
    }
}
