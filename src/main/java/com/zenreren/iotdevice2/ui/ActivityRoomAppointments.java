/*
 * Shows one room's reservations for a single day, chosen as an offset from today. initData reads
 * the room id, room name and offset from the launching intent, draws the date header, then posts a
 * first fetch. The fetch returns records for several days, which are cached in appointsData.
 * setTime and onShowDayData pick the record whose day matches a yyMMdd key and fill the
 * RecyclerView from it. The arrows only move the offset and filter the cached list again;
 * pull-to-refresh fetches once more. Fetch callbacks are reposted onto handler, so all view work
 * runs on the thread that created it.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.RoomAppointmentFetchTask;
import com.zenreren.iotdevice2.ui.adapter.AdapterRoomAppointments;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityRoomAppointments extends UiSwitchActivity {

    /**
     * Returned to the caller through setResult(); gotoActivity launches this screen with
     * startActivityForResult.
     */
    public final static int RESULT_CODE = 120;
    private String roomId;
    private String roomName;
    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView mRecyclerView;
    private TextView timeText;
    private Animation mTextAnimationPre = null;
    private Animation mTextAnimationNext = null;
    private AdapterRoomAppointments mAdapter = null;
    private Handler handler;

    private ImageView prePic;
    private ImageView nextPic;
    /**
     * yyMMdd key of the day on screen; setTime keeps it in step with DayOffset.
     */
    private String currentSelectedDay;

    /**
     * Days after today, 0 for today; the arrows keep it within 0 to 2.
     */
    private int DayOffset;
    private RoomAppointmentFetchTask fetchTask;
    /**
     * Every day's records from the last successful fetch; it is null until the first fetch
     * succeeds.
     */
    private List<RoomAppointmentMsgBean> appointsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewIds();
        initData();
    }

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void gotoActivity(AppCompatActivity mAppCompatActivity, String roomId, String roomName, int DayOffset, int requestCode) {
        Intent i = new Intent();
        i.setClass(mAppCompatActivity, ActivityRoomAppointments.class);
        i.putExtra("dayOffset", DayOffset);
        i.putExtra("RoomId", roomId);
        i.putExtra("RoomName", roomName);
        mAppCompatActivity.startActivityForResult(i, requestCode);
    }

    @Override
    protected int getToolBarColor() {
        return Color.parseColor("#08243d");
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();
        timeText = (TextView) findViewById(R.id.appoint_detail_time);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        prePic = (ImageView) findViewById(R.id.appoint_detail_pre);
        nextPic = (ImageView) findViewById(R.id.appoint_detail_next);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        // A pull refetches every day's data; the selected day is filtered again in the success
        // callback.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRoomAppointmentsData(roomId);
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        Intent intent = getIntent();
        roomId = intent.getStringExtra("RoomId");
        roomName = intent.getStringExtra("RoomName");
        DayOffset = intent.getIntExtra("dayOffset", 0);

        // Runs before any data has arrived, so the header date appears at once and the list is
        // only cleared.
        setTime(DayOffset);

        // Arrow state for the starting offset; dayPre and dayNext update it afterwards.
        if (DayOffset == 0) {
            prePic.setVisibility(View.INVISIBLE);
        } else if (DayOffset == AppConstant.MaxAppointmentDay - 1) {
            nextPic.setVisibility(View.INVISIBLE);
        }

        mTextAnimationPre = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_pre);
        mTextAnimationNext = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_next);

        ((TextView) findViewById(R.id.text_title)).setText(roomName + "查看预约");
        mMessageView.setBackground(R.mipmap.ic_page_bg_color);
        mLoadingView.setBackground(R.mipmap.ic_page_bg_color);

        // Posted rather than called directly, so the loading view and the first request start
        // after initData returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowLoadingView();
                getRoomAppointmentsData(roomId);
            }
        });
    }

    /**
     * Cancels any task still running first, so only one request is ever in flight and a stale
     * response cannot overwrite a newer one. Integer.valueOf throws NumberFormatException if the
     * room id is null or not numeric.
     */
    private void getRoomAppointmentsData(String roomId) {
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        fetchTask = new RoomAppointmentFetchTask();
        fetchTask.fetch(Integer.valueOf(roomId), -1, new DataProduceListener<RoomAppointmentMsgBean>() {
            @Override
            public void onSuccess(final ParsedData<RoomAppointmentMsgBean> data) {
                // The response can arrive after the activity is gone; touching its views then
                // would fail.
                if (IsActivityDestroied()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        ShowDataViewRightNow();
                        // Caches the whole result; the arrows filter this list later without
                        // another request.
                        appointsData = data.getData();
                        // setTime below renders the same day again and redraws the header. Its
                        // offset is unchanged, so isDayPre is false and the "next" text animation
                        // plays.
                        setDayPageContent(getTime(DayOffset));
                        setTime(DayOffset);
                    }
                });
            }

            @Override
            public void onFail(final String errorMsg) {
                if (IsActivityDestroied()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        ShowMessageViewWithAnimation(errorMsg);
                    }
                });
            }
        });
    }

    public void setResult() {
        setResult(RESULT_CODE);
    }

    /**
     * The adapter, layout manager and decoration are created once; later calls only swap the data.
     * The list is emptied before the lookup, so a day with no matching record shows an empty list
     * and no message.
     */
    private void onShowDayData(String day, List<RoomAppointmentMsgBean> data) {
        if (mAdapter == null) {
            mAdapter = new AdapterRoomAppointments(this, handler);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration());
        }
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();

        RoomAppointmentMsgBean dayData = getDataByDay(day, data);
        if (dayData != null) {
            mAdapter.setData(dayData.getReserves());

            // A matching day with no reservations shows the "no data" message view instead of an
            // empty list.
            if (mAdapter.getItemCount() > 0) {
                ShowDataViewRightNow();
                mAdapter.notifyDataSetChanged();
                // The layout animation is scheduled only on API 21 and later.
                if (Build.VERSION.SDK_INT >= 21) {
                    mRecyclerView.scheduleLayoutAnimation();
                }
            } else {
                ShowMessageViewRightNow("暂无数据");
            }
        }
    }

    /**
     * Returns the first record whose day, turned into a string, equals the key. A later duplicate
     * day is ignored, and an empty list gives null.
     */
    private RoomAppointmentMsgBean getDataByDay(String day, List<RoomAppointmentMsgBean> data) {
        if (!DataUtil.isNoData(data)) {
            for (RoomAppointmentMsgBean ob : data) {
                if (DataUtil.isStrEqual("" + ob.getDay(), day)) {
                    return ob;
                }
            }
        }
        return null;
    }

    /**
     * The old offset is read before it is overwritten, so the animation can tell direction. For
     * example, going from 2 to 1 gives isDayPre true and plays the "previous" animation.
     * Calendar.MONTH counts from 0, hence month + 1, so a MONTH of 2 prints as 03.
     */
    private void setTime(int DayOffset) {
        boolean isDayPre = this.DayOffset > DayOffset;
        this.DayOffset = DayOffset;
        Calendar c = Calendar.getInstance();

        c.add(Calendar.DATE, DayOffset);

        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String selectDay = TimeUtil.getTimeFormTimeMillis(c.getTimeInMillis(), "yyMMdd");

        timeText.setText(String.format(Locale.CHINA, "%02d月%02d日", (month + 1), day) + " (" + getDayDetail(DayOffset) + ")");
        currentSelectedDay = selectDay;

        setDayPageContent(selectDay);
        setAnimation(isDayPre);
    }

    /**
     * Same yyMMdd key as setTime builds, but with no side effects on fields or views.
     */
    private String getTime(int DayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, DayOffset);
        String selectDay = TimeUtil.getTimeFormTimeMillis(c.getTimeInMillis(), "yyMMdd");
        return selectDay;
    }

    /**
     * Both animations are loaded together in initData, so checking one of them shows whether setup
     * has run.
     */
    private void setAnimation(boolean isDayPre) {
        if (mTextAnimationNext != null) {
            if (isDayPre) {
                timeText.startAnimation(mTextAnimationPre);
            } else {
                timeText.startAnimation(mTextAnimationNext);
            }
        }
    }

    private void setDayPageContent(String day) {
        onShowDayData(day, appointsData);
    }

    /**
     * Offsets 0, 1 and 2 get today, tomorrow and the day after; any other offset falls back to a
     * formatted month and day.
     */
    private String getDayDetail(int day) {
        if (1 == day)
            return "明天";
        if (2 == day)
            return "后天";
        if (0 == day)
            return "今天";
        String dayStr = TimeUtil.getDayStrByDayOffset(day, "%02d月%02d日");
        return dayStr;
    }

    /**
     * Hides the previous arrow once offset 0 is reached. The next arrow is always shown again,
     * because stepping back always leaves a later day.
     */
    public void dayPre(View v) {
        if (DayOffset - 1 < 0) {
            ShowToast("没有上一天预约了");
        } else {
            setTime(DayOffset - 1);
            if (DayOffset == 0) {
                prePic.setVisibility(View.INVISIBLE);
            } else {
                prePic.setVisibility(View.VISIBLE);
            }

            nextPic.setVisibility(View.VISIBLE);

        }
    }

    public void dayNext(View v) {
        // The upper limit here is a fixed offset of 2, while the arrow hiding below uses
        // AppConstant.MaxAppointmentDay - 1.
        if (DayOffset + 1 > 2) {
            ShowToast("没有下一天预约了");
        } else {
            setTime(DayOffset + 1);
            if (DayOffset == AppConstant.MaxAppointmentDay - 1) {
                nextPic.setVisibility(View.INVISIBLE);
            } else {
                nextPic.setVisibility(View.VISIBLE);
            }

            prePic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished fetch and stops the refresh indicator.
        if (fetchTask != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout = null;
            fetchTask.cancel();
            fetchTask = null;
        }
        if (handler != null) {
            // Drops runnables still queued, such as the posted first load or fetch results, so
            // none of them touches views after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mAdapter != null) {
            mAdapter.cancelReviewTask();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_appointmentdetail;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
