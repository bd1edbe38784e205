/*
 * Draws a horizontal ruler of time segments, each a run of tick marks over a label, coloured by
 * whether the segment is idle or busy. Busy segments draw their short ticks in a translucent busy
 * colour. Callers append segments with setTime, clear them with setToAllBusyState, and can change
 * the slot count with setItemNumToInitScaleWidth, which also picks the label size. onMeasure sets
 * the height and calls scaleWidthInit to split the width into slots; onDraw picks a start x and
 * drawTimes draws the segments left to right. The shared paints are recoloured by each helper, so
 * drawing order decides colours.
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

public class RulerView3 extends View {

    //忙时线颜色
    public int BusyColor;
    /**
     * Busy colour with alpha 0x77 taken from the leading byte of its ARGB string. drawScaleLine
     * leaves it on the paint, so busy segments' closing tick and busy line use it too.
     */
    private int BusyScaleColor;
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
     * Slot width in pixels, recomputed by scaleWidthInit; 900 px over 6 slots gives 150, and then
     * MinScaleWidth is 30.
     */
    private int TimeItemWidth;
    private int MinScaleNum = 5;
    private int MinScaleWidth;


    public RulerView3(Context context) {
        super(context);
        init();
    }

    public RulerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MaxIndicatorHeight = (int) DisPlayUtil.dip2px(getContext(), 6);
        MinIndicatorHeight = (int) DisPlayUtil.dip2px(getContext(), 2);
        mTextSize=(int) DisPlayUtil.sp2px(getContext(), 5);//默认值是5号字
        IdleColor = Color.parseColor("#52e8fa");
        BusyColor = Color.parseColor("#035f9e");
        BusyScaleColor = Color.parseColor("#77035f9e");

        mLinePaint = new Paint();
        mLinePaint.setColor(BusyColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(LineWidth);

        mTextPaint = new Paint();
        mTextPaint.setColor(BusyColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        // Computed once from the initial text size; setItemNumToInitScaleWidth changes mTextSize
        // but does not recompute this value.
        ContentHeight = MaxIndicatorHeight + 7 + mTextSize + 5;//长指示线高度+空隙，文本高度，底部留白

        initTimeData();
    }

    private void initTimeData() {
        timeData = new ArrayList<>();
    }

    /**
     * Emptying the list blanks the ruler; nothing happens and no redraw is posted when it is
     * already empty.
     */
    public void setToAllBusyState(){
        if(timeData!=null && timeData.size()>0){
            timeData.clear();
            postInvalidate();
        }
    }

    /**
     * Clamps the slot count to at least 6, so 4 becomes 6. Widths are recomputed at once, which
     * gives 0 before the first measure, and onMeasure recomputes them with the stored count. Label
     * size follows the count: up to 6 gives 7 sp, 7 or 8 gives 6 sp, more gives 5 sp. No redraw or
     * relayout is requested here.
     */
    public void setItemNumToInitScaleWidth(int num){
        if(num<6){
            num = 6;//防止刻度占满了控件
        }
        TimeItemNum = num;
        scaleWidthInit(num);
        //时间段越少，字号越大
        if(num <= 6){
            mTextSize=(int) DisPlayUtil.sp2px(getContext(), 7);
        }else if(num <= 8){
            mTextSize=(int) DisPlayUtil.sp2px(getContext(), 6);
        }else {
            mTextSize=(int) DisPlayUtil.sp2px(getContext(), 5);
        }
        mTextPaint.setTextSize(mTextSize);
    }

    /**
     * Segments are drawn in the order added. Both times need at least five characters or substring
     * throws; the label is their first five characters joined by '-'.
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

        // Reapplies the stored TimeItemNum to the new measured width, so a count set earlier
        // survives later layouts.
        scaleWidthInit(TimeItemNum);
    }

    /**
     * Both divisions drop remainders: 1000 px over 6 slots gives 166 px slots and 33 px gaps, so
     * five gaps (165) fall 1 px short of the slot. A zero count throws ArithmeticException; calls
     * through setItemNumToInitScaleWidth pass at least 6.
     */
    public void scaleWidthInit(int timeItemNum) {
        TimeItemWidth = getMeasuredWidth()/timeItemNum;
        MinScaleWidth = TimeItemWidth/MinScaleNum;
    }

    /**
     * AT_MOST and UNSPECIFIED yield ContentHeight regardless of size; EXACTLY yields the larger of
     * ContentHeight and the given size.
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
                    // Centres the used slots: 900 px wide, 150 px slots, 4 segments gives (900 -
                    // 600) / 2 = 150.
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
     * For each segment, the paints are coloured, then ticks, label and busy line are drawn.
     * mStartX moves by offset and then by mTimeItemWidth - offset, a net of one slot per segment.
     */
    private void drawTimes(List<TimeItemBean> items, int mStartX, boolean isShowBusyLine, int mTimeItemWidth, int mMinScaleWidth, Canvas canvas, Paint mLinePaint, Paint mTextPaint) {
        for (int i = 0; i < items.size(); i++) {
            mLinePaint.setStrokeWidth(LineWidth);
            TimeItemBean item = items.get(i);
            if(item.isIdle){
                mLinePaint.setColor(IdleColor);
                mTextPaint.setColor(IdleColor);
            }else {
                // Busy segments begin with the translucent colour for lines and the opaque busy
                // colour for text.
                mLinePaint.setColor(BusyScaleColor);
                mTextPaint.setColor(BusyColor);
            }

            boolean isLastItem = i == items.size() - 1;
            boolean isPrevIdle = false;
            if (i>0){
                isPrevIdle = items.get(i-1).isIdle;
            }

            int mTextWidth = (int) mTextPaint.measureText(item.showText+"" );

            drawScaleLine(isPrevIdle,item.isIdle, mStartX,canvas, mLinePaint,mMinScaleWidth);

            // Closing long tick at the right edge, five gaps along; busy segments draw it in the
            // translucent colour drawScaleLine leaves behind.
            if(isLastItem){
                //最后一段的右边界刻度
                canvas.drawLine(mStartX+mMinScaleWidth*5,0,mStartX+mMinScaleWidth*5,MaxIndicatorHeight,mLinePaint);
            }


            // A label wider than its slot gives a negative offset and overhangs the slot on both
            // sides.
            int offset=(mTimeItemWidth-mTextWidth)/2;
            mStartX=mStartX+offset;
            drawTimeText(mStartX, mTextWidth, item.showText, canvas, mTextPaint);

            // Drawn for every busy segment while showNegativeText keeps its default false.
            if(!item.isIdle && !showNegativeText){
                drawBusyLine(mStartX, mTextWidth, canvas, mLinePaint, mTextPaint);
            }

            mStartX=mStartX+(mTimeItemWidth-offset);
        }
    }


    //忙时下划线
    private void drawBusyLine(int mStartX, int mTextWidth, Canvas canvas, Paint mLinePaint, Paint mTextPaint) {
        mLinePaint.setStrokeWidth(1);
        int y = MaxIndicatorHeight + (int)(3*mTextPaint.getTextSize()/5);
        canvas.drawLine(mStartX-3, y, mStartX + mTextWidth+3 , y, mLinePaint);
    }


    private void drawTimeText(int mStartX, int mTextWidth, String showText, Canvas canvas, Paint mTextPaint) {
        // The y value is the baseline, so the label sits one text size below the long ticks.
        canvas.drawText(showText+"" , mStartX, MaxIndicatorHeight+mTextPaint.getTextSize(), mTextPaint);
    }

    /**
     * Tick 0 is long, in the idle colour when this segment or the one before is idle, and in
     * opaque busy colour only between two busy segments. Ticks 1 to MinScaleNum - 1 are short,
     * translucent for busy segments and idle-coloured otherwise. The last colour set stays on the
     * shared paint.
     */
    private void drawScaleLine( boolean isPrevIdle,boolean isIdle, int mStartX,Canvas canvas, Paint mLinePaint, int MinScaleWidth) {
        int mCurX = mStartX;
        for (int p = 0; p < MinScaleNum; p++) {
            if(p==0){
                //解决蓝色和白色相连问题，
                if(isPrevIdle && !isIdle){
                    mLinePaint.setColor(IdleColor);
                }else if (isIdle){
                    mLinePaint.setColor(IdleColor);
                }else {
                    mLinePaint.setColor(BusyColor);
                }

                canvas.drawLine(mCurX, 0, mCurX, MaxIndicatorHeight, mLinePaint);
            }else {
                if (!isIdle){
                    mLinePaint.setColor(BusyScaleColor);
                    canvas.drawLine(mCurX, 0, mCurX, MinIndicatorHeight, mLinePaint);
                }else {
                    mLinePaint.setColor(IdleColor);
                    canvas.drawLine(mCurX, 0, mCurX, MinIndicatorHeight, mLinePaint);
                }
            }

            mCurX += MinScaleWidth;
        }
    }

    /**
     * Holds one segment. As an inner class, each instance keeps a reference to its view; toString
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


    //为true时不绘制忙时下划线
    private boolean showNegativeText = false;

}
