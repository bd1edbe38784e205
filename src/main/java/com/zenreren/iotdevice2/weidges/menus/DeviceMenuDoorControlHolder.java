/*
 * Sends door-access open and close requests for one room and user to a door service whose address
 * is read from shared preferences. initRootView wires two buttons to LoadPageData(true) and
 * LoadPageData(false), and can play a click sound first. LoadPageData builds a DoorCtrl request
 * holding a single RoomAndUser entry and runs it through NetDataProducer with a DoorBean parser. A
 * response without an error is reported to controlListener. Failures are logged and shown as a
 * toast.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.beans.DoorBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.DoorCtrlTask;
import com.zenreren.iotdevice2.utils.ClickSound;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁控制
 */

public class DeviceMenuDoorControlHolder extends DeviceMenuHolder {

    private String tag = "DeviceMenuRoomPowerHolder";
    /**
     * roomId and userId come from the constructor and are sent unchanged in every request.
     */
    private String roomId = null;
    private String userId = null;
    /**
     * Kept for reading shared preferences and for showing toasts.
     */
    private Context context = null;

    /**
     * Found in initRootView; both stay null until that method runs.
     */
    private View ProjectorOnClick = null;
    private View ProjectorOffClick = null;


    public DeviceMenuDoorControlHolder(Context context, View rootView, ClassRoomDetailBean detail, String roomId, String userId) {
        super(context, rootView, detail);
        this.roomId = roomId;
        this.userId = userId;
        this.context = context;
    }

    @Override
    protected void initRootView() {
        // The buttons are looked up in mRootView after the superclass setup. If an id is not in
        // the layout, findViewById returns null and the following setOnClickListener call throws.
        super.initRootView();


        ProjectorOnClick = mRootView.findViewById(R.id.device_projector_on);
        ProjectorOffClick = mRootView.findViewById(R.id.device_projector_off);

        ProjectorOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays only when the app setting allows it, and always before the
                // request starts.
                if (AppContext.getInstance().soundWhileClickDevice()) {
                    ClickSound.getInstance().PlayClickSound();
                }
                // The listener is told of success by the response callback once the request succeeds.
                LoadPageData(true);
            }
        });

        ProjectorOffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().soundWhileClickDevice()) {
                    ClickSound.getInstance().PlayClickSound();
                }
                LoadPageData(false);
            }
        });
    }


    /**
     * The two branches differ only in the last RoomAndUser argument (1 to open, 0 to close) and in
     * the label reported on success (门禁开 or 门禁关). DoorAddress is reread from preferences on every
     * call, so a changed address takes effect on the next press.
     */
    public void LoadPageData(boolean isOpen) {

        if (isOpen) {
            String address = SharedPreferencesUtils.getInstance(context).getStringfromShare("DoorAddress");
            DoorCtrlTask.RoomAndUser roomAndUser = new DoorCtrlTask.RoomAndUser(-1, roomId, userId, 1);
            List<DoorCtrlTask.RoomAndUser> list = new ArrayList<>();
            list.add(roomAndUser);
            // The request targets only the single entry in this list.
            DoorCtrlTask.DoorCtrl doorCtrl = new DoorCtrlTask.DoorCtrl(list, "物联网管控");
            // The parser, request task and listener must all be set before ProduceData is called,
            // because that call starts the request.
            NetDataProducer.Create()
                    .setDataParser(new ObjectDataParser<DoorBean>() {
                        @Override
                        protected TypeToken getTypeToken() {
                            return new TypeToken<DoorBean>() {
                            };
                        }
                    })
                    .setRequestTask(new DoorCtrlTask(address, doorCtrl))
                    .setDataProduceListener(new DataProduceListener<DoorBean>() {
                        @Override
                        public void onSuccess(ParsedData<DoorBean> data) {
                            // An error response goes to onFail, which logs it and shows it to
                            // the user.
                            if (data.HasError()) {
                                onFail("出错了");
                                return;
                            }
                            data.hasData().booleanValue();
                            // Success is reported only when controlListener is set. Both branches
                            // report it as DeviceType.RoomPower.
                            if (controlListener != null) {
                                controlListener.onDeviceControlSuccess(DeviceType.RoomPower, "门禁开", null);
                            }
                        }

                        @Override
                        public void onFail(String tips) {
                            Log.i("tj", tips);
                            // The toast shows the tip text exactly as given, whether it comes from
                            // the request or is the fixed text passed in from onSuccess.
                            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .ProduceData();
        } else {
            // Close branch: the request is built the same way, with 0 as the last RoomAndUser
            // argument.
            String address = SharedPreferencesUtils.getInstance(context).getStringfromShare("DoorAddress");
            DoorCtrlTask.RoomAndUser roomAndUser = new DoorCtrlTask.RoomAndUser(-1, roomId, userId, 0);
            List<DoorCtrlTask.RoomAndUser> list = new ArrayList<>();
            list.add(roomAndUser);
            DoorCtrlTask.DoorCtrl doorCtrl = new DoorCtrlTask.DoorCtrl(list, "物联网管控");
            NetDataProducer.Create()
                    .setDataParser(new ObjectDataParser<DoorBean>() {
                        @Override
                        protected TypeToken getTypeToken() {
                            return new TypeToken<DoorBean>() {
                            };
                        }
                    })
                    .setRequestTask(new DoorCtrlTask(address, doorCtrl))
                    .setDataProduceListener(new DataProduceListener<DoorBean>() {
                        @Override
                        public void onSuccess(ParsedData<DoorBean> data) {
                            if (data.HasError()) {
                                onFail("出错了");
                                return;
                            }
                            data.hasData().booleanValue();
                            if (controlListener != null) {
                                // Reports 门禁关 with the same RoomPower type used by the open
                                // branch.
                                controlListener.onDeviceControlSuccess(DeviceType.RoomPower, "门禁关", null);
                            }
                        }

                        @Override
                        public void onFail(String tips) {
                            Log.i("tj", tips);
                            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .ProduceData();
        }

    }


    /**
     * Fixed title shown for this menu.
     */
    @Override
    protected String getTitleText() {
        return "门禁控制";
    }


}
