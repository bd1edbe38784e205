/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

/**
 * A chart with x and y axes. It draws the left axis labels and grid, the x labels, the limit lines of
 * the left axis, the data (through the subclass) and the marker. When zoomed in on x (see
 * ViewPortHandler.refresh) it can be dragged sideways; a tap, or a drag when it cannot pan, selects
 * the value under the finger. Only the x axis zooms; the y range stays fixed.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    /** Current axis ranges, worked out by calcRanges(). */
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mDragEnabled = true;
    /** Held only: this stand-in has no pinch or double-tap zoom and never zooms y. */
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    /** An x value to move the view to at the next draw (when the size is known). */
    private Float mPendingX;
    private boolean mPendingCenter;

    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mMoved;
    private float mFlingVelocity;
    private long mFlingLastTime;

    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            float seconds = (now - mFlingLastTime) / 1000f;
            mFlingLastTime = now;
            mFlingVelocity *= mDragDecelerationFrictionCoef;
            float before = mViewPortHandler.getTransX();
            mViewPortHandler.setTransX(before + mFlingVelocity * seconds);
            invalidate();
            if (Math.abs(mFlingVelocity) > 10f && mViewPortHandler.getTransX() != before) {
                postOnAnimation(this);
            }
        }
    };

    public BarLineChartBase(Context context) {
        super(context);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /**
     * Whether a drag that does not pan the chart moves the selection along.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * Held only: this stand-in draws the left axis and reads all values against it.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Pans so the x value is at the left edge.
     */
    public void moveViewToX(float xValue) {
        mPendingX = xValue;
        mPendingCenter = false;
        invalidate();
    }

    /**
     * Pans so the x value is in the middle. Only x is used (y is never zoomed), and the move is
     * made at once rather than animated.
     */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        mPendingX = xValue;
        mPendingCenter = true;
        invalidate();
    }

    /**
     * The x range visible at the current zoom.
     */
    public float getVisibleXRange() {
        calcRanges();
        return (mXMax - mXMin) / mViewPortHandler.getScaleX();
    }

    /**
     * Space added before the first and after the last x value when the x range follows the data.
     */
    protected abstract float getXPadding();

    /**
     * Draws the data sets; the canvas is clipped to the content area.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Works out the axis ranges from the fixed axis limits, else from the data.
     */
    protected void calcRanges() {
        T data = getData();
        float dataXMin = 0f;
        float dataXMax = 1f;
        float dataYMin = 0f;
        float dataYMax = 1f;
        if (data != null && data.getEntryCount() > 0) {
            // Here getXPadding always widens the range on both sides. MPAndroidChart's bar chart
            // adds half a bar width only when fit bars is on, and otherwise ends the range at the
            // outer x values.
            dataXMin = data.getXMin() - getXPadding();
            dataXMax = data.getXMax() + getXPadding();
            // Here the y range always reaches down to zero, with no space below the data.
            // MPAndroidChart's y axis instead starts 10% of the range below the lowest value
            // unless a minimum is set, so positive bars there do not start at zero by default.
            dataYMin = Math.min(0f, data.getYMin());
            dataYMax = data.getYMax() + (data.getYMax() - dataYMin) * 0.1f;
        }
        Float fixed = mXAxis.getAxisMinimum();
        mXMin = fixed != null ? fixed : dataXMin;
        fixed = mXAxis.getAxisMaximum();
        mXMax = fixed != null ? fixed : dataXMax;
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        fixed = mAxisLeft.getAxisMinimum();
        mYMin = fixed != null ? fixed : dataYMin;
        fixed = mAxisLeft.getAxisMaximum();
        mYMax = fixed != null ? fixed : dataYMax;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    protected float xToPixel(float x) {
        RectF r = mViewPortHandler.getContentRect();
        return r.left + mViewPortHandler.getTransX()
                + (x - mXMin) / (mXMax - mXMin) * r.width() * mViewPortHandler.getScaleX();
    }

    protected float yToPixel(float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - mYMin) / (mYMax - mYMin) * r.height();
    }

    private float pixelToX(float px) {
        RectF r = mViewPortHandler.getContentRect();
        return mXMin + (px - r.left - mViewPortHandler.getTransX())
                / (r.width() * mViewPortHandler.getScaleX()) * (mXMax - mXMin);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * A value as text: whole numbers without decimals, others with one decimal.
     */
    protected static String formatValue(float value) {
        float rounded = Math.round(value * 10f) / 10f;
        return rounded == (int) rounded ? String.valueOf((int) rounded) : String.valueOf(rounded);
    }

    /**
     * No legend is drawn in this stub, although mLegend exists. MPAndroidChart draws the legend by
     * default.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();
        float pad = dp(5f);

        // Left axis labels: about six round steps over the y range.
        float yStep = niceStep((mYMax - mYMin) / 5f, mAxisLeft);
        float firstY = (float) Math.ceil(mYMin / yStep) * yStep;
        setTextStyle(mAxisLeft);
        float left = pad;
        if (mAxisLeft.isEnabled()) {
            float labelWidth = 0f;
            for (float v = firstY; v <= mYMax + yStep * 0.001f; v += yStep) {
                labelWidth = Math.max(labelWidth,
                        mTextPaint.measureText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft)));
            }
            left = Math.max(labelWidth + 2 * pad, dp(mAxisLeft.getMinWidth()));
        }
        setTextStyle(mXAxis);
        Paint.FontMetrics xfm = mTextPaint.getFontMetrics();
        float xLabelHeight = mXAxis.isEnabled() ? xfm.descent - xfm.ascent + pad : 0f;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mViewPortHandler.setContentRect(left,
                pad + (xOnTop ? xLabelHeight : 0f),
                getWidth() - pad - dp(mExtraRightOffset),
                getHeight() - pad - (xOnTop ? 0f : xLabelHeight) - dp(mExtraBottomOffset));
        RectF r = mViewPortHandler.getContentRect();
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        applyPendingMove();

        if (mAxisLeft.isEnabled()) {
            setTextStyle(mAxisLeft);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetrics yfm = mTextPaint.getFontMetrics();
            for (float v = firstY; v <= mYMax + yStep * 0.001f; v += yStep) {
                float y = yToPixel(v);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    drawLine(canvas, r.left, y, r.right, y, mAxisLeft.getGridColor(), dp(1f) / 2);
                }
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft),
                        r.left - pad, y - (yfm.ascent + yfm.descent) / 2, mTextPaint);
            }
            if (mAxisLeft.getAxisLineWidth() > 0) {
                drawLine(canvas, r.left, r.top, r.left, r.bottom,
                        mAxisLeft.getAxisLineColor(), dp(mAxisLeft.getAxisLineWidth()));
            }
        }
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas, r, pad, xOnTop);
        }

        int saveId = canvas.save();
        canvas.clipRect(r);
        drawData(canvas);
        canvas.restoreToCount(saveId);

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        if (mMarker != null && mHighlightedEntry != null) {
            float px = xToPixel(mHighlightedEntry.getX());
            if (px >= r.left && px <= r.right) {
                mMarker.refreshContent(mHighlightedEntry, mHighlight);
                mMarker.draw(canvas, px, yToPixel(mHighlightedEntry.getY()));
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF r, float pad, boolean onTop) {
        setTextStyle(mXAxis);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float visibleMin = pixelToX(r.left);
        float visibleMax = pixelToX(r.right);
        float pixelsPerUnit = r.width() * mViewPortHandler.getScaleX() / (mXMax - mXMin);
        float step = mXAxis.isGranularityEnabled()
                ? Math.max(mXAxis.getGranularity(), (visibleMax - visibleMin) / 50f)
                : niceStep((visibleMax - visibleMin) / 6f, mXAxis);
        // Widen the step until the widest label fits between two neighbours.
        float widest = 0f;
        for (float v = (float) Math.floor(visibleMin / step) * step; v <= visibleMax; v += step) {
            widest = Math.max(widest, mTextPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis)));
        }
        while (step * pixelsPerUnit < widest + pad) {
            step *= 2f;
        }
        float shift = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textY = onTop ? r.top - pad / 2 - fm.descent : r.bottom + pad / 2 - fm.ascent;
        for (float v = (float) Math.floor(visibleMin / step) * step; v <= visibleMax; v += step) {
            float x = xToPixel(v + shift);
            if (x < r.left - 1f || x > r.right + 1f) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                drawLine(canvas, x, r.top, x, r.bottom, mXAxis.getGridColor(), dp(1f) / 2);
            }
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x, textY, mTextPaint);
        }
        if (mXAxis.getAxisLineWidth() > 0) {
            float y = onTop ? r.top : r.bottom;
            drawLine(canvas, r.left, y, r.right, y, mXAxis.getAxisLineColor(), dp(mXAxis.getAxisLineWidth()));
        }
    }

    private void drawLimitLines(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        float density = getResources().getDisplayMetrics().density;
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = yToPixel(line.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect(density));
            Path path = new Path();
            path.moveTo(r.left, y);
            path.lineTo(r.right, y);
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);

            String label = line.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            setTextStyle(line);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float offset = dp(4f);
            LimitLine.LimitLabelPosition position = line.getLabelPosition();
            boolean right = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || position == LimitLine.LimitLabelPosition.LEFT_TOP;
            mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(label, right ? r.right - offset : r.left + offset,
                    top ? y - offset - fm.descent : y + offset - fm.ascent, mTextPaint);
        }
    }

    private void applyPendingMove() {
        if (mPendingX == null) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        float leftX = mPendingX;
        if (mPendingCenter) {
            leftX -= (mXMax - mXMin) / mViewPortHandler.getScaleX() / 2f;
        }
        mViewPortHandler.setTransX(-(leftX - mXMin) / (mXMax - mXMin) * r.width() * mViewPortHandler.getScaleX());
        mPendingX = null;
    }

    /**
     * A round step (1, 2 or 5 times a power of ten) near the raw step, not below the axis
     * granularity when that is on.
     */
    private static float niceStep(float raw, AxisBase axis) {
        float step = 1f;
        if (raw > 0f) {
            float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
            float n = raw / magnitude;
            step = (n <= 1f ? 1f : n <= 2f ? 2f : n <= 5f ? 5f : 10f) * magnitude;
        }
        if (axis.isGranularityEnabled()) {
            step = Math.max(step, axis.getGranularity());
        }
        return step;
    }

    private void setTextStyle(ComponentBase component) {
        mTextPaint.setTextSize(dp(component.getTextSize()));
        mTextPaint.setColor(component.getTextColor());
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getData() == null) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mFlingStep);
                mDownX = x;
                mDownY = event.getY();
                mLastX = x;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(x - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    if (canPan()) {
                        mViewPortHandler.setTransX(mViewPortHandler.getTransX() + x - mLastX);
                        invalidate();
                    } else if (mHighlightPerDragEnabled) {
                        selectAt(x);
                    }
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    selectAt(x);
                } else if (canPan() && mDragDecelerationEnabled) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    mFlingVelocity = mVelocityTracker.getXVelocity();
                    mFlingLastTime = AnimationUtils.currentAnimationTimeMillis();
                    postOnAnimation(mFlingStep);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    private boolean canPan() {
        return mDragEnabled && mViewPortHandler.getScaleX() > 1f;
    }

    /**
     * Selects the value of the first selectable data set nearest to the touched x.
     */
    private void selectAt(float px) {
        RectF r = mViewPortHandler.getContentRect();
        T data = getData();
        if (px < r.left || px > r.right || data == null) {
            return;
        }
        // Only the first data set that allows highlighting is searched here. MPAndroidChart's
        // highlighter weighs the touch point against all data sets.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getSet(i).isHighlightEnabled()) {
                Entry e = data.getSet(i).getEntryClosestTo(pixelToX(px));
                // A tap on the value already selected leaves it selected in this stub.
                // MPAndroidChart clears the selection on such a tap.
                if (e != null && e != mHighlightedEntry) {
                    highlightValue(e.getX(), i);
                }
                return;
            }
        }
    }
}
