/*
 * Draws a horizontal ruler of time segments, each a run of tick marks over a label, coloured by
 * whether the segment is idle or busy. Callers append segments with setTime and remove them all
 * with setToAllBusyState. onMeasure fixes the height from ContentHeight and splits the measured
 * width into TimeItemNum equal slots of MinScaleNum ticks each. onDraw picks a start x from the
 * gravity, then drawTimes walks the segments left to right. Both Paint objects are shared and
 * recoloured by each helper, so the order of drawing steps decides the colours.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.iotdevice2.utils.DisPlayUtil;

import java.util.ArrayList;
import java.util.List;

public class RulerView1 extends View {

    //忙时线颜色
    public int BusyColor;
    //空时线颜色
    public int IdleColor;

    public int MaxIndicatorHeight;
    public int MinIndicatorHeight;
    public int mTextSize;

    private final int Gravity_Left = 1;
    private final int Gravity_Center = 2;
    private final int Gravity_Right = 3;
    //控件内容靠左，居中，靠右（默认居中）
    private int ContentGravity = Gravity_Center;
    //忙时满格时，是否显示下划线标记
    public  boolean isShowLineWhenBusy = true;
    //测量得到的内容控件高度
    public int ContentHeight = 0;

    private List<TimeItemBean>  timeData;
    private Paint mLinePaint;
    private Paint mTextPaint;

    private int LineWidth = 3;
    private int TimeItemNum = 10;//默认统计的时间段数量是10
    /**
     * Width of one segment slot in pixels, set in onMeasure as measured width / TimeItemNum; for
     * example 1000 px / 10 = 100.
     */
    private int TimeItemWidth;
    private int MinScaleNum = 5;
    /**
     * Gap between adjacent ticks, TimeItemWidth / MinScaleNum; with 100 px slots and 5 ticks this
     * is 20, and integer division drops any remainder.
     */
    private int MinScaleWidth;


    public RulerView1(Context context) {
        super(context);
        init();
    }

    public RulerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MaxIndicatorHeight = (int) DisPlayUtil.dip2px(getContext(), 6);
        MinIndicatorHeight = (int) DisPlayUtil.dip2px(getContext(), 4);
        mTextSize=(int) DisPlayUtil.sp2px(getContext(), 5);//默认值是5号字
        IdleColor = Color.parseColor("#52e8fa");
        BusyColor = Color.parseColor("#035f9e");

        mLinePaint = new Paint();
        mLinePaint.setColor(BusyColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(LineWidth);

        mTextPaint = new Paint();
        mTextPaint.setColor(BusyColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        // setMeasureHeight uses this as a floor, so the view is never measured shorter than its
        // tick row plus one line of text.
        ContentHeight = MaxIndicatorHeight + 7 + mTextSize + 5;//长指示线高度+空隙，文本高度，底部留白

        initTimeData();
    }

    private void initTimeData() {
        timeData = new ArrayList<>();
    }

    /**
     * Emptying the list leaves onDraw nothing to draw, so the ruler goes blank; when the list is
     * already empty nothing changes and no redraw is posted.
     */
    public void setToAllBusyState(){
        if(timeData!=null && timeData.size()>0){
            timeData.clear();
            postInvalidate();
        }
    }

    /**
     * Appends one segment to the end of the list, so segments are drawn in call order. Both times
     * must have at least five characters or substring throws StringIndexOutOfBoundsException. The
     * label is their first five characters joined by '-'.
     */
    public void setTime(String startTime,String endTime,boolean isIdle){
        if(timeData!=null) {
            TimeItemBean temp = new TimeItemBean();
            temp.isIdle = isIdle;
            temp.startTime = startTime;
            temp.endTime = endTime;
            temp.showText = startTime.substring(0,5) + "-" + endTime.substring(0,5);
            timeData.add(temp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureW = widthMeasureSpec;
        int measureH = setMeasureHeight(heightMeasureSpec);
        setMeasuredDimension(measureW,measureH);

        // Slot widths follow the measured width, so they only hold real values after a measure
        // pass; onDraw relies on them.
        TimeItemWidth = getMeasuredWidth()/TimeItemNum;
        MinScaleWidth = TimeItemWidth/MinScaleNum;
    }

    /**
     * AT_MOST and UNSPECIFIED both fall through to ContentHeight and ignore the offered size.
     * EXACTLY takes the larger of ContentHeight and the given size.
     */
    private int setMeasureHeight(int defaultMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(defaultMeasureSpec);
        int Size = MeasureSpec.getSize(defaultMeasureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                //暂时不考虑UNSPECIFIED模式
            case MeasureSpec.AT_MOST:
                result = ContentHeight;
                break;
            case MeasureSpec.EXACTLY:
                result = Math.max(ContentHeight,Size);
                break;
            default:
                result = ContentHeight;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(timeData!=null && timeData.size()>0) {
            int mStartX = 0;
            switch (ContentGravity){
                case Gravity_Left:
                    mStartX = 5;
                    break;
                case Gravity_Center:
                    // Centres the used slots: in a 1000 px view with 100 px slots and 4 segments,
                    // start x = (1000 - 400) / 2 = 300. More segments than fit make this negative,
                    // and the leftmost ones land off-screen.
                    mStartX = (getWidth() - timeData.size() * TimeItemWidth) / 2;
                    break;
                case Gravity_Right:
                    mStartX = getWidth() - timeData.size() * TimeItemWidth - 5;
                    break;
            }
            drawTimes(timeData,mStartX,isShowLineWhenBusy,TimeItemWidth,MinScaleWidth,canvas,mLinePaint,mTextPaint);
        }
    }


    /**
     * Each segment first sets both paints to its state's colour, then draws ticks, label and
     * optional busy line. mStartX moves by offset and then by mTimeItemWidth - offset, a net of
     * exactly one slot, so centring a label never shifts later slots.
     */
    private void drawTimes(List<TimeItemBean> items, int mStartX, boolean isShowBusyLine, int mTimeItemWidth, int mMinScaleWidth, Canvas canvas, Paint mLinePaint, Paint mTextPaint) {
        for (int i = 0; i < items.size(); i++) {
            mLinePaint.setStrokeWidth(LineWidth);
            TimeItemBean item = items.get(i);
            if(item.isIdle){
                mLinePaint.setColor(IdleColor);
                mTextPaint.setColor(IdleColor);
            }else {
                mLinePaint.setColor(BusyColor);
                mTextPaint.setColor(BusyColor);
            }

            boolean isLastItem = i == items.size() - 1;
            // The first segment has no predecessor and is treated as following a busy one.
            boolean isPrevIdle = false;
            if (i>0){
                isPrevIdle = items.get(i-1).isIdle;
            }

            int mTextWidth = (int) mTextPaint.measureText(item.showText+"" );

            drawMinScaleLine(isPrevIdle,item.isIdle, mStartX,canvas, mLinePaint,mMinScaleWidth);

            if(isLastItem){
                //最后一段的右边界刻度
                canvas.drawLine(mStartX+mMinScaleWidth*5,0,mStartX+mMinScaleWidth*5,MaxIndicatorHeight,mLinePaint);
            }


            // Centres the label in its slot: a 60 px label in a 100 px slot gives offset 20. A
            // label wider than the slot gives a negative offset and overhangs both sides.
            int offset=(mTimeItemWidth-mTextWidth)/2;
            mStartX=mStartX+offset;
            drawTimeText(mStartX, mTextWidth, item.showText, canvas, mTextPaint);

            if(!item.isIdle && isShowBusyLine){
                drawBusyLine(mStartX, mTextWidth, canvas, mLinePaint, mTextPaint);
            }

            mStartX=mStartX+(mTimeItemWidth-offset);
        }
    }


    //忙时下划线
    private void drawBusyLine(int mStartX, int mTextWidth, Canvas canvas, Paint mLinePaint, Paint mTextPaint) {
        // Line is 1 px wide and sits 3/5 of the text size below the long ticks, above the text
        // baseline, reaching 3 px past each end of the label. drawTimes restores the stroke width
        // for the next segment.
        mLinePaint.setStrokeWidth(1);
        int y = MaxIndicatorHeight + (int)(3*mTextPaint.getTextSize()/5);
        canvas.drawLine(mStartX-3, y, mStartX + mTextWidth+3 , y, mLinePaint);
    }


    private void drawTimeText(int mStartX, int mTextWidth, String showText, Canvas canvas, Paint mTextPaint) {
        // The y value is the text baseline, one text size below the long ticks, so the label hangs
        // under the tick row.
        canvas.drawText(showText+"" , mStartX, MaxIndicatorHeight+mTextPaint.getTextSize(), mTextPaint);
    }

    /**
     * Draws MinScaleNum ticks from mStartX, MinScaleWidth apart. Tick 0 is long and marks the
     * segment start; the others are short. Colour changes stay on the shared paint after return:
     * an idle segment keeps IdleColor, a busy one ends on BusyColor, and the caller's boundary
     * tick and busy line use that colour.
     */
    private void drawMinScaleLine( boolean isPrevIdle,boolean isIdle, int mStartX,Canvas canvas, Paint mLinePaint, int MinScaleWidth) {
        int mCurX = mStartX;
        for (int p = 0; p < MinScaleNum; p++) {
            if(p==0){
                //解决蓝色和白色相连问题，
                if(isPrevIdle && !isIdle){
                    mLinePaint.setColor(IdleColor);
                }

                canvas.drawLine(mCurX, 0, mCurX, MaxIndicatorHeight, mLinePaint);
            }else {
                if (!isIdle){
                    mLinePaint.setColor(BusyColor);
                }
                canvas.drawLine(mCurX, 0, mCurX, MinIndicatorHeight, mLinePaint);
            }

            mCurX += MinScaleWidth;
        }
    }


    /**
     * Holds one segment. As an inner class, each instance keeps a reference to its view. toString
     * leaves out showText.
     */
    public class TimeItemBean{

        //默认不空闲
        public boolean isIdle = false;
        public String startTime;
        public String endTime;
        public String showText;

        @Override
        public String toString() {
            return "TimeItemBean{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", isIdle=" + isIdle +
                    '}';
        }
    }

}
