/*
 * Draws a one-row time ruler for 06:00 to 24:00. The ruler has nine two-hour slots, each cut into
 * eight quarter-hour scales, with a label under each slot. Each slot keeps a set of idle scale
 * indexes: 0 to 3 for its first hour's quarters and 4 to 7 for its second hour's. setTime adds
 * ranges to these sets, setToAllBusyState empties them, and onDraw reads them to colour ticks and
 * labels as idle or busy. onMeasure must run before drawing, since it sets the slot and scale
 * widths that onDraw lays out with.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.iotdevice2.utils.DisPlayUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 时间标尺视图
 */
public class RulerView extends View {

    /**
     * When true, a slot with no idle quarters gets a 1-pixel line drawn across its label.
     */
    public boolean isShowLineWhenBusy = true; //忙时是否显示下划线
    // 刻度线的变量
    public int BusyColor;//占用的线条颜色
    public int IdleColor;//空闲的线条颜色
    public int mTextSize;
    public int MaxIndicatorHeight;
    public int MinIndicatorHeight;
    /**
     * Minimum view height in pixels: the major tick height, a 7 px gap, the text size and a 5 px
     * bottom margin. It is set in init and used by setMeasureHeight.
     */
    public int ContentHeight = 0;
    private int LienWidth = 3;
    /**
     * Date put in front of the HH:mm:ss strings on every setTime call before parsing; it is public
     * and read fresh each time.
     */
    public String CurrentDay = TimeUtil.getCurrentDateString("yyyyMMdd");

    //每个时间段(2小时)分为8段，每小时4段，用分钟标识每段的范围
    private int[][] scaleIndexUnion = {{0, 15}, {15, 30}, {30, 45}, {45, 60}};
    private Paint mLinePaint;
    private Paint mTextPaint;
    /**
     * Width of one two-hour slot, a ninth of the measured width; it stays 0 until onMeasure runs.
     */
    private int TimeItemWidth;
    /**
     * Width of one quarter-hour scale, an eighth of TimeItemWidth; both use integer division, so
     * remainder pixels are dropped.
     */
    private int MinScaleWidth;

    /**
     * Slots in ascending hour order. setTime relies on this order to carry a range into the next
     * slot, and onDraw lays the slots out left to right.
     */
    private List<TimeItemBean> timeData;

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up sizes, colours and both paints, then builds the slot list; all three constructors
     * call it.
     */
    private void init() {

        MaxIndicatorHeight = DisPlayUtil.dip2px(getContext(), 6);
        MinIndicatorHeight = DisPlayUtil.dip2px(getContext(), 4);
        mTextSize = DisPlayUtil.sp2px(getContext(), 5);
        IdleColor = Color.parseColor("#52e8fa");//52e8fa
        BusyColor = Color.parseColor("#035f9e");//035f9e
        mLinePaint = new Paint();
        mLinePaint.setColor(BusyColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(LienWidth);

        mTextPaint = new Paint();
        mTextPaint.setColor(BusyColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        ContentHeight = MaxIndicatorHeight + 7 + mTextSize + 5;

        initTimeData();
    }

    /**
     * Builds nine back-to-back slots from 6–8 through 22–24, each starting with no idle quarters.
     */
    private void initTimeData() {
        timeData = new ArrayList<>();
        timeData = new ArrayList<TimeItemBean>();
        timeData.add(new TimeItemBean("06:00-08:00", false, 6, 8));
        timeData.add(new TimeItemBean("08:00-10:00", false, 8, 10));
        timeData.add(new TimeItemBean("10:00-12:00", false, 10, 12));
        timeData.add(new TimeItemBean("12:00-14:00", false, 12, 14));
        timeData.add(new TimeItemBean("14:00-16:00", false, 14, 16));
        timeData.add(new TimeItemBean("16:00-18:00", false, 16, 18));
        timeData.add(new TimeItemBean("18:00-20:00", false, 18, 20));
        timeData.add(new TimeItemBean("20:00-22:00", false, 20, 22));
        timeData.add(new TimeItemBean("22:00-24:00", false, 22, 24));
    }

    /**
     * 全时间忙时设置
     */
    public void setToAllBusyState() {
        if (timeData == null || timeData.size() <= 0)
            return;
        // Clears every slot's idle set so all ticks and labels draw in the busy colour.
        // postInvalidate lets this be called off the UI thread.
        for (TimeItemBean temp : timeData) {
            temp.idleScaleIndexs.clear();
        }
        this.postInvalidate();
    }

    /**
     * 设置空闲时段
     *
     * @param StartTime 开始时间(HH:mm:ss)
     * @param EndTime   结束时间(HH:mm:ss)
     */
    public void setTime(String StartTime, String EndTime) {
        if (timeData == null || timeData.size() <= 0)
            return;
        // Both strings are joined with CurrentDay, parsed by TimeUtil, then split into hour and
        // minute through Calendar; only those two fields are used, so seconds are ignored.
        long StartTime_Long = TimeUtil.stringToLong(CurrentDay + " " + StartTime, "yyyyMMdd HH:mm:ss");
        long EndTime_Long = TimeUtil.stringToLong(CurrentDay + " " + EndTime, "yyyyMMdd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(StartTime_Long);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//开始小时-24进制
        int minute = calendar.get(Calendar.MINUTE);//开始分钟
        int hour_end;
        calendar.setTimeInMillis(EndTime_Long);
        hour_end = calendar.get(Calendar.HOUR_OF_DAY);//结束小时-24进制
        int mintue_end = calendar.get(Calendar.MINUTE);//结束分钟

        // Walks the slots in order, marking from (hour, minute) onward. When a range runs past a
        // slot, hour and minute move to the next slot's start so that slot passes the range check.
        // Marks add to earlier ones until setToAllBusyState, and a start hour outside 6–23 matches
        // no slot. Example 07:30–11:15: slot 6–8 gets {6,7}, slot 8–10 gets all eight, and slot
        // 10–12 gets {0,1,2,3,4,5}.
        for (TimeItemBean temp : timeData) {
            if (hour < temp.startTimeHour || hour >= temp.endTimeHour)
                continue;
            //开始时间落在当前时间段的第二个小时
            if (hour == temp.endTimeHour - 1) {
                // The start falls in the slot's second hour, so only indexes 4–7 are marked, up to
                // the end minute or to the slot end once the end hour reaches it. Example
                // 09:20–09:50 in slot 8–10 gives {5,6,7}.
                int secondEnd = hour_end >= temp.endTimeHour ? 60 : mintue_end;
                temp.idleScaleIndexs.addAll(getNextScaleIndexByMin(minute, secondEnd));
                // An end past this slot continues from the next slot's top of the hour. An end
                // hour equal to the slot end stops here, since 60 already marks through the slot
                // end.
                if (hour_end > temp.endTimeHour) {
                    hour = temp.endTimeHour;//下一段从段首开始
                    minute = 0;
                    continue;
                }
                return;
            }
            //结束时间超出当前时间段，标记到段尾后继续下一段
            if (hour_end > temp.endTimeHour) {
                // The end lies beyond this slot: mark from the start quarter through the first
                // hour, then the whole second hour, and carry on.
                Set<Integer> indexs_1 = getPreScaleIndexByMin(minute, 60);
                temp.idleScaleIndexs.addAll(indexs_1);
                Set<Integer> indexs_2 = getNextScaleIndexByMin(0, 60);
                temp.idleScaleIndexs.addAll(indexs_2);
                hour = temp.endTimeHour;//下一段从段首开始
                minute = 0;
                continue;
            }

            if (hour_end == temp.endTimeHour) {
                // The end is exactly on the slot's closing hour: mark through the end of the slot
                // and stop.
                Set<Integer> indexs_1 = getPreScaleIndexByMin(minute, 60);
                temp.idleScaleIndexs.addAll(indexs_1);
                Set<Integer> indexs_2 = getNextScaleIndexByMin(0, 60);
                temp.idleScaleIndexs.addAll(indexs_2);
                return;
            }
            //结束时间落在当前时间段的第二个小时
            if (hour_end == temp.endTimeHour - 1) {
                // The end is in the second hour: mark the rest of the first hour, plus the second
                // hour's quarters up to the end minute.
                Set<Integer> indexs_1 = getPreScaleIndexByMin(minute, 60);
                temp.idleScaleIndexs.addAll(indexs_1);

                Set<Integer> indexs_2 = getNextScaleIndexByMin(0, mintue_end);//结束分钟点
                temp.idleScaleIndexs.addAll(indexs_2);
                return;
            }

            // Both ends are in the first hour: mark only indexes 0–3 between the two minutes.
            Set<Integer> indexs_1 = getPreScaleIndexByMin(minute, mintue_end);
            temp.idleScaleIndexs.addAll(indexs_1);
            return;
        }

    }

    /**
     * 根据分钟范围获取时间段第一个小时对应的刻度索引
     */
    private Set<Integer> getPreScaleIndexByMin(int minute, int mintue_end) {
        // First-hour quarters, indexes 0–3.
        return getScaleIndexByMin(minute, mintue_end, 0);
    }


    /**
     * Second-hour quarters, shifted to indexes 4–7.
     */
    private Set<Integer> getNextScaleIndexByMin(int minute, int mintue_end) {
        return getScaleIndexByMin(minute, mintue_end, 4);
    }

    /**
     * @param Step 索引偏移，0为时间段第一个小时的四段，4为第二个小时的四段
     */
    private Set<Integer> getScaleIndexByMin(int minute, int mintue_end, int Step) {
        // Finds the quarter holding each minute. The ranges are inclusive at both ends and later
        // matches overwrite earlier ones, so a boundary minute such as 15 or 30 goes to the later
        // quarter. Minute 0 maps to quarter 0 and 60 to quarter 3. Example: 10 to 40 gives
        // quarters 0 to 2, plus Step.
        int min_index = -1;
        int max_index = -1;

        for (int i = 0; i < scaleIndexUnion.length; i++) {
            if (minute >= scaleIndexUnion[i][0] && minute <= scaleIndexUnion[i][1]) {

                min_index = i + Step;
            }
            if (mintue_end >= scaleIndexUnion[i][0] && mintue_end <= scaleIndexUnion[i][1]) {
                max_index = i + Step;
            }
        }
        Set<Integer> indexs = new HashSet<Integer>();
        // A start minute outside 0–60, or an end quarter before the start quarter, yields an empty
        // set, so nothing is marked.
        if (min_index < 0 || max_index < min_index)
            return indexs;
        for (int i = min_index; i <= max_index; i++) {
            indexs.add(i);
        }
        return indexs;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, setMeasureHeight(heightMeasureSpec));
        // Slot and scale widths follow the measured width: nine slots of eight scales each.
        TimeItemWidth = getMeasuredWidth() / 9;
        MinScaleWidth = TimeItemWidth / 8;
    }

    /**
     * EXACTLY takes the larger of the given size and ContentHeight. AT_MOST and UNSPECIFIED both
     * use ContentHeight, without checking the AT_MOST bound.
     */
    private int setMeasureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                height = Math.max(ContentHeight, size);
                break;
            case MeasureSpec.AT_MOST:
            default:
                height = ContentHeight;//wrap_content默认最小高度
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (timeData == null || timeData.size() <= 0)
            return;
        /*
        左侧预留2的宽度
         */
        int startX = 2;
        for (int i = 0; i < timeData.size(); i++) {
            TimeItemBean temp = timeData.get(i);

            // The end major tick is drawn when this slot's last quarter is idle. The start major
            // tick is drawn when the previous slot's last quarter is not idle, and never for the
            // first slot.
            boolean isEnd = temp.idleScaleIndexs.contains(7);
            boolean isStart = (i - 1) >= 0 ? !(timeData.get(i - 1).idleScaleIndexs.contains(7)) : true;
            if (i == 0)
                isStart = false;
            drawTimeItem(isStart, isEnd, temp.idleScaleIndexs, temp.TimeText,
                    isShowLineWhenBusy, TimeItemWidth, startX, MinScaleWidth, canvas, mLinePaint, mTextPaint);
            startX += TimeItemWidth;
        }

    }

    /**
     * Draws one slot: an optional start major tick at startX, seven minor ticks one scale apart,
     * an optional end major tick eight scales in, then the centred label. onDraw passes the
     * fields, so textPaint and mTextPaint are the same object.
     */
    private void drawTimeItem(boolean isStart, boolean isEnd, Set<Integer> idleScaleIndexs, String TimeText,
                              boolean isShowLineWhenBusy, int TimeItemWidth, int startX,
                              int MinScaleWidth, Canvas canvas, Paint mLinePaint, Paint textPaint) {
        // Reset here because the busy underline below leaves the stroke at 1.
        mLinePaint.setStrokeWidth(LienWidth);

        // Any idle quarter makes the label idle-coloured, and only then are ticks coloured one by
        // one; otherwise every tick stays busy.
        boolean isIdle = idleScaleIndexs.size() > 0;
        if (isIdle) {
            mTextPaint.setColor(IdleColor);
            mLinePaint.setColor(IdleColor);
        } else {
            mTextPaint.setColor(BusyColor);
            mLinePaint.setColor(BusyColor);
        }
        int lstartX = startX + MinScaleWidth;//第一条小刻度的位置
        //绘制开始
        if (isStart) {
            // The start tick's colour follows index 0 even when the slot has no idle quarters.
            if (idleScaleIndexs.contains(0)) {/*代表闲着*/
                mLinePaint.setColor(IdleColor);
            } else {
                mLinePaint.setColor(BusyColor);
            }
            canvas.drawLine(startX, 0, startX, MaxIndicatorHeight, mLinePaint);
        }

        // Minor tick i takes the colour of index i, so index 0 affects only the start tick.
        for (int i = 1; i <= 7; i++) {

            if (isIdle) {
                if (idleScaleIndexs.contains(i)) {/*代表闲着*/
                    mLinePaint.setColor(IdleColor);
                } else {
                    mLinePaint.setColor(BusyColor);
                }
            }

            canvas.drawLine(lstartX, 0, lstartX, MinIndicatorHeight, mLinePaint);
            lstartX += MinScaleWidth;
        }
        //绘制结束
        if (isEnd) {
            // After the loop, lstartX is startX plus eight scales, the slot's right edge.
            if (idleScaleIndexs.contains(7)) {/*代表闲着*/
                mLinePaint.setColor(IdleColor);
            } else {
                mLinePaint.setColor(BusyColor);
            }
            canvas.drawLine(lstartX, 0, lstartX, MaxIndicatorHeight, mLinePaint);
        }


        //绘制时间文本
        int textWith = (int) mTextPaint.measureText(TimeText);
        // Centres the label when it fits: a 120 px slot with 60 px text puts it 30 px in. Wider
        // text starts at the slot's left edge.
        int startPos = 0;
        if (TimeItemWidth > textWith) {
            startPos = (int) ((TimeItemWidth - textWith) / 2);
        }
        startPos += startX;
        // The text baseline sits MaxIndicatorHeight plus one text size from the top.
        canvas.drawText(TimeText, startPos, MaxIndicatorHeight + textPaint.getTextSize(), textPaint);

        //是否显示 忙时
        if (!isIdle && isShowLineWhenBusy) {
            mLinePaint.setStrokeWidth(1);
            // The line runs at half the text size below the major tick height and extends 3 px
            // past the text's right end.
            int Y = (int) (textPaint.getTextSize() * 1.0f / 2 + MaxIndicatorHeight);
            canvas.drawLine(startPos, Y, (startPos + textWith + 3), Y, mLinePaint);
        }

    }

    /**
     * One two-hour slot: its label, the hour bounds that setTime compares against, and the idle
     * quarter indexes that onDraw reads.
     */
    public class TimeItemBean {
        public String TimeText;//时间
        public boolean IsIdle;//是否闲时
        public int startTimeHour;
        public int endTimeHour;

        public Set<Integer> idleScaleIndexs = new HashSet<Integer>();

        @Override
        public String toString() {
            return "TimeItemBean{" +
                    "TimeText='" + TimeText + '\'' +
                    ", IsIdle=" + IsIdle +
                    '}';
        }

        public TimeItemBean() {
        }

        public TimeItemBean(String timeText, boolean isIdle, int startTimeHour, int endTimeHour) {
            TimeText = timeText;
            IsIdle = isIdle;
            this.startTimeHour = startTimeHour;
            this.endTimeHour = endTimeHour;
        }
    }
}
