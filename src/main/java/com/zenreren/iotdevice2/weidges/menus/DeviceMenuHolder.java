/*
 * Base for bottom device menus. The constructor sizes the root view and wires the title and close
 * views, then subclasses build CommandBean objects from the classroom detail and hand them to
 * SendCommand. SendCommand plays the optional click sound and tells the control listener a command
 * started. It then routes through the socket or the web API, chosen by a flag copied from
 * AppConstant when the holder is created. The socket path writes one message and reports success
 * at once; the web API path counts sends per command code and reports success or failure from the
 * parsed response.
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

/**
 * 控制设备，可使用socket或者web api发送控制命令
 */
public abstract class DeviceMenuHolder {
    private String tag = "云中控设备控制";

    protected Context mContext;
    /**
     * Copied once per instance, so changing AppConstant.UseSocket later does not switch holders
     * that already exist.
     */
    private Boolean ControlUseSocket = AppConstant.UseSocket;//使用socket控制

    //发送的命令次数  key：命令code，value：发送次数
    protected Map<String, Integer> SendCommandNum = new HashMap<String, Integer>();

    protected View mRootView = null;
    protected TextView mTitleText = null;
    private View mClickDownView = null;

    protected DeviceControlListener controlListener;

    protected ClassRoomDetailBean detail;
    protected OnCloseClickListener onCloseClickListener;

    public void setControlListener(DeviceControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * 设置关闭底部栏按钮监听器
     */
    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }


    /**
     * initRootView runs inside this constructor, so a subclass override runs before the subclass
     * constructor body and must not rely on fields that body assigns, except from click listeners
     * that read them later.
     */
    public DeviceMenuHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        mContext = context;
        mRootView = rootView;
        this.detail = detail;
        initRootView();
    }

    protected abstract String getTitleText();

    /**
     * Width matches the window and height is width*30/75 with integer division, e.g. 1080 px wide
     * gives 432 px tall; the root view must already have layout params because they are changed in
     * place.
     */
    protected void initRootView() {
        //设置大小
        AppContext.getInstance().getWindowHeight();
        int screenWidth = AppContext.getInstance().getWindowWidth();
        int menuHeight = screenWidth * 30 / 75;
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.width = screenWidth;
        params.height = menuHeight;
        mRootView.setLayoutParams(params);

        findViewIds(mRootView);
    }

    /**
     * Views are found through mRootView, not the argument. getTitleText is called here during
     * construction, so subclasses must return a value that needs no subclass field. Both the title
     * and the close view call onCloseClickListener, and with no listener set the click does
     * nothing.
     */
    protected void findViewIds(View rootView) {
        mTitleText = (TextView) mRootView.findViewById(R.id.bottommenu_titletext);
        mClickDownView = mRootView.findViewById(R.id.bottommenu_existclick);

        mTitleText.setText(getTitleText());

        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCloseClickListener != null)
                    onCloseClickListener.onCloseClick();
            }
        };
        mClickDownView.setOnClickListener(closeClickListener);
        mTitleText.setOnClickListener(closeClickListener);
    }

    /**
     * 发送控制命令
     *
     * @param commandBean 控制命令
     * @param back        完成回调
     */
    public void SendCommand(CommandBean commandBean, ICallBack back) {
        if (AppContext.getInstance().soundWhileClickDevice()) {
            ClickSound.getInstance().PlayClickSound();
        }

        // The start event fires before either transport so the listener sees it whichever route is
        // used.
        if (controlListener != null) {
            controlListener.onDeviceControlStart(commandBean.getDeviceType(), commandBean.getCode());
        }

        if (ControlUseSocket) {
            sendCommandUseSocket(commandBean, back);
        } else {
            sendCommandUseWebApi(commandBean, back);
        }
    }

    /**
     * 使用socket发送命令
     */
    private void sendCommandUseSocket(CommandBean commandBean, ICallBack back) {
        AppSocketMessage message;
        // The socket API version flag picks the message type and code pair; the command payload is
        // the same in both branches.
        if (!AppConstant.SOCKET_API_NEW_VERSION) {
            //发送控制命令
            message = AppSocketMessage.getSendMessage(
                    (short) 15,
                    (short) 5001,
                    commandBean.getCommand()
            );
        } else {
            //发送控制命令
            message = AppSocketMessage.getSendMessage(
                    (short) 18,
                    (short) 8002,
                    commandBean.getCommand()
            );
        }

        Logger.e(tag, "使用socket发送控制命令");
        Logger.e(tag, "AppSocketMessage：" + message.toString());
        AppSocketManager.getInstance().Write(message);

        //socket 不监听返回信息
        if (controlListener != null) {
            controlListener.onDeviceControlSuccess(commandBean.getDeviceType(), commandBean.getCode(), null);
        }
    }

    /**
     * 使用web api发送命令
     *
     * @param commandBean 控制命令
     * @param back        完成回调
     */
    private void sendCommandUseWebApi(final CommandBean commandBean, final ICallBack back) {
        Logger.e(tag, "使用web api 发送控制命令");

        // A code with no entry starts at 0 and is stored as 1; existing counts go up by one.
        int sendCommandNum = 0;
        if (SendCommandNum.containsKey(commandBean.getCode())) {
            sendCommandNum = SendCommandNum.get(commandBean.getCode());
        }
        sendCommandNum += 1;
        SendCommandNum.put(commandBean.getCode(), sendCommandNum);

        // The producer gets a parser for DeviceControlTask.OutPutBean, a request task carrying the
        // command, and a listener; ProduceData starts it and the result arrives through onSuccess
        // or onFail.
        NetDataProducer.Create("SendCommand")
                .setDataParser(new ObjectDataParser<DeviceControlTask.OutPutBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<DeviceControlTask.OutPutBean>() {
                        };
                    }
                })
                .setRequestTask(new DeviceControlTask(commandBean))
                .setDataProduceListener(new DataProduceListener<DeviceControlTask.OutPutBean>() {
                    @Override
                    public void onSuccess(ParsedData<DeviceControlTask.OutPutBean> result) {
                        // Without a control listener only the callback runs. With one, success
                        // passes the first parsed item to onDeviceControlSuccess, so getData must
                        // hold at least one element. An error result goes to onFail, with the
                        // message joined to an empty string so a null message becomes the text
                        // null.
                        if (!result.HasError()) {
                            if (controlListener != null) {
                                if (result.HasError()) {
                                    onFail(result.getErrorMsg() + "");
                                } else {
                                    controlListener.onDeviceControlSuccess(commandBean.getDeviceType(), commandBean.getCode(), result.getData().get(0));

                                    if (back != null) {
                                        back.onBack();
                                    }
                                }
                            } else {
                                if (back != null) {
                                    back.onBack();
                                }
                            }
                        } else {
                            onFail(result.getErrorMsg() + "");
                        }
                    }

                    @Override
                    public void onFail(String e) {
                        if (controlListener != null) {
                            controlListener.onDeviceControlFail(commandBean.getDeviceType(), commandBean.getCode(), e);
                        }

                        if (back != null) {
                            back.onBack();
                        }
                    }
                })
                .ProduceData();
    }

    /**
     * 底部菜单关闭按钮接口
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
