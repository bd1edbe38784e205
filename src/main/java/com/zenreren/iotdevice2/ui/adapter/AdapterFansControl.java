/*
 * A ViewPager adapter that splits a flat DeviceFanBean list into pages of three and builds one
 * FansPageView per page up front. initView makes the views, from the constructor and from setData,
 * and stores them in mViews; instantiateItem and destroyItem only attach and detach those stored
 * views. Clicks from every page pass through one relay that reads deviceClickListener at click
 * time, so a listener set later through setDeviceClickListener reaches pages that already exist.
 * getItemPosition is not overridden, so the PagerAdapter default, which reports every page as
 * unchanged, applies.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.beans.DeviceFanBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.weidges.FansPageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterFansControl extends PagerAdapter {
    private List<DeviceFanBean> mData;
    private Context mContext;
    private OnDeviceClickListener deviceClickListener;
    private List<View> mViews=new ArrayList<>();


    public AdapterFansControl(List<DeviceFanBean> data, Context mContext, OnDeviceClickListener deviceClickListener) {
        this.mData = data;
        this.mContext = mContext;
        this.deviceClickListener = deviceClickListener;
        initView();
    }

    public void setDeviceClickListener(OnDeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    /**
     * Groups items in order, full pages of three first and then one shorter page. With 5 items,
     * tempPageCount is 1 and tempCount is 2, giving [0,1,2] and [3,4]. A null list leaves mViews
     * empty.
     */
    private void initView() {
        mViews.clear();
        if(mData==null) return;
        List<List<DeviceFanBean>> listData=new ArrayList<>();

        int tempPageCount=mData.size()/3;
        int tempCount=mData.size()%3;
        int index=0;
        for(int i=0;i<tempPageCount;i++){
            List<DeviceFanBean> curtainBaseBeanList=new ArrayList<>();
            curtainBaseBeanList.add(mData.get(index++));
            curtainBaseBeanList.add(mData.get(index++));
            curtainBaseBeanList.add(mData.get(index++));
            listData.add(curtainBaseBeanList);
        }
        if(tempCount>0){
            List<DeviceFanBean> curtainBaseBeanList=new ArrayList<>();
            for(int i=0;i<tempCount;i++){
                // tempPageCount*3 is the first index after the full pages.
                curtainBaseBeanList.add(mData.get(tempPageCount*3+i));
            }
            listData.add(curtainBaseBeanList);
        }

        for(int k=0;k<listData.size();k++){
            // k*3 is the index in mData of the page's first item.
            View view=new FansPageView(mContext,listData.get(k),k*3, new OnDeviceClickListener() {
                @Override
                public void onClick(int resId,String textValue,Object extraData) {
                    if(deviceClickListener!=null){
                        deviceClickListener.onClick(resId,textValue,extraData);
                    }
                }
            }).getView();
            mViews.add(view);
        }
    }

    public List<DeviceFanBean> getData() {
        return mData;
    }

    /**
     * Rebuilds every page view; the pager learns of the change only after notifyDataSetChanged.
     */
    public void setData(List<DeviceFanBean> data) {
        mData = data;
        initView();
    }

    @Override
    public int getCount() {
        // Ceiling division by three, so 5 items give 2 pages. This matches mViews.size() while
        // mData is unchanged since the last initView.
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
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added to the container and returned as the key.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
