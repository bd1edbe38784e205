/*
 * Shows a month-view calendar that starts weeks on Sunday, opens on the first day of the current
 * month and registers a fixed set of day keys as marks. onCreate plugs a CustomDayView renderer
 * into the Calendar view, stores the marks through the static Utils store, and sends the adapter's
 * select callbacks back to the calendar's own cancel and update methods. A second setup path
 * builds a CalendarViewAdapter that starts weeks on Monday, gives it its own marks map and
 * attaches it to a MonthPager with a fading page transformer.
 */
package com.zenreren.iotdevice2.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.ui.base.BaseActivity;
import com.zenreren.iotdevice2.weidges.daycalender.Calendar;
import com.zenreren.iotdevice2.weidges.daycalender.CalendarDate;
import com.zenreren.iotdevice2.weidges.daycalender.CustomDayView;
import com.zenreren.iotdevice2.weidges.daycalender.MonthPager;
import com.zenreren.iotdevice2.weidges.daycalender.Utils;
import com.zenreren.iotdevice2.weidges.daycalender.component.CalendarAttr;
import com.zenreren.iotdevice2.weidges.daycalender.component.CalendarViewAdapter;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnAdapterSelectListener;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnSelectDateListener;

import java.util.HashMap;

/**
 * 日历
 */

public class ActivityDayCalendar extends BaseActivity {

    /**
     * Assigned in onCreate before the adapter-select listener is installed; both listener
     * callbacks call straight back into this view.
     */
    private Calendar calendar;
    private CalendarDate currentDate;
    private MonthPager monthPager;
    /**
     * Built in initCalendarView; initMarkData and initMonthPager both dereference it, so they must
     * run after it is created.
     */
    private CalendarViewAdapter calendarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_daycalender);
        CustomDayView dayView = new CustomDayView(this, R.layout.custom_day);
        calendar = (Calendar) findViewById(R.id.DayCalender);
        CalendarAttr calendarAttr = new CalendarAttr();
        // MONTH shows a whole month per page, and the Sunday setting makes Sunday the first
        // column.
        calendarAttr.setCalendarType(CalendarAttr.CalendarType.MONTH);
        calendarAttr.setWeekArrayType(CalendarAttr.WeekArrayType.Sunday);

        calendar.setCalendarAttr(calendarAttr);
        // modifyMonth(0) keeps the current month, and setDay(1) then moves the date to the first
        // day of that month.
        CalendarDate date = new CalendarDate().modifyMonth(0);//偏移几个月
        date.setDay(1);//设置开始时间为几号

        calendar.setDayRenderer(dayView);


        // Marks go into the static store in Utils rather than into the calendar instance, and they
        // are registered before showDate opens the first page.
        setMarks();
        // When the adapter asks for the selection to be cleared or refreshed, the request is
        // passed on to the Calendar view.
        calendar.setOnAdapterSelectListener(new OnAdapterSelectListener() {
            @Override
            public void cancelSelectState() {
                calendar.cancelSelectState();
            }

            @Override
            public void updateSelectState() {
                calendar.update();
            }
        });
        calendar.showDate(date);

    }

    private void setMarks() {
        // Keys are year-month-day with no zero padding, such as "2018-1-1", and every value here
        // is "1".
        HashMap<String, String> marks = new HashMap<>();
        marks.put("2018-1-1", "1");
        marks.put("2018-1-2", "1");
        marks.put("2018-1-3", "1");
        marks.put("2018-1-4", "1");
        marks.put("2018-1-5", "1");
        marks.put("2018-1-6", "1");
        marks.put("2018-1-7", "1");
        marks.put("2018-1-8", "1");
        marks.put("2018-1-9", "1");
        marks.put("2018-1-10", "1");
        marks.put("2018-1-11", "1");
        Utils.setMarkData(marks);
    }

    private void initCalendarView() {

        CustomDayView dayView = new CustomDayView(this, R.layout.custom_day);
        // This adapter starts weeks on Monday, unlike the Sunday setting in onCreate, and both
        // select callbacks are empty, so date picks and month changes are not reported anywhere.
        calendarAdapter = new CalendarViewAdapter(this,
                new OnSelectDateListener() {
                    @Override
                    public void onSelectDate(CalendarDate date) {
                    }

                    @Override
                    public void onSelectOtherMonth(int offset) {
                    }
                },
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Monday, dayView);

        // Order matters: the marks and the pager both use calendarAdapter, which is assigned just
        // above.
        initMarkData();
        initMonthPager();
    }


    /**
     * 初始化monthPager
     */
    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // The pager opens on the page at MonthPager.CURRENT_DAY_INDEX.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is sqrt(1 - |position|): the centred page (0) is fully opaque, a page
                // offset by 0.75 gets sqrt(0.25) = 0.5, and a page fully off screen (±1) gets 0,
                // so fading is slower near the centre than a linear fade.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        // All three page-change handlers are empty, so swiping months triggers no extra work.
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }


    /**
     * 初始化标记数据
     */
    private void initMarkData() {
        // Uses the same unpadded key format as setMarks, mixes values "1" and "0", and goes to the
        // adapter instead of Utils.
        HashMap<String, String> markData = new HashMap<>();
        markData.put("2017-8-9", "1");
        markData.put("2017-7-9", "0");
        markData.put("2017-6-9", "1");
        markData.put("2017-6-10", "0");
        calendarAdapter.setMarkData(markData);
    }
}
