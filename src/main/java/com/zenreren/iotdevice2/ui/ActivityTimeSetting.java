/*
 * Shows the day's time slots from the server and lets the user add or edit a slot in a popup with
 * hour and minute fields. getMyReviewsData loads the slots. setDayPageContent turns each slot's
 * "HH:mm:ss" strings into today's epoch milliseconds, sorts the slots and binds them to the
 * RecyclerView adapter. The adapter's list is then the working copy that add, edit and the overlap
 * check all read. EditTimeBean holds the shared mode: an item click sets it, the confirm handler
 * edits it when set and adds otherwise, and the popup's dismiss listener clears it.
 */
package com.zenreren.iotdevice2.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.TimeSettingBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.MyReviewsFetchTaskTime;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.AppointTimeEditActionTask;
import com.zenreren.iotdevice2.ui.adapter.AdapterTimeSetting;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ActivityTimeSetting extends UiSwitchActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private Button mButton;
    private AdapterTimeSetting mAdapter;
    private TextView mTimeStateText;
    private MyReviewsFetchTaskTime fetchTask;
    private Handler handler;
    /**
     * A second handler, created with the activity and used only for the popup's delayed title
     * update; clear() removes its callbacks and nulls it.
     */
    private Handler mHandler = new Handler();
    /**
     * The last list received from the server, or the one-item list built by the first add;
     * showPopWindow prefills the fields only when this list is non-empty.
     */
    private List<TimeSettingBean> myReviewsData;
    /**
     * Created on the first showPopWindow and reused afterwards, so its field references and
     * watchers persist across openings.
     */
    private PopupWindow timeEditPop;
    private ImageView mConfirm;
    private EditText startHour;
    private EditText startMinute;
    private EditText endHour;
    private EditText endMinute;
    /**
     * Checks run in this order: all four fields filled, start and end hour at least 6, start
     * before end, at least one hour long, no overlap with other slots. Only then is the request
     * dispatched.
     */
    private View.OnClickListener popConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String startH = startHour.getText().toString();
            String startM = startMinute.getText().toString();
            String endH = endHour.getText().toString();
            String endM = endMinute.getText().toString();
            if (TextUtils.isEmpty(startH) || TextUtils.isEmpty(startM)
                    || TextUtils.isEmpty(endH) || TextUtils.isEmpty(endM)) {
                ShowToast("请输入完整时段");
                return;
            }
            // Each part is padded to two digits, so hour "7" and minute "5" become "07:05".
            String startTimeStr = String.format(Locale.CHINA, "%02d", Integer.valueOf(startH))
                    + ":" + String.format(Locale.CHINA, "%02d", Integer.valueOf(startM));
            String endTimeStr = String.format(Locale.CHINA, "%02d", Integer.valueOf(endH))
                    + ":" + String.format(Locale.CHINA, "%02d", Integer.valueOf(endM));
            // Prefixing today's date lets start and end be compared as epoch milliseconds on one
            // day, the same convention initAndSortData uses for stored slots.
            String startTime = TimeUtil.getCurrentDateString("yyyyMMdd ") + startTimeStr;
            String endTime = TimeUtil.getCurrentDateString("yyyyMMdd ") + endTimeStr;
            long startLong = TimeUtil.stringToLong(startTime, "yyyyMMdd HH:mm");
            long endLong = TimeUtil.stringToLong(endTime, "yyyyMMdd HH:mm");

            // Only the hours are tested, so 06:00 passes and 05:59 fails; the upper limit of 22:00
            // is enforced by the text watchers instead.
            if (Integer.valueOf(startH) < 6 || Integer.valueOf(endH) < 6) {
                ShowToast("时间不能早于6点");
                return;
            }

            // Equal start and end times are rejected too.
            if (startLong >= endLong) {
                ShowToast("开始时间不能大于结束时间");
                return;
            }
            // 60 * 60 * 1000 is one hour in milliseconds. 07:00 to 07:59 gives 3,540,000 and is
            // rejected, while 07:00 to 08:00 passes.
            if (endLong - startLong < 60 * 60 * 1000) {
                ShowToast("时段间隔不能少于一个小时");
                return;
            }

            //确定输入时段是否与已有时段重叠
            if (!isInputTimeNotConflict(startLong, endLong)) {
                ShowToast("输入时段与其他冲突了");
                return;
            }

            // A non-null EditTimeBean means the popup was opened from a list item. ":00" is
            // appended so the sent strings match the "HH:mm:ss" form that stored slots are parsed
            // with.
            if (EditTimeBean != null) {
                editTime(EditTimeBean, startTimeStr + ":00", endTimeStr + ":00");
            } else {
                addTime(startTimeStr + ":00", endTimeStr + ":00");
            }
        }
    };
    /**
     * The slot being edited. An item click sets it, popDismissListener clears it, and null means
     * the popup is in add mode.
     */
    private TimeSettingBean EditTimeBean;
    /**
     * Kept so that a new add request can cancel one still in flight; editTimeTask does the same
     * for edits.
     */
    private AppointTimeEditActionTask addTimeTask = null;
    private AppointTimeEditActionTask editTimeTask = null;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created on the first add or edit and reused; hideLoadingDialog dismisses it through handler.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewIds();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Pull to refresh re-runs the full fetch. Load more is disabled, and its listener only
        // ends the load-more state.
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getMyReviewsData();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mSmartRefreshLayout.finishLoadmore();

            }
        });
    }

    @Override
    protected int getToolBarColor() {
        // This color is used for the toolbar and, through StatusBarCompat in setToolBar, for the
        // status bar as well.
        return Color.parseColor("#061929");
    }

    @Override
    protected void setToolBar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // getTitleText returns an empty string here, so the bar shows no title.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //设置标题文字
            getSupportActionBar().setTitle(getTitleText());
            StatusBarCompat.compat(this, getToolBarColor());
        }
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();
        mButton = (Button) findViewById(R.id.btn_sing_in);
        mRecyclerView = (RecyclerView) findViewById(R.id.time_recyclerview);
        // This button opens the popup in add mode, through onClick.
        mButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        //消息界面的点击事件，用于重新获取数据
        setOnMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingView();
                // Stale rows are cleared before retrying, so old data is not shown while the new
                // request runs.
                if(mAdapter != null && mAdapter.getItemCount()> 0){
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                getMyReviewsData();
            }
        });
        // handler is created here, and every network callback and hideLoadingDialog post through
        // it, so it must exist before any request completes. The first load is posted rather than
        // called directly, so it runs after the current setup has returned.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowLoadingView();
                getMyReviewsData();
            }
        });
    }

    //加载时段数据
    private void getMyReviewsData() {
        // Only one fetch is kept; a new refresh or retry replaces the pending one.
        if (fetchTask != null) {
            //取消之前的获取任务
            fetchTask.cancel();
            fetchTask = null;
        }
        fetchTask = new MyReviewsFetchTaskTime();
        fetchTask.fetch(new DataProduceListener<TimeSettingBean>() {
            @Override
            public void onSuccess(final ParsedData<TimeSettingBean> data) {
                // Both callbacks return early once the activity is destroyed, before touching
                // handler, which onDestroy sets to null.
                if (IsActivityDestroied())
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh spinner is stopped in both the success and failure paths.
                        mSmartRefreshLayout.finishRefresh();
                        //将消息界面点击事件设置为null，避免用户在数据页面点击出现问题
                        setOnMessageClickListener(null);
                        ShowDataViewRightNow();
                        myReviewsData = data.getData();
                        setDayPageContent(myReviewsData);
                    }
                });

            }

            @Override
            public void onFail(final String errorMsg) {
                if (IsActivityDestroied())
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        // The error text is shown in the message view. If the retry listener from
                        // initData is still set, tapping the message fetches again.
                        ShowMessageViewWithAnimation(errorMsg);
                    }
                });

            }
        });

    }

    //计算各时段的时间值并排序
    private void initAndSortData(List<TimeSettingBean> data) {
        // A null or empty list is left untouched. Each bean's Start and End are joined with
        // today's date; for example "08:30:00" becomes today at 08:30 in milliseconds. The list is
        // then sorted by TimeSettingBean's own ordering.
        if (data != null && data.size() > 0) {
            //预先处理数据
            for (TimeSettingBean bean : data) {
                String startTime = TimeUtil.getCurrentDateString("yyyyMMdd ") + bean.Start;
                String endTime = TimeUtil.getCurrentDateString("yyyyMMdd ") + bean.End;
                long startLong = TimeUtil.stringToLong(startTime, "yyyyMMdd HH:mm:ss");
                long endLong = TimeUtil.stringToLong(endTime, "yyyyMMdd HH:mm:ss");
                // The overlap check reads only these Long fields, so this method must run again
                // whenever a bean's Start or End changes.
                bean.StartLong = startLong;
                bean.EndLong = endLong;
            }
            //排序
            Collections.sort(data);
        }

    }

    //加载时段列表内容
    private void setDayPageContent(List<TimeSettingBean> data) {
        //处理数据
        initAndSortData(data);
        // The adapter, click listener, layout manager and decoration are set up only on the first
        // call. Later calls only swap the data, so decorations are not stacked.
        if (mAdapter == null) {
            mAdapter = new AdapterTimeSetting(this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new AdapterTimeSetting.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked bean is stored before the popup opens, so confirm edits that
                    // bean and the overlap check skips it.
                    ActivityTimeSetting.this.EditTimeBean = mAdapter.getData().get(position);
                    showPopWindow(position, false);
                    backgroundAlpha(0.2f);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration());

        }
        // The old rows are cleared and redrawn before the new list is bound.
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        if (data != null) {
            mAdapter.setData(data);
            // The data view is shown and the layout animation replayed only when there are rows;
            // the animation runs only on Lollipop and later.
            if (mAdapter.getItemCount() > 0) {
                ShowDataViewRightNow();
                mAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRecyclerView.scheduleLayoutAnimation();
                }
            }
        } else {
            // A null list shows the "no data" message instead of the list.
            ShowMessageViewRightNow("暂无数据");
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped and handler is nulled; later callbacks rely on the
        // IsActivityDestroied check so that they do not use it.
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sing_in) {
            // Without an adapter the count is 0. Adding is refused once the list holds 10 slots.
            int size = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (size == 10) {
                ShowToast("当前已有10个时段，不能在添加了");
                return;
            }
            // EditTimeBean is null on this path, so showPopWindow clears the fields and never
            // reads index -1.
            showPopWindow(-1, true);
            backgroundAlpha(0.2f);
        }
    }

    /**
     * Dims the whole window behind the popup: 0.2 while it is open, restored to 1 by
     * popDismissListener.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();//创建当前界面的一个参数对象
        lp.alpha = bgAlpha;//参数透明度
        //现在设置当前窗口的参数，即将窗口设为半透明状态
        getWindow().setAttributes(lp);//使上述参数起效果
    }

    private void createLoadingDialog() {
        loadingDialog = new LoadingDialog(this, "", true, false);
    }

    /**
     * The dismiss is posted through handler, so handler must be non-null here; both callers check
     * IsActivityDestroied first.
     */
    private void hideLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Dismissing fires popDismissListener, which nulls EditTimeBean, so from here on the bean is
     * reached only through the parameter. If the times are unchanged, a cancel toast is shown and
     * no request is sent.
     */
    private void editTime(final TimeSettingBean bean, final String startTime, final String endTime) {
        timeEditPop.dismiss();
        if (DataUtil.isStrEqual(bean.Start, startTime) &&
                DataUtil.isStrEqual(bean.End, endTime)) {
            ShowToast("修改取消了");
            return;
        }
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        loadingDialog.show();
        // Any earlier edit request is cancelled before the new one starts.
        if (editTimeTask != null) {
            editTimeTask.cancel();
        }
        editTimeTask = new AppointTimeEditActionTask();
        editTimeTask.editTime(bean.getID(), startTime, endTime, new ICallBack() {
            @Override
            public void onBack(Object... param) {
                // param[0] is the success flag; on failure, param[1] is the message string to
                // show.
                boolean isSuccess = (boolean) param[0];
                if (IsActivityDestroied())
                    return;
                hideLoadingDialog();
                if (isSuccess) {
                    // The bean is changed in place only after the server reports success. The list
                    // is then re-sorted, since the new times may move the slot, and the redraw is
                    // posted through handler.
                    bean.Start = startTime;
                    bean.End = endTime;
                    //排序
                    initAndSortData(mAdapter.getData());
                    ShowToast("编辑成功");
                    // Marks the activity result on every successful change, so the launching
                    // screen can learn that slots were modified.
                    setResultWhenTimeEdited();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    String msg = (String) param[1];
                    ShowToast(msg);
                }
            }
        });
    }

    /**
     * The result code given to setResult after any successful add or edit.
     */
    public static final int RESULT_CODE = 109;

    public void setResultWhenTimeEdited() {
        setResult(RESULT_CODE);
    }

    /**
     * Follows the same flow as editTime but has no unchanged-value check, because there is no
     * previous slot.
     */
    private void addTime(final String startTime, final String endTime) {
        timeEditPop.dismiss();
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        loadingDialog.show();
        if (addTimeTask != null) {
            addTimeTask.cancel();
        }
        addTimeTask = new AppointTimeEditActionTask();
        addTimeTask.addTime(startTime, endTime, new ICallBack() {
            @Override
            public void onBack(Object... param) {
                boolean isSuccess = (boolean) param[0];
                if (IsActivityDestroied())
                    return;
                hideLoadingDialog();
                if (isSuccess) {
                    try {
                        // On success, param[1] is the new slot's ID as a string. If it does not
                        // parse, the catch shows the raw value and no row is added locally.
                        int id = Integer.valueOf((String) param[1]);
                        final TimeSettingBean bean = new TimeSettingBean();
                        bean.Start = startTime;
                        bean.End = endTime;
                        bean.ID = id;
                        ShowToast("添加成功");
                        //设置标识
                        setResultWhenTimeEdited();
                        // No adapter means no list was ever loaded. A one-item list is routed
                        // through setDayPageContent to create the adapter, and it is also stored
                        // as myReviewsData so that later edits can prefill.
                        if (mAdapter == null) {
                            final List<TimeSettingBean> list = new ArrayList<>();
                            list.add(bean);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    myReviewsData = list;
                                    setDayPageContent(list);
                                }
                            });
                            return;
                        }
                        // Otherwise the bean is appended to the adapter's list and the list is
                        // re-sorted. The re-sort also fills the new bean's StartLong and EndLong,
                        // which later overlap checks need.
                        mAdapter.getData().add(bean);
                        //添加数据后排序
                        initAndSortData(mAdapter.getData());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (Exception ex) {
                        ShowToast("解析id失败id：" + param[1]);
                    }

                } else {
                    String msg = (String) param[1];
                    ShowToast(msg);
                }
            }
        });
    }

    /**
     * Returns false if any loaded slot overlaps the input, tested as existing end after new start
     * and existing start before new end. Touching slots are allowed: against 08:00 to 09:00, the
     * input 09:00 to 10:00 passes but 08:30 to 10:00 conflicts. The edited bean is skipped by
     * reference. With no rows, the method returns true.
     */
    private boolean isInputTimeNotConflict(long startLong, long endLong) {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            List<TimeSettingBean> curData = mAdapter.getData();
            for (TimeSettingBean bean : curData) {
                if ((EditTimeBean == null || bean != EditTimeBean) && bean.EndLong > startLong && bean.StartLong < endLong) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called once when the popup is created; showPopWindow later detaches and reattaches the
     * end-field watchers around its prefill.
     */
    private void setInputListener() {
        startHour.addTextChangedListener(startHourTextWatch);
        startMinute.addTextChangedListener(startMinTextWatch);
        endHour.addTextChangedListener(endHourTextWatch);
        endMinute.addTextChangedListener(endMinTextWatch);
    }

    /**
     * Every dismissal, whether by confirm, outside tap or onPause, restores the window alpha and
     * drops edit mode, so the next opening from the button is an add.
     */
    class popDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            EditTimeBean = null;
        }
    }

    /**
     * Inflates the popup and binds the field references that the confirm handler and watchers
     * read. The width is 80% of the window width; for example 1080 px gives 864, with the cast
     * truncating. The transparent background with outside touch enabled lets a tap outside close
     * the popup, and focus lets the fields take the keyboard.
     */
    private PopupWindow createTimeEditPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.view_setting_time, null);
        startHour = (EditText) popView.findViewById(R.id.start_hour);
        startMinute = (EditText) popView.findViewById(R.id.start_minute);
        endHour = (EditText) popView.findViewById(R.id.end_hour);
        endMinute = (EditText) popView.findViewById(R.id.end_minute);
        mConfirm = (ImageView) popView.findViewById(R.id.confirm);
        mTimeStateText = (TextView) popView.findViewById(R.id.timeState_text);
        setInputListener();
        PopupWindow pop = new PopupWindow(popView, (int) ((double) AppContext.getInstance().getWindowWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new popDismissListener());
        mConfirm.setOnClickListener(popConfirmClickListener);

        return pop;
    }

    /**
     * Empty base class, so each watcher below overrides only onTextChanged.
     */
    private class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Caps the start hour at 22. Writing "22" re-enters this watcher, which then reads 22 and
     * stops. At 22 the minutes are forced to "00", with the minute watcher detached during the
     * write, so the latest start is 22:00. Empty or non-numeric text throws in parseInt, and the
     * exception is ignored.
     */
    private SimpleTextWatcher startHourTextWatch = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = startHour.getText().toString();
            if (text != null) {
                try {
                    int value = Integer.parseInt(text);
                    if (value > 22) {
                        startHour.setText("22");
                    }
                    if (value >= 22) {
                        startMinute.removeTextChangedListener(startMinTextWatch);
                        startMinute.setText("00");
                        startMinute.addTextChangedListener(startMinTextWatch);
                    }
                } catch (Exception ex) {
                }
            }
        }
    };

    /**
     * Minutes above 59 are reset to "00" rather than capped; for example "75" becomes "00".
     */
    private SimpleTextWatcher startMinTextWatch = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = startMinute.getText().toString();
            if (text != null) {
                try {
                    int value = Integer.parseInt(text);
                    if (value > 59) {
                        startMinute.setText("00");
                    }
                } catch (Exception ex) {
                }
            }
        }
    };

    /**
     * Works like the start-hour watcher, capping the end time at 22:00.
     */
    private SimpleTextWatcher endHourTextWatch = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = endHour.getText().toString();
            if (text != null) {
                try {
                    int value = Integer.parseInt(text);
                    if (value > 22) {
                        endHour.setText("22");
                    }
                    if (value >= 22) {
                        endMinute.removeTextChangedListener(endMinTextWatch);
                        endMinute.setText("00");
                        endMinute.addTextChangedListener(endMinTextWatch);
                    }
                } catch (Exception ex) {
                }
            }
        }
    };
    /**
     * Detaches itself for the whole body, so its own setText does not call it again. When the end
     * hour is 22 or more, any minute entry is replaced by "00" with a toast; otherwise minutes
     * above 59 are reset.
     */
    private SimpleTextWatcher endMinTextWatch = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = endMinute.getText().toString();
            String eHour = endHour.getText().toString();
            endMinute.removeTextChangedListener(endMinTextWatch);
            if (text != null) {
                try {
                    if (!TextUtils.isEmpty(eHour)) {
                        int hourVal = Integer.parseInt(eHour);
                        if (hourVal >= 22) {
                            ShowToast("最晚预约时间为22:00");
                            endMinute.setText("00");
                        } else {
                            int value = Integer.parseInt(text);
                            if (value > 59) {
                                endMinute.setText("00");
                            }
                        }
                    } else {
                        int value = Integer.parseInt(text);
                        if (value > 59) {
                            endMinute.setText("00");
                        }
                    }


                } catch (Exception ex) {
                }
            }
            // Reattached after the try block, so an unparsable value still leaves the watcher in
            // place.
            endMinute.addTextChangedListener(endMinTextWatch);
        }
    };

    /**
     * Shows the popup centered; mButton only supplies the window it attaches to. The end-field
     * watchers are detached while prefilling so they neither rewrite values nor toast; the
     * start-field watchers stay attached.
     */
    private void showPopWindow(int index, boolean isAdd) {
        if (timeEditPop == null) {
            timeEditPop = createTimeEditPop();
        }
        timeEditPop.showAtLocation(mButton, Gravity.CENTER, 0, 0);
        endMinute.removeTextChangedListener(endMinTextWatch);
        endHour.removeTextChangedListener(endHourTextWatch);
        // Prefilling depends on EditTimeBean, not on isAdd. substring(0, 2) and substring(3, 5)
        // take the hour and minute from "HH:mm:ss"; for example "08:30:00" gives "08" and "30".
        if (myReviewsData != null && !myReviewsData.isEmpty() && EditTimeBean != null) {
            startHour.setText(mAdapter.getData().get(index).getStart().substring(0, 2));
            startMinute.setText(mAdapter.getData().get(index).getStart().substring(3, 5));
            endHour.setText(mAdapter.getData().get(index).getEnd().substring(0, 2));
            endMinute.setText(mAdapter.getData().get(index).getEnd().substring(3, 5));
        } else {
            startHour.setText("");
            startMinute.setText("");
            endHour.setText("");
            endMinute.setText("");
        }
        endMinute.addTextChangedListener(endMinTextWatch);
        endHour.addTextChangedListener(endHourTextWatch);
        // The heading is set 100 ms later through mHandler; clear() drops the post if it is still
        // pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTimeStateText != null) {
                    if (isAdd) {
                        mTimeStateText.setText("添加时段");
                    } else {
                        mTimeStateText.setText("编辑时段");
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause fires popDismissListener, so a return to the screen is not left in
        // edit mode with the window dimmed.
        if (timeEditPop != null && timeEditPop.isShowing()) {
            timeEditPop.dismiss();
        }
    }

    @Override
    protected void clear() {
        super.clear();
        // Removes any pending heading update before mHandler is nulled.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_setting;
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
