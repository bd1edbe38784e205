/*
 * Bar chart preset for meter data. It styles the axes, hides the legend, description and right
 * axis, and labels x values as calendar dates relative to today. Its marker's draw callback passes
 * the highlighted bar's horizontal pixel position to an optional ChartBottomIndicator that the
 * caller sets. Both constructors run the same setup. That setup also starts the entry animation
 * and zooms the x axis, so the chart opens showing only part of its range and the rest is reached
 * by dragging.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zenreren.iotdevice2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AmmeterDataBarChart extends BarChart {

    private ChartBottomIndicator mChartBottomIndicator;

    public void setChartBottomIndicator(ChartBottomIndicator chartBottomIndicator) {
        mChartBottomIndicator = chartBottomIndicator;
    }


    public AmmeterDataBarChart(Context context) {
        super(context);
        initChart();
    }


    public AmmeterDataBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    private void initChart() {
        // Starts the one second animation on both axes during construction; Animate is public so
        // callers can replay it later.
        Animate();

        setNoDataTextColor(Color.parseColor("#44ffffff"));

        setDescription(null);
        setDragEnabled(true);// 是否可以拖拽
        setDragDecelerationEnabled(true);//拖拽后是否有惯性效果
        setDoubleTapToZoomEnabled(false);// 禁用双击缩放
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.appbgcolor));
        // Vertical zoom is off, so a pinch scales only the x axis.
        setScaleYEnabled(false);
        // 滚动阻尼系数,每次的减速相当于当前速度*(1-系数)
        setDragDecelerationFrictionCoef(.9f);

        //Right y axis
        getAxisRight().setEnabled(false);
        //Left y axis
        YAxis leftAxis = getAxisLeft();
        leftAxis.setTextSize(10f);// 设置字体
        leftAxis.setMinWidth(0f);

        leftAxis.setAxisLineColor(Color.parseColor("#00ffffff"));//轴线的颜色
        leftAxis.setGridColor(Color.parseColor("#0b3652"));//中间网格线的色值
        leftAxis.setTextColor(Color.parseColor("#65859a"));//左侧Y轴的字体色值

        leftAxis.setDrawLimitLinesBehindData(false);
        // Bars grow from zero instead of from the smallest value in the data.
        leftAxis.setAxisMinimum(0);

        XAxis xAxis = getXAxis();
        xAxis.setTextColor(Color.parseColor("#65859a"));//下侧X轴日期的色值
        xAxis.setAxisLineWidth(0f);//下侧X轴线的宽度
        xAxis.setDrawGridLines(false);//不显示网格线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//底部显示
        xAxis.setTextSize(10f);// 设置字体
        xAxis.setAxisLineColor(Color.parseColor("#00ffffff"));//x轴线的颜色(透明)
        xAxis.setGranularity(1f);//最小间隔
        // The axis ends at 31 and steps by whole units, so each label belongs to an integer x
        // value.
        xAxis.setAxisMaximum(Float.valueOf(31));
        xAxis.setCenterAxisLabels(false);//x轴
        xAxis.setAxisLineWidth(6f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {//格式化X轴坐标信息
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Each label is the current date shifted by the x value minus 6 days, printed as
                // month-day. So x = 6 is today, x = 0 is six days ago and x = 10 is four days
                // ahead. The date is read each time a label is formatted.
                SimpleDateFormat txtData1 = new SimpleDateFormat("MM-dd");
                Date date = new Date();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DATE, (int) value - 6);
                return txtData1.format(calendar.getTime());
            }
        });

        setExtraBottomOffset(3);

        // 图例配置
        Legend l = getLegend();//不显示图例
        l.setEnabled(false);

        //设置小坐标
        AmmeterChartMarkView mv = new AmmeterChartMarkView(getContext());
        mv.setDrawCallBack(new AmmeterChartMarkView.onDrawCallBack() {
            @Override
            public void onDraw(float x, float y) {
                if (mChartBottomIndicator != null)
                    mChartBottomIndicator.Draw((int) x);
            }
        });
        setMarker(mv);

        Matrix m = new Matrix();
        // Stretches the initial viewport horizontally by this factor and leaves y at 1, so only
        // part of the x range fits on screen. refresh applies the matrix without invalidating the
        // view.
        m.postScale(4.285714f, 1f);//x轴放大，y轴不变
        getViewPortHandler().refresh(m, this, false);
    }


    public void Animate() {
        //动画
        animateY(1000);
        animateX(1000);
    }
}
