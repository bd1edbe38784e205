/*
 * A popup menu listing today and the next six days, which reports the chosen day's offset and a
 * compact date string through OnTimeSelectListener. The constructor stores the width, inflates the
 * layout and configures the popup. It then labels each of the seven text views and attaches a
 * listener to each. setTimeData stores each view's date as a yyMMdd string in its tag, and the
 * click listener reads that tag back, so labels and reported dates are both fixed when the menu is
 * built.
 */
package com.zenreren.iotdevice2.weidges;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.utils.DisPlayUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.Calendar;

public class HomePageDaysTimeSelectMenu extends PopupWindow {
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7;
    /**
     * Pixel width passed to setWidth and also returned by the getWidth override.
     */
    private int width = 0;
    private Context mContext;
    private View mRootView;


    private OnTimeSelectListener onTimeSelectListener;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public interface OnTimeSelectListener {
        /**
         * type is the day offset from today (0 to 6). date is the yyMMdd string stored in the
         * tapped view's tag.
         */
        void onDate(int type, String date);
    }

    /**
     * The width must be stored before initRootView runs, because initRootView reads it and passes
     * it to setWidth.
     */
    public HomePageDaysTimeSelectMenu(Context Context, int width) {
        super(Context);
        this.width = width;

        this.mContext = Context;
        initRootView();
    }


    private void initRootView() {
        mRootView = LinearLayout.inflate(mContext, R.layout.view_homepage_appoint_day_time, null);
        textView1 = mRootView.findViewById(R.id.time_menu_text1);
        textView2 = mRootView.findViewById(R.id.time_menu_text2);
        textView3 = mRootView.findViewById(R.id.time_menu_text3);
        textView4 = mRootView.findViewById(R.id.time_menu_text4);
        textView5 = mRootView.findViewById(R.id.time_menu_text5);
        textView6 = mRootView.findViewById(R.id.time_menu_text6);
        textView7 = mRootView.findViewById(R.id.time_menu_text7);

        int xDefaultMagrin = DisPlayUtil.dip2px(mContext, 7);//像素
        int textSizePx = DisPlayUtil.sp2px(mContext, 13);//像素 ；sp:为了适应字体大小的改变
        String testTime = "  10月23日  ";
        int viewWidth = (int) textView1.getPaint().measureText(testTime) + DisPlayUtil.dip2px(mContext, 30) + 26 + DisPlayUtil.dip2px(mContext, 12) + DisPlayUtil.dip2px(mContext, 20);//像素
        int recommendSize = 80;

        if (viewWidth < recommendSize) {
        }

        int width = this.width;
        setContentView(mRootView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.homemenu_color_selected));
        setBackgroundDrawable(dw);


        RegisterListener();
    }

    /**
     * Returns the value stored by the constructor instead of PopupWindow's own width. The two
     * match unless setWidth is called again later.
     */
    @Override
    public int getWidth() {
        return width;
    }

    private void RegisterListener() {
        // Offsets 0 to 6 map the seven views, in layout order, to today through six days ahead.
        setTimeData(textView1, 0);
        setTimeData(textView2, 1);
        setTimeData(textView3, 2);
        setTimeData(textView4, 3);
        setTimeData(textView5, 4);
        setTimeData(textView6, 5);
        setTimeData(textView7, 6);

        textView1.setOnClickListener(new ClickListener(0));
        textView2.setOnClickListener(new ClickListener(1));
        textView3.setOnClickListener(new ClickListener(2));
        textView4.setOnClickListener(new ClickListener(3));
        textView5.setOnClickListener(new ClickListener(4));
        textView6.setOnClickListener(new ClickListener(5));
        textView7.setOnClickListener(new ClickListener(6));
    }

    @SuppressLint("WrongConstant")
    private void setTimeData(TextView textView, int day) {
        // First sets a month-and-day label for the offset using the "%02d月%02d日" pattern. For
        // offsets 0, 1 and 2, fixed words for today, tomorrow and the day after then replace it.
        String TimeText = TimeUtil.getDayStrByDayOffset(day, "%02d月%02d日");
        textView.setText(TimeText);

        if (day == 0) {
            TimeText = "  今天  ";
            textView.setText(TimeText);
        } else if (day == 1) {
            TimeText = "  明天  ";
            textView.setText(TimeText);
        } else if (day == 2) {
            TimeText = "  后天  ";
            textView.setText(TimeText);
        }
        // The tag always holds the real date, even when the visible text is a word, so the click
        // handler never has to parse the label.
        textView.setTag(getDateByDayOffset(day));
    }

    /**
     * Adds dayOffset days to the current time with Calendar, which rolls over the month and year
     * as needed. For example, an offset of 2 on the last day of a month gives the second day of
     * the next month, formatted as yyMMdd.
     */
    public static String getDateByDayOffset(int dayOffset) {
        Calendar calendar = Calendar.getInstance(); //设置为当前系统时间
        calendar.add(Calendar.DATE, dayOffset); //加上dayOffset天后的日期
        String string = TimeUtil.getTimeFormTimeMillis(calendar.getTimeInMillis(), "yyMMdd");
        return string;
    }


    /**
     * One instance per text view, each holding that view's offset. The reported date comes from
     * the clicked view's tag, not from the offset.
     */
    private class ClickListener implements View.OnClickListener {

        private int dayOff = 0;

        public ClickListener(int off) {
            this.dayOff = off;
        }

        @Override
        public void onClick(View v) {
            // The cast relies on setTimeData having tagged the view with a String.
            // RegisterListener does that for all seven views before it attaches any listener.
            String string = (String) v.getTag();
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onDate(dayOff, string);
            }
        }
    }


}
