/*
 * Loads monthly device-usage data for a chosen date and turns the per-room durations into a bar
 * chart. It also builds a parallel list of per-room month records for the view. LoadPageData uses
 * the date from setSelectedDateTime. InitBardChart takes a loaded DeviceDataByMonthBean together
 * with a chart, and every record it builds copies the month from setSelectedMonth. Each bar
 * carries a ChartSelectValue, so a tap can hand the room index and its record back to the view.
 */
package com.zenreren.iotdevice2.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomMonthUseTimeBean;
import com.zenreren.iotdevice2.beans.DeviceDataByMonthBean;
import com.zenreren.iotdevice2.beans.RoomsDurationBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.DeviceDataFetchTask;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.FormatUtil;
import com.zenreren.iotdevice2.weidges.DeviceDataBarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备使用情况页面的数据加载和展示控制
 */
public class DeviceDataPresenter extends PresenterBase<IDeviceDataView> {
    //选中的日期
    private String DateTime = "";
    //选中的月份
    private int Month = 0;
    /**
     * This context is used only to resolve the bar border color.
     */
    private Context activity = null;
    /**
     * Rebuilt on each InitBardChart call that has data; otherwise it keeps its previous value, or
     * null before the first build.
     */
    private ArrayList<ClassRoomMonthUseTimeBean> monthData;

    public ArrayList<ClassRoomMonthUseTimeBean> getMonthData() {
        return monthData;
    }

    public DeviceDataPresenter(Context activity) {
        this.activity = activity;
    }

    /**
     * 设置当前的日期
     *
     * @param currentDateTime 当前日期
     */
    public void setSelectedDateTime(String currentDateTime) {
        this.DateTime = currentDateTime;
    }

    /**
     * 获取当前的日期
     */
    public String getSelectedDateTime() {
        return this.DateTime;
    }

    /**
     * 设置当前选择的月份
     *
     * @param month
     */
    public void setSelectedMonth(int month) {
        this.Month = month;
    }


    /**
     * 加载页面数据
     */
    public void LoadPageData() {
        // The request uses DateTime as it is when this method is called.
        NetDataProducer.Create()
                .setDataParser(new ObjectDataParser<DeviceDataByMonthBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<DeviceDataByMonthBean>() {
                        };
                    }
                })
                .setRequestTask(new DeviceDataFetchTask(DateTime))
                .setDataProduceListener(new DataProduceListener<DeviceDataByMonthBean>() {
                    @Override
                    public void onSuccess(ParsedData<DeviceDataByMonthBean> data) {
                        if (isViewAttached()) {
                            if (data.HasError()) {
                                // Parse errors collapse into a generic message and go to
                                // onLoadPageFail through onFail.
                                onFail("出错了");
                            } else if (data.hasData()) {
                                DeviceDataByMonthBean classUseTimeByMonthBean = data.getData().get(0);
                                getView().onLoadPageSuccess(classUseTimeByMonthBean);
                            } else {
                                // An empty result is reported separately from a failure.
                                getView().onLoadPageNoData();
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            getView().onLoadPageFail(message);
                        }
                    }
                })
                .ProduceData();
    }

    /**
     * 设置每个月的教室使用情况
     *
     * @param entities 数据
     */
    public void InitBardChart(DeviceDataBarChart mChartClassRoomList, DeviceDataByMonthBean entities) {
        // A null bean or empty RoomsDuration, as judged by DataUtil.isNoData, clears the chart and
        // shows the no-data text.
        if (entities != null && !DataUtil.isNoData(entities.RoomsDuration)) {
            int size = entities.RoomsDuration.size();
            ArrayList<String> xValues = new ArrayList<>();
            List<BarEntry> yValues = new ArrayList<>();
            monthData = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                RoomsDurationBean entity = entities.RoomsDuration.get(i);
                // One blank label per bar, so the x axis shows no room names.
                xValues.add("");
                // Duration is in seconds and is converted to hours with one decimal place, for
                // example 5400 becomes 1.5.
                float roomduration_H = FormatUtil.getFloat_KeepOneDecimalplaces((float) entity.Duration / (float) 3600);
                ClassRoomMonthUseTimeBean monthUseTimeBean = new ClassRoomMonthUseTimeBean();
                monthUseTimeBean.roomsDurationBean = entity;
                monthUseTimeBean.Month = Month;
                //记录教室数据
                monthData.add(monthUseTimeBean);
                // Index i lines up the bar, its x position and its entry in monthData.
                ChartSelectValue Select = new ChartSelectValue(i);
                Select.MonthData = monthUseTimeBean;
                BarEntry barEntityData = new BarEntry(i, roomduration_H);
                barEntityData.setData(Select);
                yValues.add(barEntityData);
            }
            //第一个教室
            if (monthData.size() > 0) {
                // Only the first room gets its per-day data, taken from FirstRoom.
                monthData.get(0).DaysData = entities.FirstRoom;
            }
            // With fewer than 7 rooms, the axis maximum is fixed at 7 so the bars keep their
            // width. With 7 or more, the axis range is automatic.
            if (size >= 7) {
                mChartClassRoomList.getXAxis().resetAxisMaximum();
            } else {
                mChartClassRoomList.getXAxis().setAxisMaximum(7);
            }
            //根据柱状图宽度，等比缩放x轴
            if (size > 0) {
                Matrix matrix = new Matrix();
                // The zoom is size divided by 7, so about seven bars fit in the viewport. For
                // example, 14 rooms give a horizontal scale of 2.
                float scaleW = (float) size / 7;
                matrix.postScale(scaleW, 1f);
                mChartClassRoomList.getViewPortHandler().refresh(matrix, mChartClassRoomList, false);
            }
            mChartClassRoomList.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xValues));
            mChartClassRoomList.setOnChartValueSelectedListener(new ChartValueSelectedListener(mChartClassRoomList));
            // Dragging does not move the highlight, so selection comes only from taps.
            mChartClassRoomList.setHighlightPerDragEnabled(false);
            BarDataSet set1;
            set1 = new BarDataSet(yValues, "");
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(Color.parseColor("#00fffe"));
            set1.setBarBorderColor(ContextCompat.getColor(activity, R.color.appbgcolor));
            set1.setDrawValues(false);
            set1.setColor(Color.parseColor("#00fffe"));
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // The bar width is in x-axis units, so each bar takes a fifth of its slot.
            data.setBarWidth(0.2f);
            mChartClassRoomList.setData(data);
            // The view receives the records after the chart data has been set.
            getView().onClassRoomMonthData(monthData);
        } else {
            mChartClassRoomList.setNoDataText("暂无数据");
            mChartClassRoomList.clear();
            mChartClassRoomList.invalidate();
        }
    }


    /***************************Charts部分通用*******************************/

    /**
     * 柱状图选中事件
     */
    private class ChartValueSelectedListener implements OnChartValueSelectedListener {
        private BarChart chart;

        ChartValueSelectedListener(BarChart chart) {
            this.chart = chart;
        }

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // Entries without attached data are ignored.
            if (e != null && e.getData() != null) {
                //教室索引和月份数据
                ChartSelectValue data = (ChartSelectValue) e.getData();
                getView().onClassRoomSelected(data.index, data.MonthData);
                // Centers the chart on the tapped bar with a 500 ms animation, measured against
                // the right axis.
                chart.centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.RIGHT, 500);
            }
        }

        @Override
        public void onNothingSelected() {
        }
    }

    /**
     * 图表的单个选中数据
     */
    private class ChartSelectValue {
        //教室索引
        int index = 0;
        /**
         * This is the same record that is stored in monthData at this index.
         */
        ClassRoomMonthUseTimeBean MonthData;

        ChartSelectValue(int index) {
            this.index = index;
        }
    }

}
