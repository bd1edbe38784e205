/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of all charts: holds the data, the x axis, legend, marker, viewport and the selected value,
 * and shows the no-data text while there is no data. The parts exist before any subclass
 * constructor runs. Animations are not played: animate calls just redraw.
 */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected Entry mHighlightedEntry;
    protected boolean mDragDecelerationEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    /** Extra space right of and below the chart, in dp. */
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;

    /** Held only: this stand-in draws no description text. */
    private Description mDescription = new Description();
    private String mNoDataText = "No chart data available.";
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mNoDataPaint.setColor(Color.rgb(247, 189, 51));
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataPaint.setColor(color);
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    /**
     * Share of the fling speed kept per frame, 0 (stops at once) to 1.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /**
     * Extra space right of the chart, in dp.
     */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    /**
     * Extra space below the chart, in dp.
     */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * The view drawn over the selected value.
     */
    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * No animation is played; the chart is redrawn in its final state.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * No animation is played; the chart is redrawn in its final state.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * No animation is played; the chart is redrawn in its final state.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Removes the data and the selection, so the no-data text shows.
     */
    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Shows new data; any selection is dropped.
     */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    /**
     * Call after the data changed: the selection is looked up again in the new values.
     */
    public void notifyDataSetChanged() {
        if (mHighlight != null) {
            Entry e = findEntry(mHighlight.getX(), mHighlight.getDataSetIndex());
            if (e == null) {
                mHighlight = null;
            }
            mHighlightedEntry = e;
        }
        invalidate();
    }

    /**
     * Selects the value of the data set closest to x and tells the listener; with no such value the
     * selection is cleared and the listener told so.
     */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = findEntry(x, dataSetIndex);
        if (e == null) {
            mHighlight = null;
            mHighlightedEntry = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(e.getX(), dataSetIndex);
            mHighlightedEntry = e;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, mHighlight);
            }
        }
        invalidate();
    }

    private Entry findEntry(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            return null;
        }
        return mData.getSet(dataSetIndex).getEntryClosestTo(x);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The chart has no child views.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                Paint.FontMetrics fm = mNoDataPaint.getFontMetrics();
                canvas.drawText(mNoDataText, getWidth() / 2f,
                        getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mNoDataPaint);
            }
            return;
        }
        drawChart(canvas);
    }

    /**
     * Draws the chart for the current data (never null here).
     */
    protected abstract void drawChart(Canvas canvas);
}
