/*
 * A bar chart from the MPAndroidChart library, styled once from both constructors, that starts
 * zoomed in horizontally and passes the marker's x position to an optional ChartBottomIndicator.
 * initChart starts the entry animation, sets colors and axis options, limits the x axis to integer
 * labels up to 31, and installs a ChartMarkView whose draw callback forwards its x value.
 * setChartBottomIndicator can be called after construction, because the callback reads the field
 * only when the marker draws.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zenreren.iotdevice2.R;

/**
 * Description: 教室统能耗统计图
 */
public class DeviceDataBarChart extends BarChart {
    /**
     * Null until it is set. While it is null, the marker draws without notifying anything.
     */
    private ChartBottomIndicator mChartBottomIndicator;

    public void setChartBottomIndicator(ChartBottomIndicator mChartBottomIndicator) {
        this.mChartBottomIndicator = mChartBottomIndicator;
    }

    public DeviceDataBarChart(Context context) {
        super(context);
        initChart();
    }

    public DeviceDataBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    private void initChart() {
        // Runs before any data exists. Animate is public, so callers can replay the same
        // one-second Y and X animations after they set data.
        Animate();
        setNoDataTextColor(Color.parseColor("#44ffffff"));
        setDescription(null);
        setDragEnabled(true);//设置是否可以拖拽
        setDragDecelerationEnabled(true);//是否启用拖拽阻止摩擦。
        setDoubleTapToZoomEnabled(false);//设置是否可以通过双击屏幕放大图表。
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.appbgcolor));//设置背景
        setScaleYEnabled(false);
        setDragDecelerationFrictionCoef(0.9f);//摩擦系数，范围在0-1之间，0代表立即停止。
        getAxisRight().setEnabled(false);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setMinWidth(0f);

        leftAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        leftAxis.setGridColor(Color.parseColor("#0b3652"));
        leftAxis.setTextColor(Color.parseColor("#65859a"));
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = getXAxis();
        xAxis.setTextColor(Color.parseColor("#65859a"));
        xAxis.setAxisLineWidth(0);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setAxisLineColor(Color.parseColor("#00ffffff"));

        xAxis.setGranularity(1);//坐标轴的最小间隔
        // With granularity 1 and a maximum of 31, the x axis shows integer positions up to 31.
        xAxis.setAxisMaximum(31);
        xAxis.setCenterAxisLabels(false);
        // The later call wins, so the zero width set a few lines above does not take effect.
        xAxis.setAxisLineWidth(6f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so a value of 3.7 would be labeled "3". With granularity 1
                // the labels are normally whole numbers anyway.
                return "" + (int) value;
            }
        });
        setExtraBottomOffset(3f);

        getLegend().setEnabled(false);
        ChartMarkView mv = new ChartMarkView(getContext());
        mv.setDrawCallBack(new ChartMarkView.onDrawCallBack() {
            @Override
            public void onDraw(float x, float y) {
                // The x value from the marker callback is truncated to int before it is handed to
                // the indicator.
                if (mChartBottomIndicator != null) {
                    mChartBottomIndicator.Draw((int) x);
                }
            }
        });
        setMarker(mv);
        final Matrix matrix = new Matrix();
        // 横向放大图表，默认只显示部分柱子
        matrix.postScale(4.285714f, 1f);
        // Applies the matrix to the viewport without invalidating. The new zoom shows on the
        // chart's next normal draw.
        getViewPortHandler().refresh(matrix, this, false);// 刷新

    }

    public void Animate() {

        animateY(1000);
        animateX(1000);
    }


}
