/*
 * Loads a room's electricity data and draws it as a bar chart with one bar per day. LoadPageData
 * requests an AmmeterAllbean for the current RoomID and reports success, no data or failure to the
 * view, but only while it is attached. InitBardChart takes such a result and sums each day's
 * readings into one bar. It keeps the per-day totals in ammeterBeans, which getallDate returns,
 * and also sends them to the view. When a bar is tapped, ChartValueSelectedListener hands that
 * bar's index and day summary to the view and centers the chart on it.
 */
package com.zenreren.iotdevice2.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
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
import com.zenreren.iotdevice2.beans.AmmeterAllbean;
import com.zenreren.iotdevice2.beans.AmmeterBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.AmmeterFetchTask;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.FormatUtil;
import com.zenreren.iotdevice2.weidges.AmmeterDataBarChart;

import java.util.ArrayList;
import java.util.List;

public class AmmeterPresenter extends PresenterBase<AmmeterDataView> {
    /**
     * Sent with every fetch; it stays empty until setRoomID is called, so set it before
     * LoadPageData.
     */
    private String RoomID="";
    /**
     * Null until InitBardChart runs with data; each such call replaces it with a new list.
     */
    private ArrayList<AmmeterBean> ammeterBeans;
    /**
     * Used only to resolve the bar border color in InitBardChart.
     */
    private Context activity=null;
    public AmmeterPresenter(Context activity ) {

this.activity=activity;
    }
public ArrayList<AmmeterBean> getallDate(){
        return ammeterBeans;
}
public void setRoomID(String roomID){
        this.RoomID=roomID;
}
public String getRoomID(){
        return RoomID;
}
    public void LoadPageData() {

        NetDataProducer.Create( )
                .setDataParser(new ObjectDataParser<AmmeterAllbean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<AmmeterAllbean>() {
                        };
                    }
                }).setRequestTask(new AmmeterFetchTask(RoomID)).setDataProduceListener(new DataProduceListener<AmmeterAllbean>() {
            @Override
            public void onSuccess(ParsedData<AmmeterAllbean> ammeterAllbeanParsedData) {
                // Results that arrive after the view has detached are dropped.
                if(isViewAttached()){
                    // Errors are routed through onFail, so the view gets a fixed message rather
                    // than the parser's error text.
                    if(ammeterAllbeanParsedData.HasError())
                        onFail("出错了");
                    else{
                        if(ammeterAllbeanParsedData.hasData()){
                            // Only the first parsed item is passed to the view.
                            getView().onLoadPageSuccess(ammeterAllbeanParsedData.getData().get(0));
                        }
                        else{
                            getView(). onLoadPageNoData();

                        }

                    }
                }

            }

            @Override
            public void onFail(String errorMsg) {
if(isViewAttached()){
    getView().onLoadPageFail( errorMsg);
}

            }
        }).ProduceData();
    }

    public void InitBardChart(AmmeterDataBarChart chart, AmmeterAllbean ammeterAllbeanParsedData) {
        // With null input or no day data, the chart is cleared to show its no-data text, and
        // ammeterBeans and the view keep their previous list.
        if(ammeterAllbeanParsedData==null||DataUtil.isNoData(ammeterAllbeanParsedData.getDaysData())){
            chart.setNoDataText("暂无数据");
            chart.clear();
            chart.invalidate();
        }
        else{
        int count=ammeterAllbeanParsedData.getDaysData().size();
        ArrayList<String> xValues = new ArrayList<>();
        List<BarEntry> barEntries = new ArrayList<>();
        ammeterBeans = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AmmeterAllbean.DaysDataBean daysDataBean = ammeterAllbeanParsedData.getDaysData().get(i);
            // Each day gets an empty label, so the index formatter draws no text under the bars.
            String xname = "";

            xValues.add(xname);
            int chatNum = 0;
            for (int j = 0; j < daysDataBean.getData().size(); j++) {
                AmmeterAllbean.DaysDataBean.DataBean dataBean = daysDataBean.getData().get(j);
                // Every reading must be an integer string; anything else throws
                // NumberFormatException. For example, readings "3" and "4" make a bar of 7.
                int f = Integer.parseInt(dataBean.getElectricity());
                chatNum += f;
            }
            AmmeterBean ammeterBean = new AmmeterBean();
            // The bar height comes from FormatUtil's float of the sum, while the bean keeps the
            // raw int sum as text.
            float chatValue = FormatUtil.getFloat_KeepOneDecimalplaces(chatNum);
            ammeterBean.setAmmeterNum(chatNum + "");
            ammeterBean.setDay(daysDataBean.getDay());
            ammeterBeans.add(ammeterBean);
            // This payload is what onValueSelected reads back to report the bar's index and bean.
            ChartSelectValue chartSelectValue = new ChartSelectValue(i);
            chartSelectValue.ammeterBean = ammeterBean;
            BarEntry barEntry = new BarEntry(i, chatValue);
            barEntry.setData(chartSelectValue);
            barEntries.add(barEntry);
        }
        int mVisibleCount = 7;
        // With fewer than seven days the x-axis is fixed to reach 7, so the bars do not stretch
        // across the width; otherwise the maximum follows the data.
        if(count>=7){
            chart.getXAxis().resetAxisMaximum();
        }else{
            chart.getXAxis().setAxisMaximum(mVisibleCount);
        }



        // scale the viewport so that seven bars are visible at once
        if (ammeterBeans.size() > 0) {
            Matrix mMatrix = new Matrix();
            // Zooming x by count/7 makes a window of about seven bars: 14 days gives a zoom of 2,
            // and 3 days gives 3/7.
            mMatrix.postScale((float) count / 7f, 1f);
            chart.getViewPortHandler().refresh(mMatrix, chart, false);
        }
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));
        chart.setOnChartValueSelectedListener(new ChartValueSelectedListener(chart));

        // Dragging does not move the highlight, so only a tap selects a bar.
        chart.setHighlightPerDragEnabled(false);


        BarDataSet barDataSetPhone = new BarDataSet(barEntries, "");
        barDataSetPhone.setHighlightEnabled(true);
        barDataSetPhone.setHighLightColor(Color.parseColor("#00fffe"));
        barDataSetPhone.setBarBorderColor(ContextCompat.getColor(activity,R.color.appbgcolor));
        barDataSetPhone.setDrawValues(false);

        barDataSetPhone.setColor(Color.parseColor("#00fffe"));
        List<IBarDataSet> barDataSet = new ArrayList<>();
        barDataSet.add(barDataSetPhone);
        BarData barData = new BarData(barDataSet);
        // Each bar takes 0.2 of one x-unit, leaving wide gaps between days.
        barData.setBarWidth(0.2f);
        chart.setData(barData);
        // The view receives the same list object that getallDate returns.
        getView().onAllData(ammeterBeans);
    }
    }


    /**
     * Attached to each BarEntry so that a tap can recover the day's position and summary.
     */
    private class ChartSelectValue {
        int index = 0;
        AmmeterBean ammeterBean;

        ChartSelectValue(int index) {

            this.index = index;
        }
    }


    /**
     * Bound to a single chart so it can recenter that chart after reporting a selection.
     */
    private class ChartValueSelectedListener implements OnChartValueSelectedListener {

        private BarChart chart;
        ChartValueSelectedListener(BarChart chart) {

            this.chart = chart;
        }

        /**
         * Called when a value has been selected inside the chart.
         *
         * @param e The selected Entry.
         * @param h The corresponding highlight object that contains information
         *          about the highlighted position such as dataSetIndex, ...
         */
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // Entries without a ChartSelectValue payload are ignored.
            if (e == null || e.getData() == null) {
                return;
            }
            ChartSelectValue chartSelectValue = (ChartSelectValue) e.getData();
            getView().onDataSelected( chartSelectValue.index, chartSelectValue.ammeterBean);
            float x = e.getX();
            float y = e.getY();
            // Animates over 500 ms to center the tapped entry, using coordinates against the right
            // axis.
            chart.centerViewToAnimated(x, y, YAxis.AxisDependency.RIGHT, 500);
        }

        /**
         * Called when nothing has been selected or an "un-select" has been made.
         */
        @Override
        public void onNothingSelected() {

        }
    }



}
