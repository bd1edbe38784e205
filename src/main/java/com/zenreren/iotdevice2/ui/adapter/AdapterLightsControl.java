/*
 * Splits a list of light devices into pages of three and serves one prebuilt page view per
 * position to a ViewPager. initView builds every page up front, on construction and again on
 * setData, and instantiateItem and destroyItem only attach and detach those cached views. Each
 * page's click listener forwards to the deviceClickListener field as it is at click time, so
 * setDeviceClickListener affects pages that already exist without rebuilding them.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.beans.DeviceLightBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.weidges.LightsPageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterLightsControl extends PagerAdapter{
    /**
     * One view per page, in page order, so the index here equals the pager position; initView
     * replaces the whole list.
     */
    private List<View> mViews = new ArrayList<>();
    private List<DeviceLightBean> mData;   ///数据源
    private Context mContext;
    private OnDeviceClickListener deviceClickListener;

    public AdapterLightsControl(List<DeviceLightBean> mData, Context mContext, OnDeviceClickListener deviceClickListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.deviceClickListener = deviceClickListener;
        initView();
    }

    public void setDeviceClickListener(OnDeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    private void initView() {
       // Clearing first lets setData replace the pages instead of appending; with null data the
       // list stays empty, which matches getCount returning 0.
       this.mViews.clear();
        if (mData == null) return;
        List<List<DeviceLightBean>> pagesData = new ArrayList<>();
       // Example: 7 devices give loopCount 2 and restCount 1, so the pages are items 0–2, 3–5 and
       // 6.
       int loopCount = mData.size()/3;
       int restCount = mData.size()%3;
       int loopIndex = 0;
       for (int i = 0; i < loopCount; i++){   //每页放3个
           List<DeviceLightBean> tempData = new ArrayList<>();
           tempData.add(mData.get(loopIndex++));
           tempData.add(mData.get(loopIndex++));
           tempData.add(mData.get(loopIndex++));
           pagesData.add(tempData);   //将每页的数据添加进去
       }
       if (restCount > 0){
           //剩余不足3个的放在最后一页
           List<DeviceLightBean> tempData = new ArrayList<>();
           for (int i = 0; i < restCount; i++){
               // loopCount * 3 is the index of the first leftover item, the same value loopIndex
               // holds after the loop above.
               tempData.add(mData.get(loopCount * 3 + i));
           }
           pagesData.add(tempData);
       }

       //依据分组填充mViews
       for (int i = 0; i < pagesData.size(); i++){
           // i * 3 is the index in the full list of the page's first device, e.g. 6 for the third
           // page; the wrapper listener checks deviceClickListener for null on every click.
           View view = (new LightsPageView(this.mContext, pagesData.get(i), i * 3, new OnDeviceClickListener() {
               @Override
               public void onClick(int position, String deviceId, Object object) {
                   if (deviceClickListener != null) {
                       deviceClickListener.onClick(position, deviceId, object);
                   }
               }
           })).getView();
           mViews.add(view);
       }
    }

    public List<DeviceLightBean> getData() {
        return this.mData;
    }

    public void setData(List<DeviceLightBean> mData) {
        // Only the cached views are rebuilt here; this method itself does not call
        // notifyDataSetChanged.
        this.mData = mData;
        initView();
    }


    @Override
    public int getCount() {
        return this.mData == null ? 0 : getPageCount();
    }

    private int getPageCount() {
        // Ceiling of size / 3, e.g. 7 gives 2 then 3, the same number of pages initView builds.
        int num = mData.size()/3;
        if (mData.size()%3 > 0) num++;
        return num;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check works because instantiateItem returns the page view itself as the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);  //返回该对象，作为适配器判断图片对象是否一致
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem; it is detached from the container
        // but stays in mViews for reuse.
        container.removeView((View) object);
    }
}
