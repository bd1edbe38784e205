/*
 * Adds a paged layout to the device menu. setData stores the list and looks up the view pager and
 * indicator layout, and it must come before addIndicators, which uses both. addIndicators draws
 * one circle per page and keeps the bright circle in step with the pager through a page change
 * listener that calls onIndicatorSelected.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.weidges.CircleView;

import java.util.List;

public abstract class DeviceMenuPageHolder<D>extends DeviceMenuHolder {
    protected ViewPager mViewPager = null;
    protected List<D> mData = null;//控制设备的数据
    protected LinearLayout mIndicatorLayout = null;

    public DeviceMenuPageHolder(Context context, View rootView, ClassRoomDetailBean detail){
        super(context, rootView, detail);
    }

    /**
     * Views are looked up here, not in initRootView, so mViewPager and mIndicatorLayout stay null
     * until the first call.
     */
    public void setData(List<D> data){
        mData = data;
        mViewPager = (ViewPager)mRootView.findViewById(R.id.bottommenu_curtain_viewpager);
        mIndicatorLayout = (LinearLayout)mRootView.findViewById(R.id.bottommenu_curtain_indicatorlayout);

    }

    public List<D> getDatas(){
        return mData;
    }

    /**
     * 多个组时显示指示器
     * @param countOfPage 页数
     */
    protected void addIndicators(int countOfPage){
        // Old circles are cleared first so repeated calls do not stack indicators.
        mIndicatorLayout.removeAllViews();

        // Indicators need more than two data items, e.g. a list of two leaves an empty layout and
        // no page listener even when countOfPage is 2 or more.
        if(mData == null || mData.size() <= 2){
            mViewPager.setOnPageChangeListener(null);
            return;
        }

        // Each circle is 10 by 10 pixels with 3 pixel side margins, and all circles share this one
        // params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10,10);
        layoutParams.setMargins(3,0,3,0);
        for(int pageNum = 0;pageNum < countOfPage;pageNum++){
            CircleView indicator = new CircleView(mContext);
            indicator.setLayoutParams(layoutParams);
            mIndicatorLayout.addView(indicator);
        }
        // The first page starts highlighted because the page listener only reports later changes.
        onIndicatorSelected(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onIndicatorSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 状态改变时的方法
     * @param selectedPosition 选中的页
     */
    protected void onIndicatorSelected(int selectedPosition){
        // Every circle is dimmed, then only the one at selectedPosition is made opaque; a position
        // out of range leaves all of them dimmed.
        for(int index = 0;index < mIndicatorLayout.getChildCount();index++){
            CircleView indicator = (CircleView)mIndicatorLayout.getChildAt(index);
            indicator.setCoverColor(Color.parseColor("#66ffffff"));//设置白色2/5透明度
        }

        for(int index = 0;index < mIndicatorLayout.getChildCount();index++){
            if(index == selectedPosition){
                ((CircleView)mIndicatorLayout.getChildAt(index)).setCoverColor(Color.parseColor("#ffffff"));//设置不透明白色
            }
        }
    }
}
