/*
 * Projector on/off menu: each of two views builds a projector command from the classroom detail
 * and sends it with no callback. The command's brand is the first projector's model name, or an
 * empty string when the list is empty.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.beans.ProjectorBean;

import java.util.List;

public class DeviceMenuProjectorHolder extends DeviceMenuHolder {
    private View ProjectorOnClick = null;
    private View ProjectorOffClick = null;

    private List<ProjectorBean> projectors;

    public DeviceMenuProjectorHolder(Context context, View rootView, ClassRoomDetailBean detail,
                                     List<ProjectorBean> projectors) {
        // projectors is assigned after super has already run initRootView; the listeners read it
        // only on click, so it is set by then.
        super(context, rootView, detail);
        this.projectors = projectors;
    }


    @Override
    protected void initRootView() {
        // super.initRootView sizes the root and wires the title before the on and off views are
        // looked up in the same layout.
        super.initRootView();

        ProjectorOnClick = mRootView.findViewById(R.id.device_projector_on);
        ProjectorOffClick = mRootView.findViewById(R.id.device_projector_off);

        ProjectorOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandBean command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Projector, "投影仪开", detail.RoomID, detail.ElectricType) {
                    // The brand is worked out at send time from the held list, and joining an
                    // empty string turns a null ModelName into the text null.
                    @Override
                    public String getBrand() {
                        return projectors.size() > 0 ? projectors.get(0).ModelName + "" : "";
                    }
                };
                SendCommand(command, null);
            }
        });
        ProjectorOffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandBean command = new CommandBean(detail.CentralIP, detail.CentralPort,
                        DeviceType.Projector, "投影仪关", detail.RoomID, detail.ElectricType) {
                    @Override
                    public String getBrand() {
                        return projectors.size() > 0 ? projectors.get(0).ModelName + "" : "";
                    }
                };
                SendCommand(command, null);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "投影仪/大屏开关";
    }
}
