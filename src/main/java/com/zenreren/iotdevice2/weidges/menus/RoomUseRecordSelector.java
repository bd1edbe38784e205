/*
 * Drives a month calendar placed inside a caller-supplied layout, together with a title bar that
 * shows the displayed month as yyyy-MM and a close area. Month strings use the yyyyMMdd format,
 * and the month to show is found by counting months between today and that string and shifting a
 * fresh CalendarDate by the count. Mark flags are passed to Utils before each display. The
 * calendar's adapter selection events are routed back to the calendar itself.
 */
package com.zenreren.iotdevice2.weidges.menus;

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

public class RoomUseRecordSelector{

    private Context mContext;//上下文对象
    private View mRootView;//整个布局的跟布局
    private DeviceMenuHolder.OnCloseClickListener onCloseClickListener;//关闭事件监听器


    /**
     * Pattern for both the incoming month string and today's date, so both sides of the month
     * count parse the same way.
     */
    private String fromTimeFormat="yyyyMMdd";
    private String MonthTime;//当前显示的月份

    /**
     * 日历控件
     */
    public  Calendar mCalendar;
    private HashMap markData;//日历上面打的标记flag
    /*********************统一顶部布局***************/
    private TextView mTitleText;
    private View mClickDownView;
    public void setOnCloseClickListener(DeviceMenuHolder.OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }
    public RoomUseRecordSelector(Context context,View rootView, String monthTime){
        this.mContext=context;
        // Concatenating with an empty string stores a null argument as the text "null", so
        // getShowMonthTime falls back to the current month only for an empty string.
        this.MonthTime = ""+monthTime;
        this.mRootView=rootView;
        initRootView();
    }
    /**
     * The delegated constructor has already shown the calendar with no marks, so the marks are
     * applied here afterwards; setMarks(null) clears Utils first.
     */
    public RoomUseRecordSelector(Context context, View rootView, String monthTime, HashMap markData){
        this(context,rootView,monthTime);
        this.markData = markData;
        setMarks(null);
        setMarks(markData);

    }
    /**
     * Calendar attributes and the day renderer are set before any date is shown, and the title is
     * filled last from MonthTime.
     */
    protected void initRootView(){
        mCalendar = (Calendar) mRootView.findViewById(R.id.DayCalender);
        initCalendar(mCalendar);
        setCalendarData(mCalendar,MonthTime);

        findViewIds();
    }

    /**
     * 设置显示时间，yyyyMMdd形式的字符串
     */
    public void setCalendarData(String monthTime){
        // Changes the calendar but not the title; call update() to refresh the title text.
        this.MonthTime =""+monthTime;
        setCalendarData(mCalendar,monthTime);
    }
    /**
     * 设置显示时间，yyyyMMdd形式的字符串
     */
    public void setCalendarData(Calendar mCalendar,String monthTime){
        monthTime = monthTime+"";
        String currentTimeString= TimeUtil.getCurrentDateString(fromTimeFormat);
        int j=0;
        try {
            // If either string fails to parse, j stays 0 and the calendar opens on the current
            // month.
            j= TimeUtil.countMonths(currentTimeString,monthTime,fromTimeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shifts today's month by j and pins the day to 1, so the calendar shows the start of the
        // target month.
        CalendarDate date=new CalendarDate().modifyMonth(j);
        date.setDay(1);
        // Reapplies the stored marks before each display, clearing Utils when markData is null.
        setMarks(markData);
        // Uses the parameter calendar, not the field, so selection events go back to whichever
        // calendar was passed in.
        mCalendar.setOnAdapterSelectListener(new OnAdapterSelectListener() {
            @Override
            public void cancelSelectState() {
                mCalendar.cancelSelectState();
            }

            @Override
            public void updateSelectState() {
                mCalendar.update();
            }
        });

        mCalendar.showDate(date);
    }
    private void initCalendar(Calendar calendar){
        CustomDayView customDayView=new CustomDayView(mContext,R.layout.custom_day);
        CalendarAttr calendarAttr=new CalendarAttr();
        calendarAttr.setCalendarType(CalendarAttr.CalendarType.MONTH);
        calendarAttr.setWeekArrayType(CalendarAttr.WeekArrayType.Sunday);
        calendar.setCalendarAttr(calendarAttr);
        calendar.setDayRenderer(customDayView);
    }

    public void update(){
        mCalendar.update();
        mTitleText.setText(getShowMonthTime(MonthTime));
    }
    /**
     * Null clears all marks in Utils rather than keeping the old ones.
     */
    public void setMarks(HashMap hashMap){
        this.markData = hashMap;
        if(hashMap ==null)
            Utils.clearMarkData();
        else
            Utils.setMarkData(hashMap);
    }

    private void findViewIds(){
        mTitleText= (TextView) mRootView.findViewById(R.id.bottommenu_titletext);
        mClickDownView=mRootView.findViewById(R.id.bottommenu_existclick);
        mTitleText.setText( getShowMonthTime(MonthTime));
        // Tapping the close area does nothing until a listener is set.
        mClickDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseClickListener != null)
                    onCloseClickListener.onCloseClick();
            }
        });
    }


    /**
     * 根据yyyyMMdd获取要显示的yyyy-MM字符串
     */
    private String getShowMonthTime(String monthTime){
        return TextUtils.isEmpty(monthTime)?
                TimeUtil.getCurrentDateString("yyyy-MM"):
                TimeUtil.getTimeByString(monthTime, fromTimeFormat, "yyyy-MM");
    }

}
