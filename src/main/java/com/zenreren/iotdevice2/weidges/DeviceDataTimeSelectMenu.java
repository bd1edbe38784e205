/*
 * A popup menu offering the current month and the two months before it, which reports the chosen
 * one through OnTimeSelectListener. The constructor stores the width and builds everything at
 * once. It inflates the layout, makes the PopupWindow focusable and dismissible by an outside
 * touch, and then fills in the three text views and wires them up. Each tap sends the month number
 * first and then the date string for the first day of that month.
 */
package com.zenreren.iotdevice2.weidges;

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

public class DeviceDataTimeSelectMenu extends PopupWindow {

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * Every click handler calls both methods: onMonth with a month number, then onDate with a
     * "yyyy-MM-01" string for the same month.
     */
    public interface OnTimeSelectListener {
        void onDate(String date);

        void onMonth(int month);
    }

    private TextView textView1, textView2, textView3;
    /**
     * Popup width in pixels, given by the caller.
     */
    private int Width = 0;
    private View mRootView;
    private Context mContext;

    private OnTimeSelectListener onTimeSelectListener;

    /**
     * width goes straight to setWidth, so it is in pixels or a LayoutParams constant.
     */
    public DeviceDataTimeSelectMenu(Context Context, int width) {
        super(Context);
        this.mContext = Context;
        Width = width;
        initRootView();
    }


    private void initRootView() {
        mRootView = LinearLayout.inflate(mContext, R.layout.view_popmenu_davicedata_time, null);

        textView1 = (TextView) mRootView.findViewById(R.id.time_menu_text1);
        textView2 = (TextView) mRootView.findViewById(R.id.time_menu_text2);
        textView3 = (TextView) mRootView.findViewById(R.id.time_menu_text3);

        int xDefaultMagrin = DisPlayUtil.dip2px(mContext, 7);//像素
        int textSizePx = DisPlayUtil.sp2px(mContext, 15);//像素 ；sp:为了适应字体大小的改变
        int viewWidth = (int) textView1.getPaint().measureText("10月")+DisPlayUtil.dip2px(mContext, 30);//像素

        int recommendSize = 80;
        if (viewWidth < recommendSize) {
        }

        int width = Width;
        setContentView(mRootView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable popup closes on a tap outside it or on the back key. The
        // background drawable set below is what enables outside-touch dismissal on older platform
        // versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.homemenu_color_selected));
        setBackgroundDrawable(dw);

        RegisterListener();
    }

    private void RegisterListener() {
        // The labels are computed once, when the menu is built. Each click recomputes its month
        // from the clock at tap time.
        textView1.setText(TimeUtil.CurrentMonth() + "月");
        textView2.setText(TimeUtil.getMonthFarFromCurrentDateByMonth(-1) + "月");
        textView3.setText(TimeUtil.getMonthFarFromCurrentDateByMonth(-2) + "月");

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onMonth(TimeUtil.CurrentMonth());
                    // Formats the current year and month as yyyy-MM and appends "-01", giving the
                    // first day of the current month.
                    onTimeSelectListener.onDate(TimeUtil.getCurrentDateString("yyyy-MM") + "-" + "01");
                }
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onMonth(TimeUtil.getMonthFarFromCurrentDateByMonth(-1));
                    // Uses the same -1 offset as the second label, so the label, the month number
                    // and the date all refer to the previous month.
                    onTimeSelectListener.onDate(TimeUtil.getTimeFarFromCurrentDateByMonth(-1, "yyyy-MM") + "-" + "01");
                }
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onMonth(TimeUtil.getMonthFarFromCurrentDateByMonth(-2));
                    // Same pattern with an offset of -2, for two months back.
                    onTimeSelectListener.onDate(TimeUtil.getTimeFarFromCurrentDateByMonth(-2, "yyyy-MM") + "-" + "01");
                }
            }
        });

    }


}
