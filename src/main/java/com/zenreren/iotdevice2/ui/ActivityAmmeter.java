/*
 * Shows a room's electricity use for the last seven days as a bar chart, along with a total and a
 * day count. On creation it fetches data for the intent's "RoomId" through NetDataProducer. The
 * fetch turns each day's meter readings into one usage value in eleNum and fills the text views.
 * It then builds or refreshes the chart in setData. Tapping a bar maps its x position back to a
 * calendar date and shows that day's usage. eleNum is shared between the fetch callback and
 * setData, and it must hold at least seven values before setData runs.
 */
package com.zenreren.iotdevice2.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.AmmeterAllbean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.AmmeterFetchTask;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.weidges.AmmeterDataBarChart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityAmmeter extends UiSwitchActivity {
    private TextView tvDayNum, tvAllNum;
    /**
     * Daily usage with index 0 as today and higher indices as earlier days; setData draws it
     * reversed, so today sits at the rightmost bar.
     */
    List<Float> eleNum = new ArrayList<>();
    private AmmeterDataBarChart mBardChart;
    private TextView tvDayCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window content is installed, so it
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LoadPageData();
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();
        tvDayNum = findViewById(R.id.tv_day);
        mBardChart = findViewById(R.id.devicedata_barchart);
        tvAllNum = findViewById(R.id.tv_all_num);
        tvDayCount = findViewById(R.id.tv_day_count);

        mBardChart.setBackgroundColor(Color.parseColor("#061c31"));
        mBardChart.setDragEnabled(false);//不允许拖动

        mBardChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd号");
                Date curDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(curDate);
                // Bars run oldest to newest, x 0 to 6, so x 6 is today and x 0 is six days ago;
                // for x = 4 the date shown is two days back.
                calendar.add(Calendar.DAY_OF_MONTH, (int) e.getX() - 6);

                Date time = calendar.getTime();
                // Zero is printed as a literal 0kwh rather than through the 0.0 format.
                if (e.getY() == 0F) {
                    tvDayNum.setText(sdf.format(time) + "使用总电量为" + "0kwh");
                } else
                    tvDayNum.setText(sdf.format(time) + "使用总电量为" + new DecimalFormat("0.0").format(e.getY()) + "kwh");
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_ammeter;
    }


    /**
     * Builds the request chain: the parser maps the reply into AmmeterAllbean, the task is keyed
     * by the RoomId extra, and the listener handles the result; ProduceData starts it.
     */
    public void LoadPageData() {
        NetDataProducer.Create()
                .setDataParser(new ObjectDataParser<AmmeterAllbean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<AmmeterAllbean>() {
                        };
                    }
                })
                .setRequestTask(new AmmeterFetchTask(getIntent().getStringExtra("RoomId")))
                .setDataProduceListener(new DataProduceListener<AmmeterAllbean>() {
                    @Override
                    public void onSuccess(ParsedData<AmmeterAllbean> response) {

                        // On an error flag onFail is called, and it does nothing here; when there
                        // is no data, nothing on screen changes.
                        if (response.HasError()) {
                            onFail("出错了");
                        } else if (response.hasData()) {
                            List<Float> eleAll = new ArrayList<>();
                            List<Float> eleTotalNum = new ArrayList<>();
                            // Only the first element of the reply is read.
                            List<AmmeterAllbean.DaysDataBean> daysData = response.getData().get(0).getDaysData();
                            float firstEle = 0.0f, endEle = 0.0f;
                            for (int i = 0; i < daysData.size(); i++) {
                                // Reset for each day, so a day with no readings or unparsable
                                // readings records 0 instead of carrying over the previous day's
                                // values.
                                firstEle = 0.0f;
                                endEle = 0.0f;
                                if (response.getData().get(0).getDaysData().get(i).getData().size() > 0) {
                                    List<AmmeterAllbean.DaysDataBean.DataBean> data = daysData.get(i).getData();
                                    if (data.size() > 0) {
                                        try {
                                            // A day's usage is the difference between its last and
                                            // first meter reading, each first rounded to one
                                            // decimal. For example, readings 120.34 and 125.67
                                            // become 120.3 and 125.7, giving 5.4. Any parse
                                            // failure zeroes both, so the day counts as 0.
                                            endEle = Float.parseFloat(String.format(Locale.ROOT, "%.1f", Float.parseFloat(data.get(data.size() - 1).getElectricQuantity())));
                                            firstEle = Float.parseFloat(String.format(Locale.ROOT, "%.1f", Float.parseFloat(data.get(0).getElectricQuantity())));

                                        } catch (Exception e) {
                                            endEle = 0.0f;
                                            firstEle = 0.0f;

                                        }
                                    }
                                }
                                // abs keeps the value non-negative when the last reading is lower
                                // than the first.
                                float endnumber = Math.abs(endEle - firstEle);
                                eleTotalNum.add(endnumber);
                                eleAll.add(endEle);

                            }
                            eleNum.addAll(eleTotalNum);

                            // When there are more than seven days the last one is dropped; missing
                            // days are filled with zero so setData can read indices 0 through 6.
                            if (eleNum.size() > 7) {
                                eleNum.remove(eleNum.size() - 1);
                            }
                            while (eleNum.size() < 7) {
                                eleNum.add(0f);
                            }
                            // An empty sum shows as 0; otherwise it is parsed and shown with one
                            // decimal.
                            if (response.getData().get(0).getPowerUserSum().equals("")) {
                                tvAllNum.setText("0");
                            } else
                                tvAllNum.setText(new DecimalFormat("0.0").format(Float.parseFloat(response.getData().get(0).getPowerUserSum())));

                            tvDayCount.setText("(" + response.getData().get(0).getPowerUserDayNum() + ")" + "天");

                            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd号");
                            Date curDate = new Date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(curDate);
                            // Adding zero days leaves today's date, which is the label for eleNum
                            // index 0 and matches bar x 6 in the selection handler.
                            calendar.add(Calendar.DAY_OF_MONTH, 0);

                            Date time = calendar.getTime();
                            if (eleNum.get(0) == 0f) {
                                tvDayNum.setText(sdf.format(time) + "使用总电量为" + "0kwh");
                            } else
                                tvDayNum.setText(sdf.format(time) + "使用总电量为" + new DecimalFormat("0.0").format(eleNum.get(0)) + "kwh");

                            setData();

                        }
                    }

                    @Override
                    public void onFail(String errMsg) {


                    }
                }).ProduceData();
    }

    /**
     * Reads eleNum indices 6 down to 0 into bars 0 to 6. If the chart already has a data set, its
     * values are replaced and both data and chart are told to recompute. Otherwise a single set
     * without value labels is created with bar width 0.2, and fitBars pads the x range so the
     * outer bars are not cut off.
     */
    private void setData() {
        ArrayList<BarEntry> yvalues = new ArrayList<BarEntry>();
        for (int i = 0; i < 7; i++) {
            float val = eleNum.get(6 - i);
            yvalues.add(new BarEntry(i, val));
        }

        if (mBardChart.getData() != null &&
                mBardChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBardChart.getData().getDataSetByIndex(0);
            set1.setValues(yvalues);
            mBardChart.getData().notifyDataChanged();
            mBardChart.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(yvalues, "日期设置");

            set1.setDrawValues(false);

            List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            mBardChart.setData(data);
            data.setBarWidth(0.2f);
            mBardChart.setFitBars(true);


        }

        // 刷新渲染图像
        mBardChart.invalidate();
    }
}
