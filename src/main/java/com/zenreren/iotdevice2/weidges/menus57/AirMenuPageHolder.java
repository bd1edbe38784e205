/*
 * Adds paging on top of AirMenuHolder. Subclasses hand in a list of page data, and the holder
 * finds a pager and a row of dot indicators in the root view, then keeps the highlighted dot in
 * step with the current page.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.weidges.CircleView;

import java.util.List;

public abstract class AirMenuPageHolder<D> extends AirMenuHolder {

    protected ViewPager mViewPager=null;
    protected List<D> mData=null;
    protected LinearLayout mIndicatorLayout=null;//指示器布局



    public AirMenuPageHolder(Context context, View rootView, RoomBean57.Basic device) {
        super(context, rootView,device);
    }

    /**
     * Also looks up the pager and indicator views, so it has to run before addIndicators, which
     * uses both.
     */
    public void setData(List<D> data){
        mData=data;
        mViewPager= (ViewPager) mRootView.findViewById(R.id.bottommenu_curtain_viewpager);
        mIndicatorLayout= (LinearLayout) mRootView.findViewById(R.id.bottommenu_curtain_indicatorlayout);
    }

    public List<D> getDatas(){
        return mData;
    }


    protected void addIndicators(int count){
        mIndicatorLayout.removeAllViews();
        // With no data, or with at most two items, the row stays empty and the page listener is
        // removed, so no dots show.
        if(mData==null||mData.size()<=2){
            mViewPager.setOnPageChangeListener(null);
            return;
        }
        // Dot size and margins are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(10,10);
        layoutParams.setMargins(3,0,3,0);
        // The dot count comes from count, not from mData; for example, count 3 adds three dots and
        // highlights the first.
        for(int i=0;i<count;i++){
            CircleView circleView=new CircleView(mContext);
            circleView.setLayoutParams(layoutParams);
            mIndicatorLayout.addView(circleView);
        }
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
     * The first loop dims every dot and the second paints only the one at position, so a position
     * past the last dot leaves all of them dimmed.
     */
    protected void onIndicatorSelected(int position){
        for(int i=0;i<mIndicatorLayout.getChildCount();i++){
            CircleView circleView= (CircleView) mIndicatorLayout.getChildAt(i);
            circleView.setCoverColor(Color.parseColor("#66ffffff"));
        }
        for(int i=0;i<mIndicatorLayout.getChildCount();i++){
            if(i==position){
               CircleView circleView= (CircleView) mIndicatorLayout.getChildAt(i);
               circleView.setCoverColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
