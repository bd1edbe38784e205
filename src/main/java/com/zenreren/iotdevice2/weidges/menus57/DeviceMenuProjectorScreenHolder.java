/*
 * Shows three fixed buttons that raise, pause or lower the room's projector screen. initRootView
 * finds the buttons in the root view, and each click sends one constant projector command for
 * basic.RoomID through SendCommand. No screen index is part of these commands.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;

import java.util.List;

public class DeviceMenuProjectorScreenHolder extends DeviceMenuHolder {

    private View UpClick = null;
    private View PauseClick = null;
    private View DownClick = null;

    public DeviceMenuProjectorScreenHolder(Context context, View rootview, RoomBean57.Basic basic, List<RoomBean57.Projector> projectorsData) {
        super(context, rootview, basic, null);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        // All three ids must exist in the root view, because each result is used at once to attach
        // a listener.
        UpClick = mRootView.findViewById(R.id.device_projectorscreen_up);
        PauseClick = mRootView.findViewById(R.id.device_projectorscreen_pause);
        DownClick = mRootView.findViewById(R.id.device_projectorscreen_down);
        UpClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons use the same device type; only the command code tells the
                // actions apart.
                SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影幕上升", basic.RoomID));
            }
        });
        PauseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影幕暂停", basic.RoomID));
            }
        });
        DownClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影幕下降", basic.RoomID));
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "投影幕开关";
    }
}
