/*
 * Shows one room's time slots for a single day and lets the user pick one. The fragment fetches
 * the appointment data for every day of the room through RoomAppointmentFetchTask and keeps the
 * whole list in appointsData. setDayPageContent then picks the entry for currentSelectedDay and
 * hands that day's reserves to the inner AppointAdapter. The adapter styles and labels each slot
 * from its state, its start time and whether the current user booked it, and it tracks one chosen
 * row in selectedPosition. Row taps and pull-to-refresh are reported to the host through
 * AppointFraCallBack, and failed loads or empty days show the message view with a retry action.
 */
package com.zenreren.iotdevice2.ui;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.RoomAppointmentFetchTask;
import com.zenreren.iotdevice2.ui.base.UiRefreshFragment;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 机房预约的内容界面
 */
public class FraRoomAppoint extends UiRefreshFragment {

    private ActivityAppointPagesSwitch pagesSwitch;
    /**
     * Host listener for slot selection and refresh; it may stay null, so each call site checks it
     * first.
     */
    private AppointFraCallBack callBack;
    private RecyclerView mRecyclerView;
    private String roomId;
    private String currentSelectedDay;
    /**
     * Every day returned by the last successful fetch; only the entry matching currentSelectedDay
     * is shown.
     */
    private List<RoomAppointmentMsgBean> appointsData;
    /**
     * Guards tryFirstLoad so the delayed first fetch runs once; only the no-data message tap sets
     * it back to false.
     */
    private boolean firstLoaded = false;
    /**
     * The request in flight, kept so a new fetch can cancel the previous one first.
     */
    private RoomAppointmentFetchTask fetchTask;
    /**
     * Attached to the message view after a failed load: tapping it shows the loading view and
     * repeats the fetch for the same roomId.
     */
    private View.OnClickListener retryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowLoadingView();
            getRoomAppointmentsData(roomId);
        }
    };

    /**
     * Created by the first setDayPageContent call, so getAdapter returns null until data has
     * arrived once.
     */
    private AppointAdapter mAdapter = null;

    public void setCallBack(AppointFraCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void findViewsId(View v) {
        super.findViewsId(v);
        // Both values come from the fragment arguments. roomId must be a decimal integer string
        // because the fetch parses it with Integer.valueOf, and currentSelectedDay is compared as
        // a string against each day's getDay value.
        roomId = getArguments().getString("roomId");
        currentSelectedDay = getArguments().getString("currentSelectedDay");
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        mMessageView.setBackground(R.mipmap.ic_page_bg_color);
        mLoadingView.setBackground(R.mipmap.ic_page_bg_color);
    }

    @Override
    protected void onRefreshAction(RefreshLayout refreshLayout) {
        // Refetches the whole schedule for the room and also notifies the host, if one is set.
        getRoomAppointmentsData(roomId);
        if (callBack != null) {
            callBack.onRefresh();
        }
    }

    @Override
    protected void onLoadMoreAction(RefreshLayout refreshLayout) {
    }

    /**
     * The first call shows the loading view and starts the fetch 500 ms later through mHandler;
     * later calls do nothing until firstLoaded is reset.
     */
    public void tryFirstLoad() {
        if (!firstLoaded) {
            firstLoaded = true;
            ShowLoadingView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Load-more is turned off because the whole room schedule arrives in one
                    // request.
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
        // The earlier task is cancelled and dropped first, so refresh and retry never leave two
        // tracked requests from this fragment.
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        fetchTask = new RoomAppointmentFetchTask();
        // Integer.valueOf throws NumberFormatException if roomId is null or not numeric, before
        // any request is made.
        fetchTask.fetch(Integer.valueOf(roomId), -1, new DataProduceListener<RoomAppointmentMsgBean>() {
            @Override
            public void onSuccess(final ParsedData<RoomAppointmentMsgBean> data) {
                // Results that arrive after the fragment is destroyed are ignored; otherwise the
                // view work is posted to mHandler instead of running in the callback.
                if (FraRoomAppoint.this.IsDestroyed()) {
                    return;
                }
                FraRoomAppoint.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator stops before the list is rebuilt;
                        // setDayPageContent may still switch to the message view if the chosen day
                        // has no slots.
                        finishRefresh();
                        ShowDataViewRightNow();
                        appointsData = data.getData();
                        setDayPageContent();
                    }
                });
            }

            @Override
            public void onFail(final String errorMsg) {
                if (FraRoomAppoint.this.IsDestroyed()) {
                    return;
                }
                FraRoomAppoint.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the error text is shown, and the message view becomes a retry
                        // button through retryClick.
                        mSmartRefreshLayout.finishRefresh();
                        ShowMessageViewWithAnimation(errorMsg);
                        mMessageView.setOnClickListener(retryClick);
                    }
                });
            }
        });
    }

    public AppointAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 设置预约内容界面的所有预约内容
     */
    private void setDayPageContent() {
        // Adapter, vertical layout manager and a decoration with a spacing of 20 are set up once;
        // later loads reuse them, so decorations are not added again.
        if (mAdapter == null) {
            mAdapter = new AppointAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration(20));
        }
        // Selection and rows are cleared and the list redrawn before the day lookup, so a day
        // without data never shows the previous slots.
        mAdapter.selectedPosition = -1;
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        RoomAppointmentMsgBean todayData = getDataByDay(currentSelectedDay, appointsData);
        // There are three outcomes: the day has slots, so the list is shown and, from Lollipop on,
        // animated; the day has no slots, so only the no-data message appears; or the day is
        // absent, so the no-data message appears and tapping it restarts the first-load sequence.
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
        // Returns the first entry whose getDay, turned into a string, matches time by
        // DataUtil.isStrEqual; it returns null when isNoData reports no data or nothing matches.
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
    protected View getFragmentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_room_appointment_detail1, null);
    }

    /**
     * Host callbacks: onListItemClick gets the newly chosen slot together with this adapter, so
     * the host can read the selection, and onRefresh fires on each pull-to-refresh.
     */
    public interface AppointFraCallBack {
        void onListItemClick(RoomAppointmentMsgBean.ReservesBean selectedData, AppointAdapter adapter);

        void onRefresh();
    }

    /**
     * Lists one day's slots. data is the adapter's own list, filled by setData, and
     * selectedPosition is the chosen row index, or -1 when no row is chosen.
     */
    public class AppointAdapter extends RecyclerViewBaseAdapter<AppointAdapter.Holder> {
        private List<RoomAppointmentMsgBean.ReservesBean> data = new ArrayList<>();

        AppointAdapter() {
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Index into data of the row the user picked. It is reset to -1 by setData and by
         * setDayPageContent, and it is set in onItemClick.
         */
        public int selectedPosition = -1;

        public List<RoomAppointmentMsgBean.ReservesBean> getData() {
            return data;
        }

        public RoomAppointmentMsgBean.ReservesBean getSelectedBean() {
            // Reads the row at selectedPosition, so callers need getSelectedPosition to be a valid
            // index, not -1.
            return getData().get(selectedPosition);
        }

        /**
         * Copies the given list's elements into the adapter's own list, so later changes to the
         * caller's list do not reach it; null just empties it. Any selection is dropped, because
         * indices no longer point to the same slots.
         */
        public void setData(List<RoomAppointmentMsgBean.ReservesBean> data) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }

            selectedPosition = -1;
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // Each row's root view is tagged with its index after the base class has wired click
            // handling for that position.
            holder.rootView.setTag(position);
            setContentView(getData().get(position), holder, position);
        }

        String getTimeByPosition(int position) {
            // Takes the first five characters of the start and end times, so a slot from 08:00:00
            // to 09:40:00 shows as "08:00 - 09:40"; both strings must be at least five characters
            // long.
            return getData().get(position).getStartTime().substring(0, 5) + " - " + getData().get(position).getEndTime().substring(0, 5);
        }

        /**
         * Eight-digit colour strings carry alpha first, so #446afd12 is the selected green
         * (6afd12) at low opacity.
         */
        private final int Color_Time_Num_Selected = Color.parseColor("#446afd12");
        private final int Color_Time_Selected = Color.parseColor("#6afd12");
        private final int Color_Time_Normal = Color.parseColor("#ffffff");
        private final int Color_Time_UnSelected = Color.parseColor("#32ffffff");
        private final int Color_Time_SelectTag = Color.parseColor("#996afd12");
        private final int Color_Time_Num_UnSelected = Color.parseColor("#770086ff");

        private final int Color_Time_UnSelectedTag = Color.parseColor("#99f28c09");


        private void setContentView(RoomAppointmentMsgBean.ReservesBean data, Holder holder, int position) {
            // Slot start in epoch milliseconds: getDay in yyMMdd is rewritten to yyyyMMdd, joined
            // with the HH:mm:ss start time and parsed with the combined pattern.
            long appointTime = TimeUtil.stringToLong(TimeUtil.getTimeByString(data.getDay() + "", "yyMMdd", "yyyyMMdd") + " " + data.getStartTime(), "yyyyMMdd HH:mm:ss");
            long currentTime = System.currentTimeMillis();
            boolean idle = data.getState() == 1;
            // A slot passes only if it starts at least getAppointTime minutes from now. For
            // example, with a value of 30 the start must be 30 × 60 × 1000 = 1,800,000 ms or more
            // after currentTimeMillis.
            boolean deadlineCheck = appointTime >= (currentTime + AppContext.getInstance().getAppointTime() * 60 * 1000);
            // Bookable means state 1 and far enough ahead; states 2, 3 and 4 are named below, and
            // any other state gets the not-bookable look.
            boolean fitByState = idle && deadlineCheck;


            boolean haveLesson = data.getState() == 2;
            boolean appointing = data.getState() == 3;
            boolean appointed = data.getState() == 4;

            // Holders are recycled, so each row first returns to a neutral look: label and tick
            // hidden, root view disabled, index label and time range filled in.
            holder.selectedPic.setVisibility(View.INVISIBLE);
            holder.rootView.setEnabled(false);
            // Labels are one-based, so position 0 reads 时段1.
            holder.timeNum.setText("时段" + (position + 1));
            holder.selectedText.setVisibility(View.INVISIBLE);
            holder.time.setText(getTimeByPosition(position));

            if (fitByState) {
                holder.rootView.setEnabled(true);
                setIdleView(holder, position);//空闲状态
            } else if (!deadlineCheck) {
                setPassedView(holder);//过期
            } else {
                // A slot counts as the user's own only when it has a user reservation whose UserID
                // equals the logged-in user id.
                boolean isMine = data.getUserReserve() != null && DataUtil.isStrEqual(data.getUserReserve().UserID, AppContext.getInstance().getUserId());
                if (haveLesson) {
                    setOnLessonView(holder);//有课
                } else if (appointing) {
                    setOnAppointingView(holder, isMine);//预约中
                } else if (appointed) {
                    setOnAppointedView(holder, isMine);//已预约
                } else {
                    setUnIdleView(holder, position);//不可预约
                }
            }

            // The selection look is applied last, so it overrides any state styling, and the root
            // view is enabled again for the chosen row.
            if (position == selectedPosition) {
                holder.rootView.setEnabled(true);
                setSelectedView(holder, position);
            }
        }

        private void setSelectedView(Holder holder, int position) {
            holder.selectedPic.setVisibility(View.VISIBLE);
            holder.timeNum.setTextColor(Color_Time_Num_Selected);
            holder.selectedText.setTextColor(Color_Time_SelectTag);
            holder.time.setTextColor(Color_Time_Selected);
            holder.selectedText.setText("已选择");
            holder.selectedText.setVisibility(View.VISIBLE);
        }

        private void setOnLessonView(Holder holder) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            holder.selectedText.setText("已排课");
        }

        private void setPassedView(Holder holder) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            holder.selectedText.setText("已过期");
        }

        /**
         * Starts from the unavailable colours and switches only the label to the selection green
         * when the request is the user's own.
         */
        private void setOnAppointingView(Holder holder, boolean isMine) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            if (isMine) {
                holder.selectedText.setTextColor(Color_Time_SelectTag);
                holder.selectedText.setText("我已申请预约");//使用者是我
            } else {
                holder.selectedText.setText("不可预约");//使用者不是我
            }
        }

        /**
         * Same pattern as setOnAppointingView, but with the booked label.
         */
        private void setOnAppointedView(Holder holder, boolean isMine) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            if (isMine) {
                holder.selectedText.setTextColor(Color_Time_SelectTag);
                holder.selectedText.setText("我已预约");//使用者是我
            } else {
                holder.selectedText.setText("不可预约");//使用者不是我
            }
        }

        private void setUnIdleView(Holder holder, int position) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            holder.selectedText.setText("不可预约");
        }

        /**
         * Only recolours text; the label stays hidden from the reset in setContentView, so an idle
         * row shows just its number and time.
         */
        private void setIdleView(Holder holder, int position) {
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            holder.selectedText.setTextColor(Color_Time_SelectTag);
            holder.time.setTextColor(Color_Time_Normal);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getContext(), R.layout.adapter_room_appoint, null);
            // Each row is forced to the full window width, with its height wrapping its content.
            v.setLayoutParams(new ViewGroup.LayoutParams(AppContext.getInstance().getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(v);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onItemClick(View v, int position) {
            super.onItemClick(v, position);
            // Tapping the row that is already chosen does nothing. Otherwise the new index is
            // stored, all rows are rebound so the old highlight clears, and the host gets the
            // chosen slot. super runs first, so a listener set on the base class hears every tap.
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (callBack != null) {
                    callBack.onListItemClick(getData().get(position), this);
                }
            }
        }


        /**
         * Looks up the row's views by id once per holder, so binding reuses them.
         */
        class Holder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView selectedPic;
            TextView selectedText;
            TextView timeNum;
            TextView time;

            public Holder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.adapter_root_layout);
                selectedPic = (ImageView) itemView.findViewById(R.id.adapter_room_appoint_selected_pic);
                selectedText = (TextView) itemView.findViewById(R.id.adapter_room_appoint_selected_text);
                timeNum = (TextView) itemView.findViewById(R.id.adapter_room_appoint_text_time_num);
                time = (TextView) itemView.findViewById(R.id.adapter_room_appoint_text_time);
            }
        }
    }
}
