/*
 * Supplies a ViewPager with an endless run of month pages while keeping only three Calendar views
 * alive. Each position maps to a view by position modulo three, and to a month by its distance
 * from MonthPager.CURRENT_DAY_INDEX. The three views share one CalendarAttr and one select
 * listener, so a selection change on one page can clear or redraw all of them. Day marks live in
 * the global Utils store, which every view reads when it updates.
 */
package com.zenreren.iotdevice2.weidges.daycalender.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.weidges.daycalender.Calendar;
import com.zenreren.iotdevice2.weidges.daycalender.CalendarDate;
import com.zenreren.iotdevice2.weidges.daycalender.MonthPager;
import com.zenreren.iotdevice2.weidges.daycalender.Utils;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.IDayRenderer;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnAdapterSelectListener;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnSelectDateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Month pages for a MonthPager. Page MonthPager.CURRENT_DAY_INDEX shows the current month, and
 * each page to the right one month later. Three Calendar views are reused for the visible page and
 * its two neighbours. Only one page keeps a selected day.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private static final int PAGE_VIEWS = 3;
    private final List<Calendar> calendars = new ArrayList<>();
    /**
     * Holds the position each view was last instantiated for, indexed like calendars by position %
     * 3. destroyItem checks it because the pager can fill a view with a new position before it
     * destroys the old one. If 1003 is created (slot 1) and then 1000 is destroyed (also slot 1),
     * pagePositions[1] is 1003, so the view now showing 1003 stays attached.
     */
    private final int[] pagePositions = new int[PAGE_VIEWS];

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayView) {
        CalendarAttr attr = new CalendarAttr();
        attr.setCalendarType(calendarType);
        attr.setWeekArrayType(weekArrayType);
        // Shared by all three views. cancelSelectState clears the selection on every page and
        // updateSelectState redraws every page, which is how only one page keeps a selected day.
        OnAdapterSelectListener selectListener = new OnAdapterSelectListener() {
            @Override
            public void cancelSelectState() {
                for (Calendar calendar : calendars) {
                    calendar.cancelSelectState();
                }
            }

            @Override
            public void updateSelectState() {
                for (Calendar calendar : calendars) {
                    calendar.update();
                }
            }
        };
        for (int i = 0; i < PAGE_VIEWS; i++) {
            Calendar calendar = new Calendar(context);
            calendar.setCalendarAttr(attr);
            // Each page draws with its own copy of the renderer.
            calendar.setDayRenderer(dayView.copy());
            calendar.setOnSelectDateListener(onSelectDateListener);
            calendar.setOnAdapterSelectListener(selectListener);
            calendars.add(calendar);
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % PAGE_VIEWS);
        pagePositions[position % PAGE_VIEWS] = position;
        // The month offset is the page's distance from CURRENT_DAY_INDEX. That index plus 2 shows
        // two months after the current month, and minus 1 shows the month before.
        CalendarDate date = new CalendarDate().modifyMonth(position - MonthPager.CURRENT_DAY_INDEX);
        date.setDay(1);
        calendar.showDate(date);
        // A reused view can still be attached under the position it showed before.
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // the view is detached first.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pagePositions[position % PAGE_VIEWS] == position) {
            container.removeView((View) object);
        }
    }

    /**
     * Replaces the day marks (see Utils) and redraws the pages.
     */
    public void setMarkData(HashMap<String, String> markData) {
        // Marks are global, so all three views redraw, not only the visible page.
        Utils.setMarkData(markData);
        for (Calendar calendar : calendars) {
            calendar.update();
        }
    }
}
