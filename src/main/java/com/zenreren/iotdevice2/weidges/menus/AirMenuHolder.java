/*
 * Holds a device control panel that lives inside an existing view, sizing it and sending device
 * commands from it. At construction the panel is set to the full window width and 450dp high. The
 * title text and the down arrow both call the close listener. SendCommand plays an optional click
 * sound, tells the control listener a command has started, then sends it either over the app
 * socket or as a web API request, as the socket flag says. The socket path reports success as soon
 * as the message is written, while the web API path reports its result later, when the request's
 * listener fires.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.interfaces.DeviceControlListener;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.requesttasks.DeviceControlTask;
import com.zenreren.iotdevice2.utils.ClickSound;

import java.util.HashMap;
import java.util.Map;

public abstract class AirMenuHolder {

    protected Context mContext;
    //空调控制面板
    protected View mRootView;
    private  String tag="云中控设备控制";
    /**
     * Copied from AppConstant.UseSocket when the instance is created, so each holder keeps the
     * transport it started with.
     */
    private Boolean ControlUseSocket = AppConstant.UseSocket;

    /**
     * Per command code, how many times the web API path has sent that code; in this class it is
     * only written, never reset.
     */
    protected Map<String , Integer> SendCommandNum=new HashMap<>();

    /**
     * 标题
     */
    protected TextView mTitleText = null;
    /**
     * 下箭头
     */
    private View mClickDownView = null;
    /**
     * Room details that subclasses use to fill the address, room and type fields of the commands
     * they build.
     */
    protected ClassRoomDetailBean detail;

    /**
     * initRootView runs here, and it calls findViewIds and the abstract getTitleText before any
     * subclass field initializers or constructor bodies run, so an override of getTitleText must
     * not rely on subclass fields.
     */
    public AirMenuHolder(Context context , View rootView, ClassRoomDetailBean detail){
        mContext = context;
        mRootView = rootView;
        this.detail = detail;
        initRootView();
    }

    protected DeviceControlListener controlListener;
    public void setControlListener(DeviceControlListener controlListener) {
        this.controlListener = controlListener;
    }

    protected OnCloseClickListener onCloseClickListener;
    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    /**
     * mRootView must already have layout params, which it gets from its parent or from inflation
     * with a parent; they are changed in place and set back.
     */
    protected void initRootView(){
        int screenHeight = AppContext.getInstance().getWindowHeight();
        int screenWidth = AppContext.getInstance().getWindowWidth();
        int height = dip2px(mContext, 450);
        int width = screenWidth;

        //设置根布局的宽高
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mRootView.setLayoutParams(lp);
        findViewIds(mRootView);

    }

    /**
     * The 0.5 rounds to the nearest pixel instead of truncating: at density 2.0, 450dp gives
     * 900.5, which becomes 900.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    abstract protected String getTitleText() ;

    protected void findViewIds(View rootView){
        mTitleText = mRootView.findViewById(R.id.bottommenu_titletext);
        mClickDownView = mRootView.findViewById(R.id.bottommenu_existclick);

        mTitleText.setText(getTitleText());
        View.OnClickListener existListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCloseClickListener!=null)
                {
                    onCloseClickListener.onCloseClick();
                }
            }
        };

        mClickDownView.setOnClickListener(existListener);
        mTitleText.setOnClickListener(existListener);

    }


    /**
     * 发送控制命令
     */

    public void SendCommand(CommandBean command, ICallBack Callback)
    {
        // Feedback comes first, so the sound plays even if sending fails later.
        if(AppContext.getInstance().soundWhileClickDevice())
            ClickSound.getInstance().PlayClickSound();

        // The start event always comes before that command's success or fail event on either path.
        if(controlListener!=null)
            controlListener.onDeviceControlStart(command.getDeviceType(),command.getCode());
        if(ControlUseSocket)
            sendCommandUseSocket(command, Callback);
        else
            sendCommandUseWebApi(command,Callback);
    }

    /**
     * 使用socket 发送 控制命令
     * @param command
     * @param Callback
     */
    private void sendCommandUseSocket(CommandBean command, ICallBack Callback)
    {
        // The fixed values 15 and 5001 wrap the command's payload into a socket message.
        AppSocketMessage sendMessage= AppSocketMessage.getSendMessage((short) 15, (short) 5001, command.getCommand());
        Logger.e(tag,"使用socket发送控制命令");
        Logger.e(tag,"AppSocketMessage："+sendMessage.toString());
        AppSocketManager.getInstance().Write(sendMessage);
        // Success is reported right after the write, with null data, and Callback is not called on
        // this path.
        if(controlListener!=null)
            controlListener.onDeviceControlSuccess(command.getDeviceType(),command.getCode(),null);
    }

    /**
     * 使用Web api 发送控制命令
     * @param command
     * @param Callback
     */
    private void sendCommandUseWebApi(final CommandBean command, final ICallBack Callback)
    {
        Logger.e(tag,"使用web api 发送控制命令");
        // Example: the first send of a code stores 1 and the second stores 2.
        int num=0;
        if(SendCommandNum.containsKey(command.getCode()))
            num=SendCommandNum.get(command.getCode());
        num++;
        SendCommandNum.put(command.getCode(),num);

        // The request runs asynchronously; the parser turns the response into OutPutBean through
        // the TypeToken, and the result comes back through the listener below.
        NetDataProducer.Create("SendCommand")
                .setDataParser(new ObjectDataParser<DeviceControlTask.OutPutBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<DeviceControlTask.OutPutBean>(){};
                    }
                })
                .setRequestTask(new DeviceControlTask(command))
                .setDataProduceListener(new DataProduceListener<DeviceControlTask.OutPutBean>() {

                    @Override
                    public void onSuccess(ParsedData<DeviceControlTask.OutPutBean> mList) {
                        // With no error and a listener set, the first element of the data list is
                        // passed on, so the list must hold at least one element. With no listener,
                        // only Callback is called. On error, onFail reports a fixed message.
                        if (!mList.HasError()) {
                            if (controlListener != null) {
                                if (mList.HasError())
                                    onFail("" + mList.getErrorMsg());
                                else {
                                    controlListener.onDeviceControlSuccess(command.getDeviceType(), command.getCode(), mList.getData().get(0));
                                    if (Callback != null)
                                        Callback.onBack();
                                }
                            } else {
                               if (Callback != null)
                                Callback.onBack();
                            }
                        } else {
                            onFail("SendCommand return no data");
                        }
                    }

                    // Callback is called on failure as well, so a caller on the web API path gets
                    // onBack for both outcomes.
                    @Override
                    public void onFail(String strMsg) {
                        if (controlListener != null)
                            controlListener.onDeviceControlFail(command.getDeviceType(),command.getCode(),strMsg);
                        if (Callback != null)
                            Callback.onBack();
                    }

                }).ProduceData();
    }


    public interface OnCloseClickListener
    {
        public void onCloseClick();
    }


}
