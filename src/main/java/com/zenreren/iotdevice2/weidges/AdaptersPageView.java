/*
 * Builds one page of a device picker with up to three rows, each holding a title, an on control
 * and an off control. The page layout is inflated lazily on the first getView call and reused
 * after that. initView binds the three row holders and fills them from the list passed in. Each
 * filled row sends its clicks to the shared OnDeviceClickListener, together with its absolute
 * position (the page's start index plus the row's place in the list) and the tapped entry.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.DeviceAdaptersBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;

import java.util.List;

/*-----------------------------------
	适配器设备选择单页
-----------------------------------*/
public class AdaptersPageView {
    private Context mContext;
    private List<DeviceAdaptersBean> mData;
    private View mView;
    /**
     * Position of this page's first entry in the full device list; each row adds 0, 1 or 2 to it
     * so the listener receives absolute positions.
     */
    private int startIndex = 0;
    private OnDeviceClickListener clickListener;

    public AdaptersPageView(Context ctx, List<DeviceAdaptersBean> data, int index, OnDeviceClickListener onDeviceClickListener) {
        mContext = ctx;
        mData = data;
        startIndex = index;
        clickListener = onDeviceClickListener;
    }

    /**
     * Inflates with a null parent, so the caller must add the returned view to its container;
     * later calls return the same instance and do not rebind the data.
     */
    public View getView() {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.view_device_switch, null);
            initView(mView);
        }
        return mView;
    }

    private Holder mHolder1;
    private Holder mHolder2;
    private Holder mHolder3;

    private void initView(View view) {
        mHolder1 = new Holder();
        mHolder2 = new Holder();
        mHolder3 = new Holder();

        mHolder1.Layout = view.findViewById(R.id.device_switch_1layout);
        mHolder1.Title = (TextView) view.findViewById(R.id.device_switch_1_title);
        mHolder1.Off = view.findViewById(R.id.device_switch_1_off);
        mHolder1.On = view.findViewById(R.id.device_switch_1_on);
        mHolder2.Layout = view.findViewById(R.id.device_switch_2layout);
        mHolder2.Title = (TextView) view.findViewById(R.id.device_switch_2_title);
        mHolder2.Off = view.findViewById(R.id.device_switch_2_off);
        mHolder2.On = view.findViewById(R.id.device_switch_2_on);
        mHolder3.Layout = view.findViewById(R.id.device_switch_3layout);
        mHolder3.Title = (TextView) view.findViewById(R.id.device_switch_3_title);
        mHolder3.Off = view.findViewById(R.id.device_switch_3_off);
        mHolder3.On = view.findViewById(R.id.device_switch_3_on);

        // A null or empty list hides every row. One or two entries fill the first rows and hide
        // the rest, and three entries fill all of them. With a start index of 6 and three entries,
        // the rows report positions 6, 7 and 8.
        if (mData == null || mData.size() == 0) {
            mHolder1.Layout.setVisibility(View.GONE);
            mHolder2.Layout.setVisibility(View.GONE);
            mHolder3.Layout.setVisibility(View.GONE);
        } else {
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
     * A null entry leaves the row as the layout defines it, with no title set and no click
     * handling.
     */
    private void RegisterHolder(Holder holder, final DeviceAdaptersBean bean, final int index) {
        if (bean == null)
            return;
        holder.Title.setText(bean.getDeviceName());
        // The listener field is read at click time rather than captured here, and the action
        // string passed tells the on control apart from the off control.
        holder.On.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index, "开关开", bean);
                }
            }
        });
        holder.Off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index, "开关关", bean);
                }
            }
        });
    }

    /**
     * Groups the four views of one row so initView and RegisterHolder can address a row as a unit.
     */
    private class Holder {
        View Layout;
        TextView Title;
        View On;
        View Off;
    }
}
