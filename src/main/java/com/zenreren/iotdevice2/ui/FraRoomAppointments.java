/*
 * Shows one room's appointment slots for a single day, with no selection handling. It fetches all
 * days for the room into appointsData, and setDayPageContent picks the entry for
 * currentSelectedDay and passes its reserves to AdapterRoomAppointments1, which also receives the
 * host activity and mHandler. The host must be an ActivityRoomAppointmentsPagesSwitch, cast in
 * onAttach, and tryFirstLoad starts the first load. clear cancels the request and any pending
 * handler work and releases the host reference.
 */
package com.zenreren.iotdevice2.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.RoomAppointmentFetchTask;
import com.zenreren.iotdevice2.ui.adapter.AdapterRoomAppointments1;
import com.zenreren.iotdevice2.ui.base.UiRefreshFragment;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class FraRoomAppointments extends UiRefreshFragment {
    private ActivityRoomAppointmentsPagesSwitch pagesSwitch;
    private RecyclerView mRecyclerView;
    private String roomId;
    private String currentSelectedDay;
    private List<RoomAppointmentMsgBean> appointsData;

    private boolean firstLoaded = false;
    private RoomAppointmentFetchTask fetchTask;
    private View.OnClickListener retryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowLoadingView();
            getRoomAppointmentsData(roomId);
        }
    };

    private AdapterRoomAppointments1 mAdapter = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other activity type; the reference is passed
        // to the adapter and released in clear.
        pagesSwitch = (ActivityRoomAppointmentsPagesSwitch) activity;
    }

    @Override
    protected void findViewsId(View v) {
        super.findViewsId(v);
        mMessageView.setBackground(R.mipmap.ic_page_bg_color);
        mLoadingView.setBackground(R.mipmap.ic_page_bg_color);

        // roomId must be a decimal integer string, because the fetch parses it with
        // Integer.valueOf.
        roomId = getArguments().getString("roomId");
        currentSelectedDay = getArguments().getString("currentSelectedDay");
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
    }

    /**
     * The first call shows loading, then after 500 ms turns off load-more and fetches; it runs
     * again only after the no-data tap resets firstLoaded.
     */
    public void tryFirstLoad() {
        if (!firstLoaded) {
            firstLoaded = true;
            ShowLoadingView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSmartRefreshLayout.setEnableLoadmore(false);
                    getRoomAppointmentsData(roomId);
                }
            }, 500);
        }
    }

    /**
     * 获取机房预约界面的预约数据
     *
     * @param roomId 要查询的机房Id
     */
    private void getRoomAppointmentsData(String roomId) {
        // Any earlier request is cancelled, so only the newest fetch is tracked.
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }

        fetchTask = new RoomAppointmentFetchTask();
        fetchTask.fetch(Integer.valueOf(roomId), -1, new DataProduceListener<RoomAppointmentMsgBean>() {
            @Override
            public void onSuccess(final ParsedData<RoomAppointmentMsgBean> data) {
                // Callbacks that arrive after destruction are dropped; otherwise UI changes are
                // posted to mHandler.
                if (IsDestroyed()) {
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                        ShowDataViewRightNow();
                        appointsData = data.getData();
                        setDayPageContent();
                    }
                });
            }

            @Override
            public void onFail(final String errorMsg) {
                if (IsDestroyed()) {
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load leaves a message view that retries through retryClick.
                        finishRefresh();
                        ShowMessageViewWithAnimation(errorMsg);
                        mMessageView.setOnClickListener(retryClick);
                    }
                });
            }
        });
    }

    /**
     * 设置预约内容界面的所有预约内容
     */
    private void setDayPageContent() {
        if (mAdapter == null) {
            // Built once with the host and the handler; later loads only replace its data.
            mAdapter = new AdapterRoomAppointments1(pagesSwitch, mHandler);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration());
        }
        // Cleared and redrawn before the lookup, so an absent day never shows the previous day's
        // rows.
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        RoomAppointmentMsgBean todayData = getDataByDay(currentSelectedDay, appointsData);
        if (todayData != null) {
            mAdapter.setData(todayData.getReserves());
            if (mAdapter.getItemCount() > 0) {
                ShowDataViewRightNow();
                mAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRecyclerView.scheduleLayoutAnimation();
                }
            } else {
                ShowMessageViewRightNow("暂无数据");
            }
        } else {
            // When the day is missing, tapping the message resets firstLoaded and runs
            // tryFirstLoad again.
            ShowMessageViewRightNow("暂无数据");
            setOnMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstLoaded = false;
                    tryFirstLoad();
                }
            });
        }
    }

    /**
     * 通过time获取对应的数据
     *
     * @param time time的格式是yyMMdd
     * @param data 原始数据
     * @return 获取的数据
     */
    private RoomAppointmentMsgBean getDataByDay(String time, List<RoomAppointmentMsgBean> data) {
        // Returns the first entry whose getDay, as a string, matches time; otherwise null.
        if (!DataUtil.isNoData(data)) {
            for (RoomAppointmentMsgBean item : data) {
                String ele = item.getDay() + "";
                if (DataUtil.isStrEqual(ele, time)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected void onRefreshAction(RefreshLayout refreshLayout) {
        // Pull-to-refresh refetches the whole room schedule.
        getRoomAppointmentsData(roomId);
    }

    @Override
    protected void onLoadMoreAction(RefreshLayout refreshLayout) {
    }

    @Override
    protected boolean hasLoadMore() {
        // Load-more is off here as well as in tryFirstLoad.
        return false;
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_room_appointment_detail1, null);
    }

    @Override
    protected void clear() {
        // Order: stop the request, drop all queued handler work including a pending first load,
        // let the base class clean up, then release the activity reference.
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.clear();
        pagesSwitch = null;
    }

}
