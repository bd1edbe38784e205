/*
 * Shows one classroom's daily usage hours as a line chart inside a fragment. Room id, date and an
 * optional ready-made list of day records come from the arguments in onCreate. Once the view
 * exists, the fragment either plots the supplied list at once or shows the UiSwitcher's loading
 * view and fetches the list over the network. Fetch results go to onSuccess, which draws the
 * chart, or to onError, which shows a message view that retries the fetch when tapped. The
 * isDestroyed flag and isDetached make late callbacks return without touching the views.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDayUseTimeBean;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.ClassRoomUseTimeByIdAndDateFetchTask;
import com.zenreren.iotdevice2.uiswitcher.ChartLoadingView;
import com.zenreren.iotdevice2.uiswitcher.ChartMsgView;
import com.zenreren.iotdevice2.uiswitcher.UiSwitcher;
import com.zenreren.iotdevice2.utils.FormatUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FraClassroomUseData extends Fragment {

    private String RoomId;
    private String Date;
    private Context context;
    private LineChart mLineChart;
    private UiSwitcher mUiSwitcher;
    /**
     * Records plotted in order, one point per element; the index is the x position and also picks
     * the axis label. Null means nothing was supplied or loaded yet.
     */
    public ArrayList<ClassRoomDayUseTimeBean> DaysData;
    private ChartLoadingView mLoadingView;
    private ChartMsgView mMsgView;
    /**
     * True only when the year and month of Date match the current year and month, so the axis may
     * label the current day as today.
     */
    public Boolean isCurrentMonth = false;
    /**
     * Two-digit month of Date, set as a side effect of isCurrentMonth(String); when non-null,
     * labels not taken from a record are built from it and the position.
     */
    public String CurrentDataMonth = null;

    private String tag = "FraClassroomUseData";
    /**
     * Lets the owner mark the fragment as gone, so pending network callbacks are dropped.
     */
    public void setDestroyed(Boolean destroyed) {
        isDestroyed = destroyed;
    }

    public Boolean isDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle must be present, because getArguments() is dereferenced directly
        // for each key.
        DaysData= getArguments().getParcelableArrayList("daysData");
        RoomId = getArguments().getString("RoomId");
        Date = getArguments().getString("Date");
        //判断是否是本月数据
        isCurrentMonth=isCurrentMonth(Date);
    }

    /**
     * Picks the pattern by separator: dash-separated input is compared with the current year-month
     * in dash form, slash-separated input in slash form. Input with neither separator leaves both
     * values null and counts as not current.
     */
    private Boolean isCurrentMonth(String CurrentMonth)
    {
        if(TextUtils.isEmpty(CurrentMonth))
            return false;

        String dataMonth = null;
        String nowMonth = null;
        if(CurrentMonth.contains("-"))
        {
            dataMonth = TimeUtil.getTimeByString(CurrentMonth,"yyyy-MM-dd","yyyy-MM");
            CurrentDataMonth = TimeUtil.getTimeByString(CurrentMonth,"yyyy-MM-dd","MM");
            nowMonth = TimeUtil.getCurrentDateString("yyyy-MM");
         }

        else if(CurrentMonth.contains("/"))
        {
            dataMonth = TimeUtil.getTimeByString(CurrentMonth,"yyyy/MM/dd","yyyy/MM");
            CurrentDataMonth = TimeUtil.getTimeByString(CurrentMonth,"yyyy/MM/dd","MM");
            nowMonth = TimeUtil.getCurrentDateString("yyyy/MM");
         }

        Log.e("currentMonth","currentMonth:"+nowMonth+"/dataDate:"+dataMonth);
        if(nowMonth == null || dataMonth == null){
            return false;
        }

        return dataMonth.equals(nowMonth);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_classroomusedata, container, false);
        this.mLineChart = (LineChart) view.findViewById(R.id.classroomusedata_liechart);
        this.mUiSwitcher = (UiSwitcher) view.findViewById(R.id.uiswitcher);
        // Empty no-data text keeps the chart blank while the switcher shows its own loading or
        // message view.
        mLineChart.setNoDataText("");
        mLoadingView = new ChartLoadingView(context);
        mMsgView = new ChartMsgView(context);
        mUiSwitcher.setLoadingView(mLoadingView);
        mUiSwitcher.setMessageView(mMsgView);
        mUiSwitcher.addViewDone();
        mLoadingView.setBackGroundColor(Color.parseColor("#061c31"));
        mMsgView.setBackGroundColor(Color.parseColor("#061c31"));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only here because startGetData uses the switcher and message view
        // created in onCreateView.
        startGetData();
    }

    /**
     * A missing room id or date shows a message with no tap handler, so no retry is offered. A
     * supplied list is drawn without any network request.
     */
    private void startGetData() {
        if (TextUtils.isEmpty(RoomId) || TextUtils.isEmpty(Date)) {
            this.mMsgView.setMessageText("传入参数异常");
            mUiSwitcher.ShowMessageViewRightNow();
            ExceptionLogger.log(tag,"TextUtils.isEmpty(RoomId)||TextUtils.isEmpty(Date)");
            return;
        }
        if (DaysData != null) {
            mUiSwitcher.ShowDataViewRightNow();
            setLineChartData(mLineChart);
        } else {
            mUiSwitcher.ShowLoadingViewRightNow();
            getDataFromNet();
        }

    }

    /**
     * The parser reads the response as an ArrayList of day beans through the Gson TypeToken, and
     * the request is keyed by room id and date.
     */
    private void getDataFromNet() {
        NetDataProducer
                .Create()
                .setDataParser(
                        new ListDataParser<ClassRoomUseTimeByIdAndDateFetchTask>() {
                            @Override
                            protected TypeToken getTypeToken() {
                                return new TypeToken<ArrayList<ClassRoomDayUseTimeBean>>() {
                                };
                            }
                        }
                )
                .setRequestTask(
                        new ClassRoomUseTimeByIdAndDateFetchTask(RoomId, Date)
                )
                .setProducerTag("RoomUseTimeByIdAndDate")
                .setDataProduceListener(
                        new DataProduceListener<ClassRoomDayUseTimeBean>() {
                            @Override
                            public void onSuccess(ParsedData<ClassRoomDayUseTimeBean> data) {
                                // Skips work after detach or destroy, because onDestroy nulls the
                                // switcher and the views may already be released.
                                if (isDetached() || isDestroyed)
                                    return;
                                if (!data.HasError()) {
                                    FraClassroomUseData.this.onSuccess((ArrayList<ClassRoomDayUseTimeBean>) data.getData());
                                } else {
                                    // The empty-string concatenation turns a null error message
                                    // into the text "null" for the log.
                                    FraClassroomUseData.this.onError("" + data.getErrorMsg());
                                }
                            }

                            @Override
                            public void onFail(String err) {
                                if (isDetached() || isDestroyed)
                                    return;
                                FraClassroomUseData.this.onError(err);
                            }
                        }
                )
                .ProduceData();
    }

    private void onSuccess(ArrayList<ClassRoomDayUseTimeBean> data) {
        if (isDetached())
            return;
        // The switcher is null after onDestroy, so the chart is not drawn then.
        if (mUiSwitcher != null) {
            mUiSwitcher.ShowDataViewRightNow();
            this.DaysData = data;
            setLineChartData(mLineChart);
        }
    }

    /**
     * Every error is logged, even after detach. The tap handler is replaced on each call, and each
     * tap shows the loading view and repeats the whole request.
     */
    private void onError(String err) {
        ExceptionLogger.log(tag,""+err);
        if (isDetached())
            return;
        this.mMsgView.setMessageText("加载失败，点击重试");
        mMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUiSwitcher.ShowLoadingViewRightNow();
                getDataFromNet();
            }
        });
        mUiSwitcher.ShowMessageViewRightNow();
    }


    /**
     * Each record's Duration in seconds becomes hours with one decimal, plotted at x equal to its
     * index; for example, 5400 seconds becomes 1.5.
     */
    private void setLineChartData(LineChart lineChart) {
        List<Entry> values = new ArrayList<>();
        int x = 0;
        int length = DaysData == null ? 0 : DaysData.size();
        // A null or empty list clears any earlier data and shows the no-data text instead.
        if (length == 0) {
            lineChart.setNoDataText("无数据");
            lineChart.clear();
            lineChart.invalidate();
            return;
        }
        for (int i = 0; i < length; i++) {
            float hours = FormatUtil.getFloat_KeepOneDecimalplaces(DaysData.get(i).Duration / 3600.0f);
            values.add(new Entry(x++, hours));
        }
        // Eight slots fit on screen. The axis runs from -0.5 to length-0.5 so each point sits
        // centred in its slot, and shorter lists are padded to 7.5 so slot width stays constant.
        float visibleX = 8;
        if (length >= visibleX) {
            lineChart.getXAxis().resetAxisMaximum();
            lineChart.getXAxis().setAxisMaximum(length - 0.5f);
        } else {
            lineChart.getXAxis().resetAxisMaximum();
            lineChart.getXAxis().setAxisMaximum(7.5f);
        }
        lineChart.getXAxis().setAxisMinimum(-0.5f);
        if (length >= visibleX) {
            Matrix touchmatrix = new Matrix();
            // Zooms x by length/8 so about eight days show at once; 30 records give a 3.75x scale
            // and the rest is reached by scrolling.
            touchmatrix.postScale(length / visibleX, 1f);
            lineChart.getViewPortHandler().refresh(touchmatrix, lineChart, false);
        }

        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Labels truncate the float position to an index. An index inside the data uses
                // that record's DayTime as month-day, or the today label when it matches the
                // current month-day. When that formatting does not yield five characters, the
                // month-based rule below is used.
                int position = (int) v;
                String dateTime = position+"";
                String today = TimeUtil.getCurrentDateString("MM-dd");
                if (DaysData != null && DaysData.size() > 0) {
                    if (position >= 0 && position < DaysData.size()) {
                        dateTime = TimeUtil.getTimeByString(DaysData.get(position).DayTime, "yyyy-MM-dd HH:mm:ss", "MM-dd");
                        if (dateTime != null && dateTime.length() == 5) {
                            if (dateTime.equals(today)) {
                                return "今天";
                            } else {
                                return dateTime;
                            }
                        }
                    } else if (position >= DaysData.size()) {
                        // Positions past the data continue the day numbering from the last entry
                        String dateTime1 = TimeUtil.getTimeByString(DaysData.get(DaysData.size() - 1).DayTime, "yyyy-MM-dd HH:mm:ss", "dd");
                        if(dateTime1!=null && dateTime1.length()<=2){
                            try{
                                int LastDate = Integer.valueOf(dateTime1);
                                // Shifts positions past the end so they continue from the last
                                // record's day of month. With 20 records ending on day 20, index
                                // 22 becomes 22-20+20=22, and the increment below makes it day 23.
                                position= position -DaysData.size()+ LastDate;
                            }
                            catch (Exception e){

                            }
                        }
                    }


                }
                // Position plus one is used as the day of month, so index 0 is day 01. Anything
                // past 31 gets an empty label, and single digits are zero-padded; for example,
                // position 4 gives the month followed by "-05".
                if (CurrentDataMonth != null) {
                        position++;
                        if (position > 31)
                            return "";
                        // The today label is only used when the data month is the current month
                        // and the day equals TimeUtil.CurrentDay().
                        if(isCurrentMonth && position == TimeUtil.CurrentDay() ){
                            return "今天";
                        }
                        else{
                            if(position>=10)
                                return CurrentDataMonth+"-"+position;
                            else
                                return CurrentDataMonth+"-0"+position;
                        }

                }
                // Without a known month, the label is the raw index or the formatted record date.
                return dateTime;
            }
        });
        lineChart.animateX(1000);
        lineChart.animateY(1000);

        LineDataSet lineDataSet = new LineDataSet(values, "");
        lineDataSet.setColor(Color.parseColor("#0cb9e0"));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircles(true);
        // In #AARRGGBB form the alpha is 00, so the highlight line is fully transparent.
        lineDataSet.setHighLightColor(Color.parseColor("#005dbcfe"));
        lineDataSet.setCircleHoleRadius(3f);
        lineDataSet.setCircleColorHole(ContextCompat.getColor(context, R.color.appbgcolor));
        lineDataSet.setCircleColor(Color.parseColor("#5bbcff"));
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(Color.parseColor("#5abdfe"));
        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(lineDataSet);
        LineData lineData = new LineData(iLineDataSets);
        // Data is set last, after the axis range, zoom and formatter are configured.
        lineChart.setData(lineData);
    }

    @Override
    public void onDestroy() {
        // Releases the switcher and raises isDestroyed, so network callbacks that arrive later
        // return early.
        if (this.mUiSwitcher != null) {
            this.mUiSwitcher.onDestroy();
            this.mUiSwitcher = null;
        }
        isDestroyed = true;
        super.onDestroy();
    }
}
