/*
 * Shared base for menus that spread a list of items over ViewPager pages with a row of dot
 * indicators. A subclass stores its list through setData, which also binds the pager and the dot
 * layout from the root view. The subclass then sets its adapter and calls addIndicators. A
 * page-change listener keeps onIndicatorSelected in step with the visible page.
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

public abstract class DeviceMenuPageHolder<D> extends DeviceMenuHolder {

    protected ViewPager mViewPager = null;
    protected List<D> mData = null;
    protected LinearLayout mIndicatorLayout = null;

    public DeviceMenuPageHolder(Context context, View rootview, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, rootview, basic, device);
    }

    public void setData(List<D> data) {
        mData = data;

        // Both views are looked up on every call, so subclasses must call super.setData before
        // touching mViewPager or mIndicatorLayout.
        mViewPager = (ViewPager) mRootView.findViewById(R.id.bottommenu_curtain_viewpager);
        mIndicatorLayout = (LinearLayout) mRootView.findViewById(R.id.bottommenu_curtain_indicatorlayout);
    }

    public List<D> getDatas() {
        return mData;
    }

    protected void addIndicators(int ViewPagerItemSize) {
        //清空圆点
        mIndicatorLayout.removeAllViews();

        // Old dots are removed first. With no data, or with at most two entries, the layout stays
        // empty and any earlier page listener is cleared.
        if (mData == null || mData.size() <= 2) {
            mViewPager.setOnPageChangeListener(null);
            return;
        }
        // Sizes and margins are in pixels: each dot is 10 by 10 with 3 on each side, so five dots
        // take 80 pixels in a row.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(10,
                10);
        lp2.setMargins(3, 0, 3, 0);

        for (int i = 0; i < ViewPagerItemSize; i++) {
            CircleView iv = new CircleView(mContext);
            iv.setLayoutParams(lp2);
            mIndicatorLayout.addView(iv);
        }
        onIndicatorSelected(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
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
     * Works in two passes: every dot is first painted translucent white, then only the dot at
     * position is painted opaque white. A position outside the dot range leaves all dots dimmed.
     */
    protected void onIndicatorSelected(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((CircleView) mIndicatorLayout.getChildAt(i)).setCoverColor(Color
                    .parseColor("#66ffffff"));
        }
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            if (i == position) {
                ((CircleView) mIndicatorLayout.getChildAt(i)).setCoverColor(Color
                        .parseColor("#ffffff"));
            }
        }
    }
}
