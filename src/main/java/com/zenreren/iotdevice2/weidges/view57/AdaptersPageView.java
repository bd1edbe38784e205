/*
 * Builds one page of up to three on/off switch rows from a list of device beans and forwards
 * button taps to a shared listener. getView inflates the layout on its first call and caches it,
 * so initView looks up the rows and binds listeners only once per instance. Each row gets a
 * position equal to startIndex plus its place in the list. A tap passes the listener that
 * position, an action string for on or off, and the row's bean.
 */
package com.zenreren.iotdevice2.weidges.view57;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.DeviceAdaptersBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;

import java.util.List;

/**
 * 用于显示一页的开关控制器
 */

public class AdaptersPageView {
    private Context mContext;
    private View mView;
    private Holder mHolder1, mHolder2, mHolder3;
    private List<DeviceAdaptersBean> mData;
    private OnDeviceClickListener clickListener;
    /**
     * Position of the first bean on this page; for example, startIndex 6 makes the three rows
     * report 6, 7 and 8.
     */
    private int startIndex;

    public AdaptersPageView(Context mContext, List<DeviceAdaptersBean> mData, int startIndex, OnDeviceClickListener clickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.startIndex = startIndex;
        this.clickListener = clickListener;
    }

    /**
     * Returns the same View on every call: the first call inflates view_device_switch with no
     * parent and fills it through initView, and later calls skip both steps.
     */
    public View getView() {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.view_device_switch, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View view) {
        mHolder1 = new Holder();
        mHolder2 = new Holder();
        mHolder3 = new Holder();
        mHolder1.Layout = view.findViewById(R.id.device_switch_1layout);
        mHolder1.Title = view.findViewById(R.id.device_switch_1_title);
        mHolder1.Off = view.findViewById(R.id.device_switch_1_off);
        mHolder1.On = view.findViewById(R.id.device_switch_1_on);

        mHolder2.Layout = view.findViewById(R.id.device_switch_2layout);
        mHolder2.Title = view.findViewById(R.id.device_switch_2_title);
        mHolder2.Off = view.findViewById(R.id.device_switch_2_off);
        mHolder2.On = view.findViewById(R.id.device_switch_2_on);

        mHolder3.Layout = view.findViewById(R.id.device_switch_3layout);
        mHolder3.Title = view.findViewById(R.id.device_switch_3_title);
        mHolder3.Off = view.findViewById(R.id.device_switch_3_off);
        mHolder3.On = view.findViewById(R.id.device_switch_3_on);

        // With a null or empty list, every row is hidden and no listener is set, so the page shows
        // nothing clickable.
        if (mData == null || mData.size() == 0) {
            mHolder1.Layout.setVisibility(View.GONE);
            mHolder2.Layout.setVisibility(View.GONE);
            mHolder3.Layout.setVisibility(View.GONE);
            return;
        }
        // Rows beyond the list size are hidden. A list longer than three matches no branch, so all
        // three rows stay visible but none gets a title or a listener.
        if (mData.size() == 3) {
            RegisterHolder(mHolder1, mData.get(0), startIndex);
            RegisterHolder(mHolder2, mData.get(1), startIndex + 1);
            RegisterHolder(mHolder3, mData.get(2), startIndex + 2);
        } else if (mData.size() == 2) {
            RegisterHolder(mHolder1, mData.get(0), startIndex);
            RegisterHolder(mHolder2, mData.get(1), startIndex + 1);
            mHolder3.Layout.setVisibility(View.GONE);
        } else if (mData.size() == 1) {
            RegisterHolder(mHolder1, mData.get(0), startIndex);
            mHolder2.Layout.setVisibility(View.GONE);
            mHolder3.Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the row title and wires On and Off to report the same index and bean with different
     * action strings. A null bean leaves the row visible with the layout's default text and no
     * listeners.
     */
    private void RegisterHolder(Holder holder, final DeviceAdaptersBean bean, final int index) {
        if (bean == null)
            return;
        holder.Title.setText(bean.getDeviceName());
        holder.On.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns taps into no-ops.
                if (clickListener != null)
                    clickListener.onClick(index, "开关开", bean);
            }
        });
        holder.Off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClick(index, "开关关", bean);

            }
        });
    }

    /**
     * Holds the row container used for hiding, the title, and the two buttons that initView finds
     * by id.
     */
    private class Holder {
        View Layout;
        View On, Off;
        TextView Title;
    }
}
