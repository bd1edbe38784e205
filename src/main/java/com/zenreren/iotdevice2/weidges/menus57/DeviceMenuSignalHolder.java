/*
 * Shows a signal-source panel with monitor and notebook rows inside a menu holder's root view,
 * turning a list of signal beans into visible rows whose clicks send switch commands for the room.
 * setData stores the list and runs initView, which looks up the row views and calls CheckData.
 * CheckData hides every row and spacer, then makes visible and wires one row for each matching
 * bean type. Each click listener keeps its bean and builds a CommandBean57 from the bean's type, a
 * fixed command text and basic.RoomID, then hands it to SendCommand. No views are looked up until
 * setData is called.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceSignalBaseBean57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.beans.v57.SignalMonitorBean57;
import com.zenreren.iotdevice2.beans.v57.SignalNoteBookBean57;

import java.util.List;

public class DeviceMenuSignalHolder extends DeviceMenuHolder {

    /**
     * Null until setData runs; CheckData treats null as a list with nothing to show.
     */
    private List<DeviceSignalBaseBean57> mSignalDeviceData = null;
    private Holder MonitorHolder = null;
    private Holder NoteBookHolder = null;
    private Holder ProjectorHolder = null;
    private View holderLeft,holderRight,holderCenter;


    public DeviceMenuSignalHolder(Context context, View root, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, root, basic, device);
    }

    /**
     * Must be called before any row is usable, because the Holder fields stay null until initView
     * runs here. Each call rebuilds the holders and re-evaluates visibility, so it can be repeated
     * with new data.
     */
    public void setData(List<DeviceSignalBaseBean57> data) {
        this.mSignalDeviceData = data;
        initView();
    }


    /**
     * Groups the three views of one source row: the container that is toggled visible, the view
     * that takes clicks, and its label.
     */
    private class Holder {
        View layout;
        View clickView;
        TextView text;
    }


    private void initView() {
        MonitorHolder = new Holder();
        NoteBookHolder = new Holder();
        ProjectorHolder = new Holder();

        MonitorHolder.layout = mRootView.findViewById(R.id.device_signal_layout_monitor);
        MonitorHolder.clickView = mRootView.findViewById(R.id.device_signal_monitor);
        MonitorHolder.text = mRootView.findViewById(R.id.device_signal_monitor_text);

        NoteBookHolder.layout = mRootView.findViewById(R.id.device_signal_layout_notebook);
        NoteBookHolder.clickView = mRootView.findViewById(R.id.device_signal_notebook);
        NoteBookHolder.text = mRootView.findViewById(R.id.device_signal_notebook_text);

        ProjectorHolder.layout = mRootView.findViewById(R.id.device_signal_layout_projectorbooth);
        ProjectorHolder.clickView = mRootView.findViewById(R.id.device_signal_projectorbooth);
        ProjectorHolder.text = mRootView.findViewById(R.id.device_signal_projectorbooth_text);

        holderLeft = mRootView.findViewById(R.id.device_signal_holder_left);
        holderRight = mRootView.findViewById(R.id.device_signal_holder_right);
        holderCenter = mRootView.findViewById(R.id.device_signal_holder_center);

        CheckData();
    }


    /**
     * Resets everything to hidden first, so a repeat call with fewer beans leaves no row visible
     * from the previous list.
     */
    private void CheckData() {
        MonitorHolder.layout.setVisibility(View.GONE);
        NoteBookHolder.layout.setVisibility(View.GONE);
        ProjectorHolder.layout.setVisibility(View.GONE);
        holderLeft.setVisibility(View.GONE);holderRight.setVisibility(View.GONE);holderCenter.setVisibility(View.GONE);

        // With null data every row and spacer stays hidden, and the spacer and label step below is
        // skipped.
        if (mSignalDeviceData == null)
            return;

        // Beans of any other subclass are ignored. If two beans share a type, the later bean's
        // listener replaces the earlier one on the same row.
        for (DeviceSignalBaseBean57 signalBean : mSignalDeviceData) {
            if (signalBean instanceof SignalMonitorBean57) {
                setMonitor(MonitorHolder, new MonitorClick(signalBean));
                continue;
            }

            if (signalBean instanceof SignalNoteBookBean57) {
                setMonitor(NoteBookHolder,  new NoteBookClick(signalBean));
                continue;
            }
        }

        // Nothing in CheckData shows the projector row, so with non-null data this branch always
        // runs: it shows the three spacers and sets the notebook label.
        if(ProjectorHolder.layout.getVisibility()!=View.VISIBLE)
        {
            holderLeft.setVisibility(View.VISIBLE);holderRight.setVisibility(View.VISIBLE);holderCenter.setVisibility(View.VISIBLE);
            NoteBookHolder.text.setText("笔记本电脑");
        }
    }


    /**
     * Used for both source types despite its name: it makes the given row visible and attaches its
     * listener.
     */
    private void setMonitor(Holder signalMonitor, View.OnClickListener listener) {
        signalMonitor.layout.setVisibility(View.VISIBLE);
        signalMonitor.clickView.setOnClickListener(listener);
    }



    /**
     * Keeps the bean so the command carries its type; the room id is read from basic at click
     * time.
     */
    private class MonitorClick implements View.OnClickListener {

        private DeviceSignalBaseBean57 bean;

        public MonitorClick(DeviceSignalBaseBean57 bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            SendCommand(new CommandBean57(bean.getType(), "显示器切换", basic.RoomID));
        }
    }

    private class NoteBookClick implements View.OnClickListener {

        private DeviceSignalBaseBean57 bean;

        public NoteBookClick(DeviceSignalBaseBean57 bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            SendCommand(new CommandBean57(bean.getType(), "笔记本电脑切换", basic.RoomID));
        }
    }



    @Override
    protected String getTitleText() {
        return "信号源选择";
    }

}
