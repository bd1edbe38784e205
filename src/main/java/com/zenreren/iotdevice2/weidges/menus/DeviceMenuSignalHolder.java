/*
 * Shows the signal-source menu. setData stores a list of signal beans and rebinds the views.
 * CheckData then hides every source row and placeholder and reveals only the rows whose bean class
 * appears in the list. Each revealed row gets a listener holding its bean. A click sends, through
 * SendCommand, a CommandBean built from the room detail, the bean's type and a fixed command name.
 * When no booth row ends up visible, three placeholder views are shown and the notebook label is
 * replaced. setData relies on mRootView already holding these view ids.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceSignalBaseBean;
import com.zenreren.iotdevice2.beans.SignalMonitorBean;
import com.zenreren.iotdevice2.beans.SignalNoteBookBean;
import com.zenreren.iotdevice2.beans.SignalProjectorBoothBean;

import java.util.List;

public class DeviceMenuSignalHolder extends DeviceMenuHolder {

    private List<DeviceSignalBaseBean> mSignalDeviceData = null;

    private Holder MonitorHolder = null;
    private Holder NoteBookHolder = null;
    private Holder ProjectorHolder = null;
    private View holderLeft, holderRight, holderCenter;

    public DeviceMenuSignalHolder(Context context, View root, ClassRoomDetailBean detail) {
        super(context, root, detail);
    }

    /**
     * 外围传入数据
     *
     * @param data
     */
    public void setData(List<DeviceSignalBaseBean> data) {
        // Each call replaces the list and rebinds all views, so repeated calls always start again
        // from a fully hidden state.
        this.mSignalDeviceData = data;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        MonitorHolder = new Holder();
        NoteBookHolder = new Holder();
        ProjectorHolder = new Holder();
        MonitorHolder.layout = mRootView.findViewById(R.id.device_signal_layout_monitor);
        MonitorHolder.clickView = mRootView.findViewById(R.id.device_signal_monitor);
        MonitorHolder.text = (TextView) mRootView.findViewById(R.id.device_signal_monitor_text);
        NoteBookHolder.layout = mRootView.findViewById(R.id.device_signal_layout_notebook);
        NoteBookHolder.clickView = mRootView.findViewById(R.id.device_signal_notebook);
        NoteBookHolder.text = (TextView) mRootView.findViewById(R.id.device_signal_notebook_text);
        ProjectorHolder.layout = mRootView.findViewById(R.id.device_signal_layout_projectorbooth);
        ProjectorHolder.clickView = mRootView.findViewById(R.id.device_signal_projectorbooth);
        ProjectorHolder.text = (TextView) mRootView.findViewById(R.id.device_signal_projectorbooth_text);
        holderLeft = mRootView.findViewById(R.id.device_signal_holder_left);
        holderRight = mRootView.findViewById(R.id.device_signal_holder_right);
        holderCenter = mRootView.findViewById(R.id.device_signal_holder_center);
        CheckData();
    }

    /**
     * 检查数据控制UI显示隐藏
     */
    private void CheckData() {
        // Everything is hidden first so rows from an earlier list do not stay visible. With a null
        // list the menu stays empty, placeholders included.
        MonitorHolder.layout.setVisibility(View.GONE);
        NoteBookHolder.layout.setVisibility(View.GONE);
        ProjectorHolder.layout.setVisibility(View.GONE);
        holderLeft.setVisibility(View.GONE);
        holderRight.setVisibility(View.GONE);
        holderCenter.setVisibility(View.GONE);
        if (mSignalDeviceData == null) return;
        // 遍历数据
        for (DeviceSignalBaseBean bean : mSignalDeviceData) {
            // The tests use instanceof, so subclasses match as well. If two beans share a class,
            // the later listener replaces the earlier one on the same view.
            if (bean instanceof SignalMonitorBean)
                setMonitor(MonitorHolder, new MonitorClick(bean));
            else if (bean instanceof SignalNoteBookBean)
                setMonitor(NoteBookHolder, new NoteBookClick(bean));
            else if (bean instanceof SignalProjectorBoothBean)
                setMonitor(ProjectorHolder, new ProjectorBoothClick(bean));
        }
        // 没有展台信号源时，显示占位View并设置笔记本名称
        if (ProjectorHolder.layout.getVisibility() != View.VISIBLE) {
            // Only the booth row's visibility is tested. For example, a list holding just a
            // monitor bean still shows all three placeholders.
            holderLeft.setVisibility(View.VISIBLE);
            holderRight.setVisibility(View.VISIBLE);
            holderCenter.setVisibility(View.VISIBLE);
            NoteBookHolder.text.setText("笔记本电脑");
        }
    }

    /**
     * 为每个设备设置点击
     *
     * @param holder
     * @param click
     */
    private void setMonitor(Holder holder, View.OnClickListener click) {
        // Showing the layout is the mark CheckData later reads to tell which rows were filled.
        holder.layout.setVisibility(View.VISIBLE);
        holder.clickView.setOnClickListener(click);
    }

    /**
     * 每个设备的三个View
     */
    private class Holder {
        /**
         * layout toggles visibility, clickView takes the click, and text is the label; initView
         * fills all three.
         */
        View layout, clickView;
        TextView text;
    }

    /**
     * 显示器控制
     */
    private class MonitorClick implements View.OnClickListener {
        private DeviceSignalBaseBean bean;

        public MonitorClick(DeviceSignalBaseBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // detail is read at click time, so the central IP, port, room id and electric type
            // come from the detail held when the button is pressed. The bean supplies only the
            // device type.
            CommandBean cmd = new CommandBean(detail.CentralIP, detail.CentralPort, bean.getType(), "显示器切换", detail.RoomID, detail.ElectricType);
            SendCommand(cmd, null);
        }
    }

    /**
     * 笔记本控制
     */
    private class NoteBookClick implements View.OnClickListener {
        private DeviceSignalBaseBean bean;

        public NoteBookClick(DeviceSignalBaseBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Same shape as the monitor click. Only the fixed command name differs, and the device
            // type again comes from the bean.
            CommandBean cmd = new CommandBean(detail.CentralIP, detail.CentralPort, bean.getType(), "笔记本电脑切换", detail.RoomID, detail.ElectricType);
            SendCommand(cmd, null);
        }
    }

    /**
     * 展台控制
     */
    private class ProjectorBoothClick implements View.OnClickListener {
        private DeviceSignalBaseBean bean;

        public ProjectorBoothClick(DeviceSignalBaseBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Uses the booth command name. The other fields are taken from detail in the same way
            // as the other two listeners.
            CommandBean cmd = new CommandBean(detail.CentralIP, detail.CentralPort, bean.getType(), "展台切换", detail.RoomID, detail.ElectricType);
            SendCommand(cmd, null);
        }
    }

    @Override
    protected String getTitleText() {
        return "信号源选择";
    }
}
