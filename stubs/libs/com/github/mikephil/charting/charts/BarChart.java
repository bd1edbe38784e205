/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar chart: one bar per entry, centred on its x, from zero to its y. The selected bar is drawn in
 * the set's highlight colour.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When true and the x range follows the data, it ends exactly at the outer bar edges instead
     * of half a unit beyond the outer values.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected float getXPadding() {
        BarData data = getData();
        return mFitBars && data != null ? data.getBarWidth() / 2f : 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        float base = yToPixel(Math.max(mYMin, Math.min(0f, mYMax)));
        mTextPaint.setTextSize(dp(9f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(i);
            for (BarEntry e : set.getValues()) {
                boolean selected = e == mHighlightedEntry && mHighlight.getDataSetIndex() == i
                        && set.isHighlightEnabled();
                mPaint.setColor(selected ? set.getHighLightColor() : set.getColor());
                float top = yToPixel(e.getY());
                canvas.drawRect(xToPixel(e.getX() - half), Math.min(top, base),
                        xToPixel(e.getX() + half), Math.max(top, base), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setColor(set.getValueTextColor());
                    canvas.drawText(formatValue(e.getY()), xToPixel(e.getX()), top - dp(3f), mTextPaint);
                }
            }
        }
    }
}
