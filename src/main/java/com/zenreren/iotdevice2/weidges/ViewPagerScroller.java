package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller with a fixed duration, swapped into a ViewPager to set its page-change speed.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * The ease-out curve ViewPager uses for its own scroller.
     */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final int mDuration;

    private ViewPagerScroller(Context context, int duration) {
        super(context, INTERPOLATOR);
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Makes every page change of viewPager, by code or by a fling, take durationMs milliseconds.
     * Replaces ViewPager's private mScroller; if that field cannot be reached, the pager keeps its
     * own speed.
     */
    public static void setViewPagerScrollSpeed(ViewPager viewPager, int durationMs) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new ViewPagerScroller(viewPager.getContext(), durationMs));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
