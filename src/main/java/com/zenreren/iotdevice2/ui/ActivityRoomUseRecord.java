/*
 * Shows a room's usage records, grouped by day, in a two-column staggered list, and lets the user
 * jump to a day picked on a calendar inside a bottom sheet. initData reads the RoomId extra, sets
 * up the list and its ItemDecoration, measures item heights after a short delay, then loads data
 * through NetDataProducer. On success the records are filtered and sorted, the decoration's
 * per-item heights are recomputed, the adapter is refreshed, and the calendar menu is filled with
 * the dates that have records. Picking one of those dates closes the sheet and scrolls the list to
 * that day. When paused without finish() having been called, the activity broadcasts
 * ACTION_CLOSE_ROOM and finishes itself.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.RoomDayUseRecordBean;
import com.zenreren.iotdevice2.beans.RoomUseRecordBean;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.RoomUseRecordFetchTask;
import com.zenreren.iotdevice2.ui.adapter.AdapterRoomUseRecord;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.DisPlayUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.ItemDecoration;
import com.zenreren.iotdevice2.weidges.daycalender.Calendar;
import com.zenreren.iotdevice2.weidges.daycalender.CalendarDate;
import com.zenreren.iotdevice2.weidges.daycalender.Utils;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnSelectDateListener;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuHolder;
import com.zenreren.iotdevice2.weidges.menus.RoomUseRecordSelector;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 教室使用记录
 */
public class ActivityRoomUseRecord extends UiSwitchActivity {

    private String tag = ActivityRoomUseRecord.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Null until the first successful load; onLoadDataFail uses it to choose between a toast and
     * the full-screen message view.
     */
    private List<RoomDayUseRecordBean> mList;
    private AdapterRoomUseRecord mAdapter;

    private Calendar mCalendar;
    /**
     * Layout view whose measured height is taken as the height of one record row inside a day
     * card.
     */
    private View ItemSizeChecker;

    private View MenuRootView;
    private View CoverView;
    private View mMenuClickPic;
    private BottomSheetBehavior mMenuBehavior;
    /**
     * Hides the cover once the sheet reaches the hidden state, whether it was closed by code or
     * dragged away; ShowBottomSheet is what makes the cover visible.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View view, int i) {
            if (i == BottomSheetBehavior.STATE_HIDDEN && !isMenuShowing()) {
                Gone(CoverView);
            }
        }

        @Override
        public void onSlide(View view, float v) {

        }
    };
    /**
     * ItemRootHeight is the fixed part of a day card and ItemItemHeight is the height of one
     * record row; both stay 0 until CheckItemHeight's delayed task runs.
     */
    private int ItemRootHeight = 0;
    private int ItemItemHeight = 0;
    /**
     * Holds a map from adapter position to computed item height, which getItemTopPosition uses
     * when scrolling to a day.
     */
    private ItemDecoration mItemDecoration;
    /**
     * Created on the first load that yields at least two days, then reused and updated on later
     * loads.
     */
    private RoomUseRecordSelector mTimeSelector = null;
    private Handler mHandler;

    private String RoomId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_use_record;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();

        ItemSizeChecker = findViewById(R.id.view_room_use_record_item_sizeChecker);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mCalendar = (Calendar) findViewById(R.id.DayCalender);
        mMenuClickPic = findViewById(R.id.roomUse_menuPic);
        CoverView = findViewById(R.id.coverView);
        mMenuClickPic.setVisibility(View.GONE);

        MenuRootView = findViewById(R.id.roomuse_record_menu_bottomsheet);
        mMenuBehavior = BottomSheetBehavior.from(MenuRootView);
        // Must run after mMenuBehavior is assigned, because it installs the callback on that
        // behavior and sets its initial state.
        setBottomSheetHeight(MenuRootView);

        mHandler = new Handler();
    }

    /**
     * Sizes the sheet to the window width and 90% of that as height, so a 1080 px wide window
     * gives 972 px. The peek height equals the full height, so the collapsed state shows the whole
     * sheet; the sheet starts hidden.
     */
    private void setBottomSheetHeight(View MenuRootView) {
        int width = AppContext.getInstance().getWindowWidth();
        int height = (int) (width * 0.9d);
        ViewGroup.LayoutParams layoutParams = MenuRootView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        MenuRootView.setLayoutParams(layoutParams);
        mMenuBehavior.setBottomSheetCallback(bottomSheetCallback);
        mMenuBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mMenuBehavior.setPeekHeight(height);
    }

    /**
     * Toggles on state alone: from hidden it opens, from collapsed, expanded, settling or any
     * other state it hides.
     */
    private void showOrCloseBottomSheet() {
        if (mMenuBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            ShowBottomSheet();
        } else {
            CloseBottomSheet();
        }
    }

    private void ShowBottomSheet() {
        Show(CoverView);
        mMenuBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void CloseBottomSheet() {
        mMenuBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The menu icon is made visible only when at least two days were loaded, so this doubles as
     * the check that the calendar menu has data.
     */
    private Boolean CanShowMenu() {
        return mMenuClickPic.getVisibility() == View.VISIBLE;
    }

    private Boolean isMenuShowing() {
        return mMenuBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                || mMenuBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mMenuBehavior.getState() == BottomSheetBehavior.STATE_SETTLING;
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LoadData(true);
            }
        });
        // The cover consumes every touch so nothing underneath reacts while the sheet is open;
        // lifting the finger hides the cover and closes the sheet.
        CoverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Gone(CoverView);
                    if (isMenuShowing()) {
                        CloseBottomSheet();
                    }
                }
                return true;
            }
        });
        // Consuming touches on the sheet keeps them from falling through to the cover, which would
        // otherwise close the sheet.
        MenuRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        mCalendar.setOnSelectDateListener(new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                if (date == null) {
                    return;
                }
                // Only dates present in the mark map react, so tapping a day without records
                // neither closes the sheet nor scrolls.
                if (Utils.loadMarkData().containsKey(date.toString())) {
                    CloseBottomSheet();
                    int position = findItemPosition(date.toString());
                    scrollToPosition(position);
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {

            }
        });
    }

    /**
     * Converts each day's DayTime from yyyyMMdd to yyyy-M-d, which drops leading zeros (month 01,
     * day 05 become 1 and 5), and compares it with the calendar date's string. Returns 0 when
     * nothing matches or the adapter is empty, so the first item is the fallback target.
     */
    private int findItemPosition(String s) {
        if (s != null && mAdapter.getItemCount() > 0) {
            List<RoomDayUseRecordBean> dayData = mAdapter.getDayData();
            int index = 0;
            for (RoomDayUseRecordBean bean : dayData) {
                String d = bean.DayTime;
                String date = TimeUtil.getTimeByString(d, "yyyyMMdd", "yyyy-M-d");
                if (date != null && date.equals(s)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Jumps to the top first, so the value from getItemTopPosition can be used as the distance to
     * scroll from there.
     */
    private void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(0);
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItemPositions != null
                && firstVisibleItemPositions[0] == 0
                && position == 0) {
            // With the first item already in view and the target being the first day, scrolls up
            // by the top offset of the second item.
            mRecyclerView.smoothScrollBy(0, -mItemDecoration.getItemTopPosition(1));
        } else {
            int top = mItemDecoration.getItemTopPosition(position);
            if (top > 0 && top > ItemRootHeight) {
                // Scrolls the card's top to half a header height below the top edge; with top 900
                // and ItemRootHeight 120, dy is 900 - 60 = 840. Targets whose top is not past the
                // header height are left at the top.
                final int dy = top - ItemRootHeight / 2;
                // Runs 100 ms after the jump to position 0 was requested, rather than in the same
                // pass.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.smoothScrollBy(0, dy);
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Without a RoomId only the toast is shown; the list, adapter and decoration are never set
        // up and no load starts.
        RoomId = getIntent().getStringExtra("RoomId");
        if (TextUtils.isEmpty(RoomId)) {
            ShowToast("传入数据为空");
            return;
        }

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // Vertical decoration offset: 10 dp plus half of a 17 sp text height, minus 16 px, never
        // below 0. At density 2 with scale 2 that is 20 + 34/2 - 16 = 21 px.
        int offsetY = DisPlayUtil.dip2px(this, 10) + DisPlayUtil.sp2px(this, 17) / 2 - 16;
        if (offsetY < 0) {
            offsetY = 0;
        }
        mItemDecoration = new ItemDecoration(this, DisPlayUtil.dip2px(this, 20), offsetY);
        mRecyclerView.addItemDecoration(mItemDecoration);

        // Views have no height until they are laid out, so the measurement is posted 100 ms later
        // instead of read now.
        CheckItemHeight();

        // mList is still null here, so this only empties the decoration's height map.
        setItemOffsets(mList);

        mAdapter = new AdapterRoomUseRecord(this, mList);
        mRecyclerView.setAdapter(mAdapter);

        ShowLoadingView();
        // Posted at 200 ms, after the 100 ms height measurement on the same handler, so the
        // heights are already set when the first response computes item offsets.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadData(false);
            }
        }, 200);
    }

    private RoomDayUseRecordBean getD(String time) {
        RoomDayUseRecordBean bean = new RoomDayUseRecordBean();
        bean.DayTime = time;
        bean.DayUses = new ArrayList<>();

        RoomUseRecordBean recordBean = new RoomUseRecordBean();
        recordBean.Interval = 3000;
        recordBean.DayTime = "2018-01-13 00:08:43";
        bean.DayUses.add(recordBean);

        RoomUseRecordBean recordBean2 = new RoomUseRecordBean();
        recordBean2.Interval = 3000;
        recordBean2.DayTime = "2018-01-13 00:08:43";

        Random random = new Random();
        int nextInt = random.nextInt(30);
        for (int i = 0; i < nextInt; i++) {
            bean.DayUses.add(recordBean2);
        }

        return bean;
    }

    private void CheckItemHeight() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Header height is two 10 dp paddings, one 17 sp line and 11 dp; at density 3 with
                // a 53 px line that is 60 + 53 + 33 = 146 px.
                ItemRootHeight = DisPlayUtil.dip2px(ActivityRoomUseRecord.this, 10) * 2
                        + getTextHeight(17)
                        + DisPlayUtil.dip2px(ActivityRoomUseRecord.this, 11);
                int height = ItemSizeChecker.getHeight();
                ItemItemHeight = height;
            }
        }, 100);
    }

    /**
     * 计算指定的 TextView 的高度
     *
     * @param sizeSP TextView 的文本大小
     * @return TextView 的高度
     */
    private int getTextHeight(float sizeSP) {
        Paint paint = new Paint();
        paint.setTextSize(DisPlayUtil.sp2px(this, sizeSP));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * isRefresh is true only for pull-to-refresh, where the data view is already shown and should
     * not be switched again. Errors carried inside a parsed result are routed to the same onFail
     * path as transport failures, and both callbacks do nothing once the activity is destroyed.
     */
    private void LoadData(final Boolean isRefresh) {
        NetDataProducer.Create("RoomUseRecord")
                .setRequestTask(new RoomUseRecordFetchTask(RoomId))
                .setDataParser(new ListDataParser<RoomDayUseRecordBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<List<RoomDayUseRecordBean>>() {
                        };
                    }
                })
                .setDataProduceListener(new DataProduceListener<RoomDayUseRecordBean>() {
                    @Override
                    public void onSuccess(ParsedData<RoomDayUseRecordBean> data) {
                        Logger.e(tag, data.toString());
                        if (IsActivityDestroied()) return;
                        if (!data.HasError()) {
                            onLoadDataSuccess(data.getData(), isRefresh);
                        } else {
                            onFail(data.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (IsActivityDestroied()) return;
                        onLoadDataFail(msg);
                    }
                })
                .ProduceData();
    }

    /**
     * With data already on screen a failed refresh only shows a toast and keeps the list;
     * otherwise the message view is shown, and tapping it shows the loading view and retries as a
     * first load.
     */
    private void onLoadDataFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.finishRefresh();
                if (mList != null && mList.size() > 0) {
                    ShowToast("刷新异常");
                } else {
                    ShowMessageViewWithAnimation(msg);
                    mMessageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowLoadingView();
                            LoadData(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Filtering, sorting and offset computation all happen before the adapter is notified, so the
     * decoration's height map matches the positions the adapter shows.
     */
    private void onLoadDataSuccess(List<RoomDayUseRecordBean> data, Boolean isRefresh) {
        mSmartRefreshLayout.finishRefresh();
        mList = CheckData(data);
        sortData(mList);
        setItemOffsets(mList);
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
        // The calendar menu is offered only for two or more days; with one day there is nothing to
        // jump between.
        if(mList.size() >= 2) {
            Show(mMenuClickPic);
        }else{
            Gone(mMenuClickPic);
        }
        if (CanShowMenu()) {
            setMenuData(mList);
        }
        if (mList.size() == 0) {
            ShowMessageViewRightNow("尚无记录");
        } else {
            // From API 21 the list plays its layout animation on every load; below that a first
            // load fades the data view in instead.
            if (Build.VERSION.SDK_INT >= 21) {
                if (!isRefresh) {
                    ShowDataViewRightNow();
                }
                mRecyclerView.scheduleLayoutAnimation();
            } else {
                if (!isRefresh) {
                    ShowDataViewWithAnimation();
                }
            }
        }
    }

    /**
     * The calendar starts at the first day's DayTime as received, since sortData does not reorder
     * days. On later loads the marks are first cleared with null and then replaced.
     */
    private void setMenuData(List<RoomDayUseRecordBean> data) {
        String startTime = data.get(0).DayTime;
        HashMap<String, String> markTime = getMarkTime(data);
        if (mTimeSelector == null) {
            mTimeSelector = new RoomUseRecordSelector(
                    ActivityRoomUseRecord.this,
                    MenuRootView,
                    startTime,
                    markTime);
            mTimeSelector.mCalendar.setCellSize();
            mTimeSelector.setOnCloseClickListener(new DeviceMenuHolder.OnCloseClickListener() {
                @Override
                public void onCloseClick() {
                    CloseBottomSheet();
                }
            });
        } else {
            mTimeSelector.setCalendarData(startTime);
            mTimeSelector.setMarks(null);
            mTimeSelector.setMarks(markTime);
            mTimeSelector.update();
        }
    }

    /**
     * Keys use the yyyy-M-d form that findItemPosition compares against, with "1" as a placeholder
     * value. Days whose DayTime cannot be converted are skipped, and repeated days collapse into
     * one key.
     */
    private HashMap<String, String> getMarkTime(List<RoomDayUseRecordBean> data) {
        HashMap<String, String> result = new HashMap<>();
        for (RoomDayUseRecordBean bean : data) {
            String date = TimeUtil.getTimeByString(bean.DayTime, "yyyyMMdd", "yyyy-M-d");
            if (!TextUtils.isEmpty(date)) {
                result.put(date, "1");
            }
        }
        return result;
    }

    /**
     * Returns null for an empty or unparsable time instead of throwing, which lets the comparator
     * below place such records last.
     */
    private static Date parseStartTime(SimpleDateFormat format, String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Records within each day are ordered by StartTime, earliest first. Records with an empty or
     * unparsable StartTime compare as equal to each other and follow those that have one. The
     * order of the days themselves is left as received.
     */
    private void sortData(List<RoomDayUseRecordBean> data) {
        if (data != null && data.size() > 0) {
            for (RoomDayUseRecordBean dayBean : data) {
                if (dayBean.DayUses != null && dayBean.DayUses.size() > 0) {
                    Collections.sort(dayBean.DayUses, new Comparator<RoomUseRecordBean>() {
                        @Override
                        public int compare(RoomUseRecordBean a, RoomUseRecordBean b) {
                            // The pattern's single H accepts both one- and two-digit hours.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
                            Date d1 = parseStartTime(simpleDateFormat, a.StartTime);
                            Date d2 = parseStartTime(simpleDateFormat, b.StartTime);
                            if (d1 == null || d2 == null) {
                                // When exactly one side lacks a date, the side that has one sorts
                                // first; two missing dates compare equal.
                                return d1 == null ? (d2 == null ? 0 : 1) : -1;
                            }
                            return d1.compareTo(d2);
                        }
                    });
                }
            }
        }
    }

    /**
     * A day's height is the header plus one row per record: with header 120 and row 60, a day with
     * 3 records gets 300. The map is cleared first so positions from a longer earlier list do not
     * linger.
     */
    private void setItemOffsets(List<RoomDayUseRecordBean> list) {
        mItemDecoration.getItemOffsetsData().clear();
        if (list != null) {
            int index = 0;
            for (RoomDayUseRecordBean bean : list) {
                int initOffset = ItemRootHeight;

                List<RoomUseRecordBean> dayUses = bean.DayUses;
                if (dayUses != null) {
                    for (RoomUseRecordBean useRecord : dayUses) {
                        initOffset += ItemItemHeight;
                    }
                }
                mItemDecoration.getItemOffsetsData().put(index, initOffset);
                index++;
            }
        }
    }

    /**
     * Keeps only records whose Interval is at least 60 and drops days left with none; intervals
     * 30, 60 and 3000 keep the last two, and a day with only 45 is removed. Kept days have DayUses
     * replaced in place on the original bean, and null or empty input yields an empty list.
     */
    private List<RoomDayUseRecordBean> CheckData(List<RoomDayUseRecordBean> data) {
        List<RoomDayUseRecordBean> result = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (RoomDayUseRecordBean bean : data) {
                if (bean.DayUses != null && bean.DayUses.size() > 0) {
                    List<RoomUseRecordBean> tempList = new ArrayList<>();
                    for (RoomUseRecordBean record : bean.DayUses) {
                        if (record.Interval >= 60) {
                            tempList.add(record);
                        }
                    }
                    if (tempList.size() > 0) {
                        bean.DayUses = tempList;
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected Boolean onBackPress() {
        if (isMenuShowing()) {
            CloseBottomSheet();
            return true;
        }
        return super.onBackPress();
    }

    /**
     * Set by finish() so the onPause that follows a normal close does not broadcast or call
     * finish() a second time.
     */
    private Boolean isFinishing = false;

    @Override
    public void finish() {
        isFinishing = true;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing) {
            sendBroadcast(new Intent(ActivityClassRoom.ACTION_CLOSE_ROOM));
            finish();
        }
    }

    public void showDaySelector(View view) {
        showOrCloseBottomSheet();
    }
}
