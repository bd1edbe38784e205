package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.DeviceLightBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;

import java.util.List;

/**
 * One page of at most three light controls, built from a slice of the full list.
 */
public class LightsPageView {

    private Context mContext;
    private View mView;
    private List<DeviceLightBean> mData;
    private int startIndex = 0;
    private OnDeviceClickListener clickListener;

    /**
     * startIndex is the position of this page's first light in the full list. Each slot reports
     * startIndex plus its slot position, with the action "灯光开" or "灯光关".
     */
    public LightsPageView(Context context, List<DeviceLightBean> pageData, int startIndex,
                          OnDeviceClickListener clickListener) {
        this.mContext = context;
        this.mData = pageData;
        this.startIndex = startIndex;
        this.clickListener = clickListener;
    }

    /**
     * The view is inflated once and cached, and later calls return it without rebinding.
     */
    public View getView() {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.view_device_lights, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View rootView) {
        Holder[] holders = new Holder[]{
                new Holder(rootView, R.id.device_light_1layout, R.id.device_light_1_title,
                        R.id.device_light_1_on, R.id.device_light_1_off),
                new Holder(rootView, R.id.device_light_2layout, R.id.device_light_2_title,
                        R.id.device_light_2_on, R.id.device_light_2_off),
                new Holder(rootView, R.id.device_light_3layout, R.id.device_light_3_title,
                        R.id.device_light_3_on, R.id.device_light_3_off)
        };
        // Slots beyond the page's lights are hidden; a null or empty list hides all three.
        int size = mData == null ? 0 : mData.size();
        for (int i = 0; i < holders.length; i++) {
            if (i < size) {
                RegisterHolder(holders[i], mData.get(i), startIndex + i);
            } else {
                holders[i].Layout.setVisibility(View.GONE);
            }
        }
    }

    private class Holder {
        public View Layout;
        public TextView Title;
        public View On;
        public View Off;

        Holder(View rootView, int layoutId, int titleId, int onId, int offId) {
            Layout = rootView.findViewById(layoutId);
            Title = (TextView) rootView.findViewById(titleId);
            On = rootView.findViewById(onId);
            Off = rootView.findViewById(offId);
        }
    }

    /**
     * A null bean leaves the slot visible, with no title and no handlers. The title shows the
     * device name.
     */
    private void RegisterHolder(Holder holder, final DeviceLightBean bean, final int index) {
        if (bean == null) {
            return;
        }
        holder.Title.setText(bean.getDeviceName());

        holder.On.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index, "灯光开", bean);
                }
            }
        });

        holder.Off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index, "灯光关", bean);
                }
            }
        });
    }
}
