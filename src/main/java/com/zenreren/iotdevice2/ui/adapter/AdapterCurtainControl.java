/*
 * A ViewPager adapter that splits a flat CurtainBaseBean list into pages of two and builds one
 * CurtainPageView per page up front. initView makes the views, from the constructor and from
 * setData, and stores them in mViews; instantiateItem and destroyItem only attach and detach those
 * stored views. The listener is set only in the constructor, and every page's clicks pass through
 * one relay that checks it for null on each click.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.beans.CurtainBaseBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.weidges.CurtainPageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterCurtainControl extends PagerAdapter {
    private Context mContext = null;
    private List<CurtainBaseBean> mData = null;
    private List<View> mViews = new ArrayList<>();
    private OnDeviceClickListener deviceClickListener;

    public AdapterCurtainControl(List<CurtainBaseBean> data, Context mContext, OnDeviceClickListener deviceClickListener) {
        this.mData = data;
        this.mContext = mContext;
        this.deviceClickListener = deviceClickListener;
        initView();
    }

    /**
     * Pairs items in order, with a last page of one when the count is odd. With 7 items,
     * tempPageCount is 3 and tempCount is 1, giving [0,1], [2,3], [4,5] and [6]. A null list
     * leaves mViews empty.
     */
    private void initView() {
        mViews.clear();
        if (mData == null) return;
        List<List<CurtainBaseBean>> listData = new ArrayList<>();

        int tempPageCount = mData.size() / 2;
        int tempCount = mData.size() % 2;
        int index = 0;
        for (int i = 0; i < tempPageCount; i++) {
            List<CurtainBaseBean> curtainBaseBeanList = new ArrayList<>();
            curtainBaseBeanList.add(mData.get(index++));
            curtainBaseBeanList.add(mData.get(index++));
            listData.add(curtainBaseBeanList);
        }
        if (tempCount > 0) {
            List<CurtainBaseBean> curtainBaseBeanList = new ArrayList<>();
            for (int i = 0; i < tempCount; i++) {
                // tempPageCount*2 is the first index after the full pages.
                curtainBaseBeanList.add(mData.get(tempPageCount * 2 + i));
            }
            listData.add(curtainBaseBeanList);
        }

        for (int k = 0; k < listData.size(); k++) {
            // Unlike the adapters with three items per page, the third argument here is the page
            // number k, not the index of the page's first item.
            View view = new CurtainPageView(mContext, listData.get(k), k,new OnDeviceClickListener() {
                @Override
                public void onClick(int resId,String textValue,Object extraData) {
                    if(deviceClickListener!=null){
                        deviceClickListener.onClick(resId,textValue,extraData);
                    }
                }
            }) .getView();
            mViews.add(view);
        }

    }


    public List<CurtainBaseBean> getData() {
        return mData;
    }

    /**
     * Rebuilds every page view; the pager sees the change only after notifyDataSetChanged.
     */
    public void setData(List<CurtainBaseBean> data) {
        mData = data;
        initView();
    }

    @Override
    public int getCount() {
        // Ceiling division by two, so 7 items give 4 pages. This matches mViews.size() while mData
        // is unchanged since the last initView.
        return mData == null ? 0 : getPageCount();
    }

    private int getPageCount() {
        int onePageCount = 2;
        int pager = mData.size() / onePageCount;
        int reminder = mData.size() % onePageCount;
        if (reminder > 0) {
            pager++;
        }
        return pager;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views still in mViews keep their slot. Views replaced by a rebuild return POSITION_NONE,
        // so the pager removes them.
        int index = mViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, matched by identity in isViewFromObject.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
