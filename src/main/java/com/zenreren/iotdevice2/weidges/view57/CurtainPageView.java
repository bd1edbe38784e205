/*
 * Builds one page of up to two curtain controls, left and right, each with open, pause and close
 * buttons, and forwards taps to a shared listener. getView inflates view_device_curtain on its
 * first call and caches it, so binding happens once. Both controls receive the same startIndex.
 * BinHolder turns it into a per-curtain position: index*2 for the left control and index*2+1 for
 * the right. A page built with startIndex 3 therefore reports 6 and 7.
 */
package com.zenreren.iotdevice2.weidges.view57;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.CurtainBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;

import java.util.List;

/**
 * 窗帘控制器
 */

public class CurtainPageView {
    private Context mContext;
    private View mView;
    private Holder mHolder1,mHolder2;
    private List<CurtainBean> mData;
    private OnDeviceClickListener clickListener;
    /**
     * Doubled in BinHolder rather than offset per row, unlike the switch page.
     */
    private int startIndex;

    public CurtainPageView(Context mContext, List<CurtainBean> mData,int startIndex, OnDeviceClickListener clickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.startIndex=startIndex;
        this.clickListener = clickListener;
    }

    /**
     * Lazily inflates with no parent and runs initView once, so repeated calls return the same
     * bound View.
     */
    public View getView(){
        if(mView == null){
            mView = LayoutInflater.from(mContext).inflate(R.layout.view_device_curtain, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View view) {
        mHolder1 = new Holder();
        mHolder2 = new Holder();
        mHolder1.Layout=view.findViewById(R.id.device_curtain_leftlayout);
        mHolder1.Title=view.findViewById(R.id.device_curtain_leftlayout_title);
        mHolder1.Off=view.findViewById(R.id.device_curtain_leftlayout_off);
        mHolder1.Pause=view.findViewById(R.id.device_curtain_leftlayout_pause);
        mHolder1.On=view.findViewById(R.id.device_curtain_leftlayout_on);
        mHolder2.Layout=view.findViewById(R.id.device_curtain_rightlayout);
        mHolder2.Title=view.findViewById(R.id.device_curtain_rightlayout_title);
        mHolder2.On=view.findViewById(R.id.device_curtain_rightlayout_on);
        mHolder2.Pause=view.findViewById(R.id.device_curtain_rightlayout_pause);
        mHolder2.Off=view.findViewById(R.id.device_curtain_rightlayout_off);

        // With no data, both controls are hidden and no listeners are attached.
        if(mData==null||mData.size()==0){
            mHolder1.Layout.setVisibility(View.GONE);
            mHolder2.Layout.setVisibility(View.GONE);
            return;
        }
        // Any size of two or more takes the else branch, so only the first two beans are shown and
        // the rest are ignored.
        if(mData.size()==1){//显示一个窗帘设备
            mHolder2.Layout.setVisibility(View.GONE);
            BinHolder(true,mHolder1,mData.get(0),startIndex,true);
        }else {//显示两个窗帘设备
            BinHolder(true,mHolder1,mData.get(0),startIndex,true);
            BinHolder(false,mHolder2,mData.get(1),startIndex,true);
        }
    }

    /**
     * firstView selects the left or right position formula, and the parameter b is not read. A
     * null bean leaves the control visible with its default title and no listeners.
     */
    private void  BinHolder(final boolean firstView, Holder holder, final CurtainBean bean, final int index, final Boolean b){
        if(bean==null)
            return;
        holder.Title.setText(bean.getDeviceName());
        holder.On.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    // The position is computed at tap time from captured final values; for
                    // example, index 4 gives 8 on the left and 9 on the right.
                    int resault=firstView?index*2:index*2+1;
                    clickListener.onClick(resault,"窗帘开",bean);
                }

            }
        });
        holder.Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null) {
                    int resault=firstView?index*2:index*2+1;
                    clickListener.onClick(resault, "窗帘暂停", bean);
                }
            }
        });
        holder.Off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This computes the position before the null check, but the reported value matches
                // the other two buttons.
                int resault=firstView?index*2:index*2+1;
                if(clickListener!=null)
                    clickListener.onClick(resault,"窗帘关",bean);
            }
        });
    }

    /**
     * Groups the control container, its title and the open, pause and close buttons found by id in
     * initView.
     */
    private class Holder {
        View Layout;
        View On,Pause,Off;
        TextView Title;
    }
}
