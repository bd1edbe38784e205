/*
 * A line chart from the MPAndroidChart library that styles itself once in every constructor and
 * stops an enclosing pager from taking horizontal drags in the middle of the chart. initChart sets
 * fixed styling: no description or legend, only the left axis with a floor of zero, x labels along
 * the bottom, a marker view, and a selection listener that animates the viewport to the tapped
 * point. onTouchEvent decides on each touch-down, from where the finger lands, whether the parent
 * may intercept the gesture. It gives interception back to the parent on touch-up.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Description: 教室总能耗折线图
 */
public class ClassRoomUseDataLineChart extends LineChart {

    public ClassRoomUseDataLineChart(Context context) {
        super(context);
        initChart();
    }

    public ClassRoomUseDataLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public ClassRoomUseDataLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    /**
     * All three constructors call this, so every way of creating the chart gets the same look. It
     * only configures the chart and adds no data.
     */
    private void initChart() {
        setDescription(null);
        setDragEnabled(true);//设置是否可以拖拽
        setDragDecelerationEnabled(true);//是否启用拖拽阻止摩擦。
        setDoubleTapToZoomEnabled(false);//设置是否可以通过双击屏幕放大图表。
        setBackgroundColor(Color.parseColor("#061c31"));//设置背景
        // Only horizontal scaling stays enabled. Vertical scale is locked so the zero-based left
        // axis is not stretched by pinching.
        setScaleYEnabled(false);
        setDragDecelerationFrictionCoef(0.9f);//摩擦系数，范围在0-1之间，0代表立即停止。

        getAxisRight().setEnabled(false);

        XAxis xAxis = getXAxis();

        YAxis leftAxis = getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setMinWidth(0f);
        leftAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        leftAxis.setGridColor(Color.parseColor("#0b334d"));
        leftAxis.setTextColor(Color.parseColor("#65859a"));
        leftAxis.setDrawLimitLinesBehindData(true);
        // Pins the bottom of the y axis at zero, whatever the smallest value in the data is.
        leftAxis.setAxisMinimum(0f);

        xAxis.setTextColor(Color.parseColor("#65859a"));
        xAxis.setAxisLineWidth(0);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularityEnabled(false);
        // In this library setGranularity also turns granularity back on, so after the previous
        // line the labels still keep a step of at least 1.
        xAxis.setGranularity(1);
        setExtraRightOffset(10);

        xAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        setExtraBottomOffset(10);


        getLegend().setEnabled(false);

        // The marker is drawn over a highlighted entry. The bar chart in this package uses the
        // same ChartMarkView class.
        final ChartMarkView mv = new ChartMarkView(getContext());
        setMarker(mv);

        setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Centers the viewport on the selected entry over 500 ms. The point is resolved
                // against the right-axis scale.
                centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.RIGHT, 500L);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 这段代码用于处理嵌套滑动冲突,用请求父View不拦截事件的方法解决View的滑动与ViewPager的冲突。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change parent interception. Every event still goes to the
        // chart's own handler, so dragging and highlighting keep working.
        int curX = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(false);//1手指落下
                curX = (int) event.getX();
                // A band one eighth of the width wide at each edge leaves interception to the
                // parent, so the pager can still be swiped from there. For example, on an 800 px
                // chart the band is 100 px: a touch at x=50 or x=750 lets the parent scroll, while
                // x=400 keeps the gesture in the chart.
                int space = getWidth() / 8;
                if (curX < space || curX > getWidth() - space) {//判断横坐标（handlerView可滑动的范围）
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_UP:
                // Lifting the finger gives interception back to the parent, so the next gesture
                // can page again.
                getParent().requestDisallowInterceptTouchEvent(false);           //设置横向滑动VlidePviewPager可用
                break;

            case MotionEvent.ACTION_CANCEL:

                break;
        }

        return super.onTouchEvent(event);
    }
}
