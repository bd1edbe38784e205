/*
 * Shows a fixed on/off pair for the room's projector or large screen. initRootView finds the two
 * buttons in the root view and wires each one to send a single fixed projector command for
 * basic.RoomID through SendCommand.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;

import java.util.List;

public class DeviceMenuProjectorHolder extends DeviceMenuHolder {

    private View ProjectorOnClick = null;
    private View ProjectorOffClick = null;

    public DeviceMenuProjectorHolder(Context context, View rootview, RoomBean57.Basic basic, List<RoomBean57.Projector> projectorsData) {
        super(context, rootview, basic, null);

        projectorsData.size();
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        // Both ids must exist in the root view's layout, because a null result from findViewById
        // would make the setOnClickListener calls below throw.
        ProjectorOnClick = mRootView.findViewById(R.id.device_projector_on);
        ProjectorOffClick = mRootView.findViewById(R.id.device_projector_off);
        ProjectorOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影仪开", basic.RoomID));
            }
        });
        ProjectorOffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCommand(new CommandBean57(DeviceType57.PROJECTOR, "投影仪关", basic.RoomID));
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "投影仪/大屏开关";
    }
}
