/*
 * A ViewPager adapter that splits a flat DeviceAdaptersBean list into pages of three and builds
 * one AdaptersPageView per page up front. initView makes the views, both from the constructor and
 * from setData, and keeps them in mViews. instantiateItem and destroyItem only attach and detach
 * those stored views. Clicks from every page pass through one relay that reads deviceClickListener
 * when the click happens, so setDeviceClickListener takes effect without rebuilding pages.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.beans.DeviceAdaptersBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.weidges.AdaptersPageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterAdaptersControl extends PagerAdapter {
    private List<DeviceAdaptersBean> mData;
    private Context mContext;
    private OnDeviceClickListener deviceClickListener;
    private List<View> mViews=new ArrayList<>();


    public AdapterAdaptersControl(List<DeviceAdaptersBean> data, Context mContext, OnDeviceClickListener deviceClickListener) {
        this.mData = data;
        this.mContext = mContext;
        this.deviceClickListener = deviceClickListener;
        initView();
    }

    public void setDeviceClickListener(OnDeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    /**
     * Groups items in order, full pages of three first and then one shorter page for the
     * remainder. With 7 items, tempPageCount is 2 and tempCount is 1, giving pages [0,1,2],
     * [3,4,5] and [6]. A null list leaves mViews empty, and an empty list builds no pages.
     */
    private void initView() {
        mViews.clear();
        if(mData==null) return;
        List<List<DeviceAdaptersBean>> listData=new ArrayList<>();

        int tempPageCount=mData.size()/3;
        int tempCount=mData.size()%3;
        int index=0;
        for(int i=0;i<tempPageCount;i++){
            List<DeviceAdaptersBean> curtainBaseBeanList=new ArrayList<>();
            curtainBaseBeanList.add(mData.get(index++));
            curtainBaseBeanList.add(mData.get(index++));
            curtainBaseBeanList.add(mData.get(index++));
            listData.add(curtainBaseBeanList);
        }
        if(tempCount>0){
            List<DeviceAdaptersBean> curtainBaseBeanList=new ArrayList<>();
            for(int i=0;i<tempCount;i++){
                // tempPageCount*3 is the first index after the full pages, the same place index
                // already points to.
                curtainBaseBeanList.add(mData.get(tempPageCount*3+i));
            }
            listData.add(curtainBaseBeanList);
        }

        for(int k=0;k<listData.size();k++){
            // k*3 is the position in mData of the page's first item, for example 6 for the third
            // page.
            View view=new AdaptersPageView(mContext,listData.get(k),k*3, new OnDeviceClickListener() {
                @Override
                public void onClick(int type,String where,Object extraData) {
                    if(deviceClickListener!=null){
                        deviceClickListener.onClick(type,where,extraData);
                    }
                }
            }).getView();
            mViews.add(view);
        }
    }

    public List<DeviceAdaptersBean> getData() {
        return mData;
    }

    /**
     * Rebuilds every page view; the ViewPager sees the change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<DeviceAdaptersBean> data) {
        mData = data;
        initView();
    }

    @Override
    public int getCount() {
        // Uses the same ceiling division as initView, so 7 items give 3 pages. This matches
        // mViews.size() as long as mData has not changed since the last initView.
        return mData==null?0:getPageCount();
    }

    private int getPageCount() {
        int onePageCount=3;
        int pager=mData.size()/onePageCount;
        int reminder=mData.size()%onePageCount;
        if(reminder>0){
            pager++;
        }
        return pager;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views still in mViews keep their slot. Views dropped by a rebuild return POSITION_NONE,
        // so the pager removes them.
        int index = mViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, and isViewFromObject compares it by
        // identity.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
