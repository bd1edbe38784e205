/*
 * Projection screen menu with raise, pause and lower controls. Each button's click listener builds
 * a ProjectorScreen command from the classroom detail and sends it through SendCommand with no
 * callback. The outcome therefore reaches only the control listener.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceType;

public class DeviceMenuProjectorScreenHolder extends DeviceMenuHolder {
    private View
            UpClick = null,
            PauseClick = null,
            DownClick = null;

    public DeviceMenuProjectorScreenHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        super(context, rootView, detail);
    }


    @Override
    protected void initRootView() {
        // Sizing and title setup in super must run before the three buttons are looked up from the
        // same root view.
        super.initRootView();

        UpClick = mRootView.findViewById(R.id.device_projectorscreen_up);
        PauseClick = mRootView.findViewById(R.id.device_projectorscreen_pause);
        DownClick = mRootView.findViewById(R.id.device_projectorscreen_down);

        UpClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detail fields are read at click time, so the command uses whatever values detail
                // holds then.
                CommandBean command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.ProjectorScreen, "投影幕上升", detail.RoomID, detail.ElectricType);
                SendCommand(command, null);
            }
        });
        PauseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause uses the same detail fields as raise and lower; only the command name
                // differs among the three buttons.
                CommandBean command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.ProjectorScreen, "投影幕暂停", detail.RoomID, detail.ElectricType);
                SendCommand(command, null);
            }
        });
        DownClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandBean command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.ProjectorScreen, "投影幕下降", detail.RoomID, detail.ElectricType);
                SendCommand(command, null);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "投影幕开关";
    }
}
