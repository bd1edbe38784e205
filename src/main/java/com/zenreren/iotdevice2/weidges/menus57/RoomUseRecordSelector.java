/*
 * Binds a month-view calendar inside a bottom menu. It configures the calendar, moves it to the
 * month of a yyyyMMdd time string, shows that month as yyyy-MM in the title, and forwards taps on
 * the close view to a listener. The month to show is found by counting months between today and
 * the given time, then shifting today's date by that offset. Day marks go through static Utils
 * methods rather than being held on the calendar, and setCalendarData reapplies markData each time
 * it runs.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.daycalender.Calendar;
import com.zenreren.iotdevice2.weidges.daycalender.CalendarDate;
import com.zenreren.iotdevice2.weidges.daycalender.CustomDayView;
import com.zenreren.iotdevice2.weidges.daycalender.Utils;
import com.zenreren.iotdevice2.weidges.daycalender.component.CalendarAttr;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnAdapterSelectListener;

import java.text.ParseException;
import java.util.HashMap;

public class RoomUseRecordSelector {

    private View mClickDownView;
    private TextView mTitleText;

    public Calendar mCalendar;
    private HashMap markData;
    private View mRootView;

    private Context mContext;
    private String MonthTime;


    private DeviceMenuHolder.OnCloseClickListener onCloseClickListener;
    /**
     * Format of the incoming time strings and of today's date used for the month count.
     */
    private String fromTimeFormat="yyyyMMdd";

    public void setOnCloseClickListener(DeviceMenuHolder.OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public RoomUseRecordSelector(Context context, View rootView,String time) {
        this.mContext=context;
        // Concatenation keeps MonthTime non-null; a null time becomes the text "null".
        MonthTime=""+time;
        this.mRootView = rootView;
        initRootView();
    }

    public RoomUseRecordSelector(Context context, View rootView,String time, HashMap signMap) {
        // The chained constructor already runs initRootView, whose setMarks call sees markData
        // still null and clears the marks. The marks are then cleared and set again from signMap
        // here.
        this(context,rootView,time);
        this.markData = signMap;

        setMarks(null);
        setMarks(signMap);

    }


    protected void initRootView() {
        mCalendar = mRootView.findViewById(R.id.DayCalender);

        initCalendar(mCalendar);

        setCalendarData(mCalendar,MonthTime);

        findViewIds();

    }

    public void setCalendarData(String time)
    {
        // Updates the stored month and moves the calendar, but not the title; call update
        // afterwards to refresh the title text.
        MonthTime=""+time;
        setCalendarData(mCalendar,time);
    }



    public void setCalendarData(Calendar mCalendar,String time)
    {
        String monthTime=""+time;
        String nowTime=TimeUtil.getCurrentDateString(fromTimeFormat);
        int IntervalDays=0;

        // On a parse failure the offset stays 0, and the current month is shown.
        try {
            IntervalDays= TimeUtil.countMonths(nowTime,monthTime,fromTimeFormat);
            } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shifts today's date by the month count and pins it to day 1, so showDate lands on the
        // target month whatever today's day is.
        CalendarDate today = new CalendarDate().modifyMonth(IntervalDays);

        today.setDay(1);
        setMarks(markData);
        // The listener uses the calendar passed in, which shadows the field of the same name.
        mCalendar.setOnAdapterSelectListener(new OnAdapterSelectListener() {
            @Override
            public void updateSelectState() {
                mCalendar.update();
            }

            @Override
            public void cancelSelectState() {
                mCalendar.cancelSelectState();
            }
        });
        mCalendar.showDate(today);

    }

    private void initCalendar(Calendar calendar) {
        // 自定义一个DayView，这里也可以简单实现DayView自定义一些样式等
        CustomDayView dayView = new CustomDayView(mContext, R.layout.custom_day);
        // 月视图，每周从周日开始
        CalendarAttr calendarAttr = new CalendarAttr();
        calendarAttr.setCalendarType(CalendarAttr.CalendarType.MONTH);
        calendarAttr.setWeekArrayType(CalendarAttr.WeekArrayType.Sunday);

        // 设置属性和DayView
        calendar.setCalendarAttr(calendarAttr);
        calendar.setDayRenderer(dayView);
    }



    public void update() {
        mCalendar.update();
        mTitleText.setText(getShowMonthTime(MonthTime));
    }


    /**
     * A null map clears the marks and any other map replaces them. markData is updated either way,
     * so a later setCalendarData reapplies the same marks.
     */
    public void setMarks(HashMap map){
        markData=map;
        if(map==null)
            Utils.clearMarkData();
        else Utils.setMarkData(map);
    }


    //设置各个View点击监听
    private void findViewIds() {

       mTitleText = mRootView.findViewById(R.id.bottommenu_titletext);
       mClickDownView = mRootView.findViewById(R.id.bottommenu_existclick);

       mTitleText.setText(getShowMonthTime(MonthTime));

       mClickDownView.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if(onCloseClickListener!=null)
                onCloseClickListener.onCloseClick();
            }
        });

    }



    private String getShowMonthTime(String time){

        // An empty value falls back to today's month. Any other value is parsed as yyyyMMdd and
        // keeps only the year and month.
        if(TextUtils.isEmpty(time))
            return TimeUtil.getCurrentDateString("yyyy-MM");
        else return TimeUtil.getTimeByString(time,fromTimeFormat,"yyyy-MM");
    }

}
