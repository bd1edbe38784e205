/*
 * Adds paged content to the panel holder: a ViewPager plus a row of dot indicators under it.
 * setData stores the list and looks up the pager and the indicator layout, so it must run before
 * addIndicators or onIndicatorSelected, which use both views. Whether dots are shown depends on
 * the stored list's size rather than on the count passed in, and each page change highlights the
 * matching dot.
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

/**
 * 带有翻页的菜单
 * @param <D>
 */
public abstract class AirMenuPageHolder<D>  extends AirMenuHolder {



    /**
     * 显示空调的viewpager控件
     */
    protected ViewPager mViewPager = null;

    /**
     * 显示数据
     */
    protected List<D> mData = null;
    /**
     * 下面分页词标识的布局
     */
    protected LinearLayout mIndicatorLayout = null;

    /**
     * Both views are looked up from mRootView on every call, and they stay null until the first
     * call.
     */
    public void setData(List<D> mData) {
        this.mData = mData;
        mViewPager = mRootView.findViewById(R.id.bottommenu_curtain_viewpager);
        mIndicatorLayout = mRootView.findViewById(R.id.bottommenu_curtain_indicatorlayout);


    }
    public List<D> getDatas() {
        return mData;
    }
    public AirMenuPageHolder(Context context, View rootView, ClassRoomDetailBean detail) {
        super(context, rootView, detail);
    }

    /**
     * 添加页面的指示器
     * @param count 页面数量
     */
    protected void addIndicators(int count){
        // A list of two or fewer items gets no dots and loses the page listener. Example: with 3
        // items and count 3, it adds three 10×10 px dots with 3 px side margins and highlights dot
        // 0.
        mIndicatorLayout.removeAllViews();;
        if(mData==null||mData.size()<=2)
        {
            mViewPager.setOnPageChangeListener(null);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,10);
        params.setMargins(3,0,3,0);

        for (int i=0;i<count;i++){
            CircleView circleView = new CircleView(mContext);
            circleView.setLayoutParams(params);
            mIndicatorLayout.addView(circleView);
        }
        onIndicatorSelected(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onIndicatorSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Every dot is first reset to translucent white and only the one at index is made solid white;
     * an index outside the range leaves all of them dimmed.
     */
    protected void onIndicatorSelected(int index){
        for (int i=0;i<mIndicatorLayout.getChildCount();i++){
            CircleView circleView = (CircleView) mIndicatorLayout.getChildAt(i);
            circleView.setCoverColor(Color.parseColor("#66ffffff"));
        }
        for (int i=0;i<mIndicatorLayout.getChildCount();i++){
            if (i == index){
                CircleView circleView = (CircleView) mIndicatorLayout.getChildAt(i);
                circleView.setCoverColor(Color.parseColor("#ffffff"));
            }
        }

    }
}
