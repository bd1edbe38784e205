/*
 * Builds one page of fan controls with up to three rows and reports On and Off presses through
 * OnDeviceClickListener. getView inflates the layout on its first call and caches it. initView
 * finds each row's views, hides rows that have no bean and binds the rest. Unlike the curtain
 * page, each row gets its own index counting up from startIndex, and the title shows the device
 * name alone.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.DeviceFanBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;

import java.util.List;

public class FansPageView {

    private Context mContext;
    private View mView;
    private List<DeviceFanBean> mData;
    private Holder mHolder1;
    private Holder mHolder2;
    private Holder mHolder3;

    /**
     * Index of the first fan on this page. Row n gets startIndex + n - 1, so a page that starts at
     * 3 reports 3, 4 and 5.
     */
    private int startIndex = 0;
    private OnDeviceClickListener clickListener;

    public FansPageView(Context context, List<DeviceFanBean> curtainBas, int startIndex,
                        OnDeviceClickListener clickListener) {
        this.mContext = context;
        this.mData = curtainBas;
        this.startIndex = startIndex;
        this.clickListener = clickListener;
    }

    /**
     * Repeated calls return the same cached View, so the listeners are attached only once per
     * instance.
     */
    public View getView() {
        if (mView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied
            // until the caller adds the view to a container.
            mView = LayoutInflater.from(mContext).inflate(R.layout.view_device_fans, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View rootView) {
        mHolder1 = new Holder();
        mHolder2 = new Holder();
        mHolder3 = new Holder();

        mHolder1.Layout = rootView.findViewById(R.id.device_fan_1layout);
        mHolder1.Title = rootView.findViewById(R.id.device_fan_1_title);
        mHolder1.Off = rootView.findViewById(R.id.device_fan_1_off);
        mHolder1.On = rootView.findViewById(R.id.device_fan_1_on);

        mHolder2.Layout = rootView.findViewById(R.id.device_fan_2layout);
        mHolder2.Title = rootView.findViewById(R.id.device_fan_2_title);
        mHolder2.Off = rootView.findViewById(R.id.device_fan_2_off);
        mHolder2.On = rootView.findViewById(R.id.device_fan_2_on);

        mHolder3.Layout = rootView.findViewById(R.id.device_fan_3layout);
        mHolder3.Title = rootView.findViewById(R.id.device_fan_3_title);
        mHolder3.Off = rootView.findViewById(R.id.device_fan_3_off);
        mHolder3.On = rootView.findViewById(R.id.device_fan_3_on);

        // A null or empty list hides all three rows.
        if (mData == null || mData.size() == 0) {
            mHolder1.Layout.setVisibility(View.GONE);
            mHolder2.Layout.setVisibility(View.GONE);
            mHolder3.Layout.setVisibility(View.GONE);
        } else {
            // Each branch binds the first beans to consecutive indices starting at startIndex and
            // hides the rows left over. For example, two beans fill rows 1 and 2 and hide row 3.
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
    }

    /**
     * Holds the views of one row. Fans have only On and Off, with no Pause.
     */
    private class Holder {
        public View Layout;
        public TextView Title;
        public View Off;
        public View On;
    }

    /**
     * A null bean returns before the title or listeners are set, so the row stays visible with its
     * layout defaults.
     */
    private void RegisterHolder(final Holder holder, final DeviceFanBean bean, final int index) {
        if (bean == null) {
            return;
        }
        holder.Title.setText(bean.getDeviceName());

        // The listeners capture index and bean when the row is bound. clickListener is read on
        // each tap, and if it is null the tap does nothing.
        holder.On.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index, "风扇开", bean);
                }
            }
        });

        holder.Off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index, "风扇关", bean);
                }
            }
        });

    }
}
