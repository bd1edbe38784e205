package com.zenreren.iotdevice2.weidges.daycalender;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of month pages (see CalendarViewAdapter); page CURRENT_DAY_INDEX shows the current
 * month.
 */
public class MonthPager extends ViewPager {

    public static int CURRENT_DAY_INDEX = Const.CURRENT_PAGER_INDEX;

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
