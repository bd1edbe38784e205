/*
 * Builds one page of curtain controls with up to two rows and turns button presses into
 * OnDeviceClickListener calls that carry a text command. getView inflates the layout on its first
 * call and caches it. initView then finds each row's views, hides rows without data and binds the
 * rest. The first bean is bound with the curtain commands and the second with the gauze commands,
 * so the order of the list decides which command words each row sends.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.CurtainBaseBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;

import java.util.List;

public class CurtainPageView {

    private Context mContext;
    private View mView;
    private List<CurtainBaseBean> mData;
    private Holder mHolder1;
    private Holder mHolder2;
    private OnDeviceClickListener clickListener;

    /**
     * Shown after the device name in the title and passed back with every click. Both rows on a
     * page get this same value, not consecutive ones.
     */
    private int startIndex = 0;

    public CurtainPageView(Context context, List<CurtainBaseBean> beans, int startIndex,
                           OnDeviceClickListener clickListener) {
        this.mContext = context;
        this.mData = beans;
        this.startIndex = startIndex;
        this.clickListener = clickListener;
    }

    /**
     * Repeated calls return the same View, so the layout is inflated and its listeners are
     * attached only once per instance.
     */
    public View getView() {
        if (mView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied
            // until the caller adds the view to a container.
            mView = LayoutInflater.from(mContext).inflate(R.layout.view_device_curtain, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View rootView) {
        mHolder1 = new Holder();
        mHolder2 = new Holder();

        mHolder1.Layout = rootView.findViewById(R.id.device_curtain_leftlayout);
        mHolder1.Title = rootView.findViewById(R.id.device_curtain_leftlayout_title);
        mHolder1.Off = rootView.findViewById(R.id.device_curtain_leftlayout_off);
        mHolder1.Pause = rootView.findViewById(R.id.device_curtain_leftlayout_pause);
        mHolder1.On = rootView.findViewById(R.id.device_curtain_leftlayout_on);

        mHolder2.Layout = rootView.findViewById(R.id.device_curtain_rightlayout);
        mHolder2.Title = rootView.findViewById(R.id.device_curtain_rightlayout_title);
        mHolder2.On = rootView.findViewById(R.id.device_curtain_rightlayout_on);
        mHolder2.Pause = rootView.findViewById(R.id.device_curtain_rightlayout_pause);
        mHolder2.Off = rootView.findViewById(R.id.device_curtain_rightlayout_off);

        // A null or empty list hides both rows. One bean hides the right row, and two or more
        // beans bind only the first two.
        if (mData == null || mData.size() == 0) {
            mHolder1.Layout.setVisibility(View.GONE);
            mHolder2.Layout.setVisibility(View.GONE);
        } else {
            if (mData.size() == 1) {
                mHolder2.Layout.setVisibility(View.GONE);
                BinHolder(mHolder1, mData.get(0), startIndex, true);
            } else {
                BinHolder(mHolder1, mData.get(0), startIndex, true);
                BinHolder(mHolder2, mData.get(1), startIndex, false);
            }
        }
    }

    /**
     * Holds the views of one row. Off, Pause and On are the clickable views for the row's three
     * commands.
     */
    private class Holder {
        public View Layout;
        public TextView Title;
        public View Off;
        public View Pause;
        public View On;
    }

    /**
     * isCurtain picks which set of command strings the three buttons send. A null bean returns
     * early, so the row stays visible with no title or listeners.
     */
    private void BinHolder(Holder holder, final CurtainBaseBean bean, final int index, final Boolean isCurtain) {
        if (bean == null) {
            return;
        }
        // The title is the device name followed by index+1. For example, a bean named "Curtain"
        // with startIndex 0 shows "Curtain1".
        holder.Title.setText(bean.getDeviceName() + (index + 1));

        // Each listener captures index, bean and isCurtain when the row is bound, but reads
        // clickListener only when tapped. If clickListener is null, the button does nothing.
        holder.On.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (isCurtain) {
                        clickListener.onClick(index, "窗帘开", bean);
                    } else {
                        clickListener.onClick(index, "窗纱开", bean);
                    }
                }
            }
        });

        holder.Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (isCurtain) {
                        clickListener.onClick(index, "窗帘暂停", bean);
                    } else {
                        clickListener.onClick(index, "窗纱暂停", bean);
                    }
                }
            }
        });

        holder.Off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (isCurtain) {
                        clickListener.onClick(index, "窗帘关", bean);
                    } else {
                        clickListener.onClick(index, "窗纱关", bean);
                    }
                }
            }
        });
    }
}
