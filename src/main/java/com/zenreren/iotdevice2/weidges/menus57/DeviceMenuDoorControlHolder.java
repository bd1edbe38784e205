/*
 * Offers two buttons that ask a door-access service to open or close the room's door for the
 * current user. Both play the optional click sound and call LoadPageData with true or false, which
 * reads the service address from shared preferences, builds a one-entry DoorCtrl request and runs
 * it through NetDataProducer with a DoorBean parser. A reply without error is passed to
 * controlListener as an AccessControl success; errors are logged and shown as a toast. Unlike the
 * socket-based panels, this path does not call SendCommand, so controlListener gets no start
 * event.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.DoorBean;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.DoorCtrlTask;
import com.zenreren.iotdevice2.utils.ClickSound;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuDoorControlHolder extends DeviceMenuHolder {
    private String tag="DeviceMenuDoorControlHolder";

    private View ProjectorOnClick = null;
    private View ProjectorOffClick = null;
    private String roomId;
    private String userId;
    private Context context;

    /**
     * Passes a null device to the base. The base constructor runs initRootView before roomId,
     * userId and context are assigned, so initRootView may use only mRootView; the click handlers
     * read these fields later, at tap time.
     */
    public DeviceMenuDoorControlHolder(Context context, View rootview, RoomBean57.Basic basic,String roomId,String userId) {
        super(context, rootview, basic, null);
        this.roomId=roomId;
        this.userId=userId;
        this.context=context;
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        // Both ids must exist in this panel's layout, or setOnClickListener below fails on a null
        // view.
        ProjectorOnClick = mRootView.findViewById(R.id.device_projector_on);
        ProjectorOffClick = mRootView.findViewById(R.id.device_projector_off);

        ProjectorOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().soundWhileClickDevice()) {
                    ClickSound.getInstance().PlayClickSound();//播放点击声音
                }
                // The listener is told of success by the response callback once the request succeeds.
                LoadPageData(true);
            }
        });
        ProjectorOffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().soundWhileClickDevice()) {
                    ClickSound.getInstance().PlayClickSound();//播放点击声音
                }
                LoadPageData(false);
            }
        });
    }

    /**
     * 发送门禁控制请求
     */
    public void LoadPageData(boolean isdoorctrl) {
        // The two branches differ only in the flag given to RoomAndUser, 1 for true and 0 for
        // false, and in the code reported on success, "门禁开" or "门禁关".
        if (isdoorctrl) {
            // The address is read again on each call, so a changed "DoorAddress" value is used
            // from the next tap on.
            String doorurl = SharedPreferencesUtils.getInstance(context).getStringfromShare("DoorAddress");
            // A single entry pairs this room and user; the request list holds only it.
            DoorCtrlTask.RoomAndUser roomAndUser = new DoorCtrlTask.RoomAndUser(-1, roomId, userId, 1);
            List<DoorCtrlTask.RoomAndUser> roomAndUsers = new ArrayList<>();
            roomAndUsers.add(roomAndUser);
            DoorCtrlTask.DoorCtrl ctrl = new DoorCtrlTask.DoorCtrl(roomAndUsers, "物联网管控");
            // Parser, task and listener are all set before ProduceData is called; the outcome is
            // reported only through the listener below.
            NetDataProducer.Create()
                    .setDataParser(new ObjectDataParser<DoorBean>() {
                        @Override
                        protected TypeToken getTypeToken() {
                            return new TypeToken<DoorBean>() {
                            };
                        }
                    })
                    .setRequestTask(new DoorCtrlTask(doorurl, ctrl))
                    .setDataProduceListener(new DataProduceListener<DoorBean>() {
                        @Override
                        public void onSuccess(ParsedData<DoorBean> parsedData) {
                            // A reply that carries an error is handled like a failure, which logs it
                            // and shows it to the user.
                            if (parsedData.HasError()){
                                // this is the anonymous listener, so the call goes to its own
                                // onFail below, not to the holder.
                                this.onFail("出错了");
                            }else {
                                parsedData.hasData().booleanValue();
                                // Without a controlListener a good reply has no visible effect.
                                if (controlListener != null) {
                                    controlListener.onDeviceControlSuccess(DeviceType57.AccessControl, "门禁开", null);
                                }
                            }
                        }

                        // Runs for failures the producer reports and for error replies sent here
                        // from onSuccess; both log under tag "tj" and show a short toast.
                        @Override
                        public void onFail(String msg) {
                            Log.i("tj",msg);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).ProduceData();
        } else {
            String doorurl = SharedPreferencesUtils.getInstance(context).getStringfromShare("DoorAddress");
            // Same request as the open branch but with flag 0, reported as "门禁关" on success.
            DoorCtrlTask.RoomAndUser roomAndUser = new DoorCtrlTask.RoomAndUser(-1, roomId, userId, 0);
            List<DoorCtrlTask.RoomAndUser> roomAndUsers = new ArrayList<>();
            roomAndUsers.add(roomAndUser);
            DoorCtrlTask.DoorCtrl ctrl = new DoorCtrlTask.DoorCtrl(roomAndUsers, "物联网管控");
            NetDataProducer.Create()
                    .setDataParser(new ObjectDataParser<DoorBean>() {
                        @Override
                        protected TypeToken getTypeToken() {
                            return new TypeToken<DoorBean>() {
                            };
                        }
                    })
                    .setRequestTask(new DoorCtrlTask(doorurl, ctrl))
                    .setDataProduceListener(new DataProduceListener<DoorBean>() {
                        @Override
                        public void onSuccess(ParsedData<DoorBean> parsedData) {
                            if (parsedData.HasError()){
                                this.onFail("出错了");
                            }else {
                                parsedData.hasData().booleanValue();
                                if (controlListener != null) {
                                    controlListener.onDeviceControlSuccess(DeviceType57.AccessControl, "门禁关", null);
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.i("tj",msg);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).ProduceData();

        }
    }

    @Override
    protected String getTitleText() {
        return "门禁控制";
    }
}
