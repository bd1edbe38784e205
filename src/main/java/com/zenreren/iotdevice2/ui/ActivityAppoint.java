/*
 * Shows the bookable time slots of one room for today, tomorrow or the day after, and lets the
 * user book one of them. The room id, room name and starting day offset come from the launching
 * Intent. One fetch through RoomAppointmentFetchTask fills appointsData for several days. Each day
 * switch filters that list by the yyMMdd string of the chosen offset and loads the slots into the
 * inner AppointAdapter. Tapping a free slot records the adapter's selectedPosition and enables the
 * confirm button, which opens a bottom sheet where a use is picked from two radio groups and an
 * optional note is typed. onSureAppoint then sends AppointActionTask, and on success marks the
 * slot locally and calls setResult(RESULT_CODE).
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.beans.RoomUses;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.AppointActionTask;
import com.zenreren.iotdevice2.net.requesttasks.RoomAppointmentFetchTask;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityAppoint extends UiSwitchActivity {
    /**
     * Passed to setResult after a successful booking, so the activity that started this one with
     * startActivityForResult can tell that a booking was made.
     */
    public final static int RESULT_CODE = 121;
    private TextView timeText;
    private Animation mTextAnimationPre = null;
    private Animation mTextAnimationNext = null;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String roomId;
    private String roomName;
    private Handler handler;
    /**
     * Holds the one in-flight fetch so that a refresh or onDestroy can cancel it before a new one
     * starts.
     */
    private RoomAppointmentFetchTask fetchTask;//教室预约数据（未来三天）
    /**
     * Offset from today in days, kept in 0..2 by dayPre and dayNext. It drives the date label,
     * getDayDetail's text and the yyMMdd key used to pick a day out of appointsData.
     */
    private int DayOffset;
    private AppointActionTask appointActionTask;
    private LoadingDialog loadingDialog;
    /**
     * Also parsed with Integer.valueOf and sent as the day code when the list is pulled to
     * refresh.
     */
    private String currentSelectedDay;//当前选择的日期(yyMMdd)
    private TextView mDescription;
    private TextInputEditText mInput;
    private BottomSheetBehavior mBehavior;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private TextView mTextNum;
    /**
     * -1 means no use is chosen. Otherwise it holds the Integer tag of the checked radio button (1
     * to 5, set in setUses). The value 5 makes a non-blank Addition mandatory in onSureAppoint.
     */
    private int Uses = -1;
    /**
     * Kept equal to the input box text by afterTextChanged, so it is never null, and is sent as
     * the booking note.
     */
    private String Addition = "";
    private RecyclerView mRecyclerView;
    private Button mSureAppointBt;
    private ImageView prePic;
    private ImageView nextPic;
    /**
     * Result of the last successful fetch for all days. Switching days only filters this list and
     * does not refetch.
     */
    private List<RoomAppointmentMsgBean> appointsData;//3天预约数据

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_appoint;
    }

    @Override
    protected int getToolBarColor() {
        return Color.parseColor("#08243d");
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewIds runs before initData because initData writes to timeText, prePic, nextPic
        // and the adapter's RecyclerView.
        super.onCreate(savedInstanceState);
        findViewIds();
        initData();
    }

    /**
     * The extra keys must match those read in initData. requestCode lets the caller receive
     * RESULT_CODE in onActivityResult.
     */
    public static void gotoActivity(AppCompatActivity activity, String roomId, String roomName, int DayOffset, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityAppoint.class);
        intent.putExtra("dayOffset", DayOffset);
        intent.putExtra("RoomId", roomId);
        intent.putExtra("RoomName", roomName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();
        mDescription = (TextView) findViewById(R.id.text_appoint_description);
        mInput = (TextInputEditText) findViewById(R.id.input_editText);
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        radioGroup1 = (RadioGroup) findViewById(R.id.app_appoint_radioGroup1);
        radioGroup2 = (RadioGroup) findViewById(R.id.app_appoint_radioGroup2);
        mTextNum = (TextView) findViewById(R.id.input_textnum);
        timeText = (TextView) findViewById(R.id.appoint_detail_time);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mSureAppointBt = (Button) findViewById(R.id.btn_sure_appoint);
        prePic = (ImageView) findViewById(R.id.appoint_detail_pre);
        nextPic = (ImageView) findViewById(R.id.appoint_detail_next);

        // The sheet starts hidden and is shown only through ShowBottomSheet. The peek height
        // equals the window height, so the collapsed state shows the sheet at full height.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBehavior.setPeekHeight(AppContext.getInstance().getWindowHeight());
        // The confirm button stays disabled until a slot row is tapped.
        onAppointNotSelected();
        setUses();
    }

    /**
     * These tags are the numbers the radio listeners copy into Uses and that RoomUses.getStateMsg
     * turns into text. They are not in button order: test is 2 and class is 1.
     */
    private void setUses() {
        findViewById(R.id.radio_bt_test).setTag(2);
        findViewById(R.id.radio_bt_class).setTag(1);
        findViewById(R.id.radio_bt_selfLearn).setTag(3);
        findViewById(R.id.radio_bt_meeting).setTag(4);
        findViewById(R.id.radio_bt_other).setTag(5);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Drops any chosen use and refetches from the day shown now. Success clears the
                // slot selection through setData.
                Uses = -1;
                getRoomAppointmentsData(roomId, Integer.valueOf(currentSelectedDay));
            }
        });
        mSureAppointBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBottomSheet();
            }
        });
        // The two groups act as one exclusive choice: each group's listener clears the other
        // group.
        radioGroup1.setOnCheckedChangeListener(radioGroup1CheckChangeListener);//使用开关事件绑定
        radioGroup2.setOnCheckedChangeListener(radioGroup2CheckChangeListener);//使用开关事件绑定
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter reports the length against the 200-character cap that the input
                // filter below enforces.
                mTextNum.setText("(" + charSequence.length() + "/" + 200 + ")");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Addition = mInput.getText().toString();
            }
        });
        // Runs on every edit. An insertion is cut so the total text never passes 200 characters.
        // For example, with 195 characters present and 10 pasted, temp is 5 and only the first 5
        // pasted characters are kept. Once 200 are present, any insertion becomes "". A deletion
        // has an empty source, so addLen is 0 and returning "" leaves the deletion as it was.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "&";
                String spe = source.toString();
                // Only input that is exactly "&" is dropped. An "&" inside longer pasted text
                // passes through.
                if (spe.equals(speChat)) {
                    spe = spe.replaceAll(speChat, "");
                }
                int addLen = spe.length();  //添加的内容
                int oldLen = dest.toString().length(); //之前的长度
                int canLength = 200; //规定长度
                if (addLen > 0) {  //有添加的内容
                    if (oldLen < canLength) {  //之前长度小于规定长度
                        if (oldLen + addLen > canLength) {  // 之前长度+添加之后长度大于规定长度
                            int temp = (oldLen + addLen) - canLength;
                            return spe.substring(0, addLen - temp);
                        } else {
                            return spe;
                        }
                    } else {
                        return "";
                    }
                }
                return "";
            }
        };
        mInput.setFilters(new InputFilter[]{filter});
    }
    /**
     * clearCheck reports checkedId -1 to a listener that is still attached, and findViewById(-1)
     * would give null before getTag. The other group's listener is therefore detached around
     * clearCheck and then restored, which also stops the two groups from clearing each other back
     * and forth.
     */
    final RadioGroup.OnCheckedChangeListener radioGroup2CheckChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            radioGroup1.setOnCheckedChangeListener(null);
            radioGroup1.clearCheck();
            // The tag is the Integer set in setUses, unboxed by the int cast.
            Uses = (int) group.findViewById(checkedId).getTag();
            radioGroup1.setOnCheckedChangeListener(radioGroup1CheckChangeListener);
            setUseDescription();
        }
    };

    final RadioGroup.OnCheckedChangeListener radioGroup1CheckChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            radioGroup2.setOnCheckedChangeListener(null);
            radioGroup2.clearCheck();
            Uses = (int) group.findViewById(checkedId).getTag();

            radioGroup2.setOnCheckedChangeListener(radioGroup2CheckChangeListener);
            setUseDescription();
        }
    };

    /**
     * Checks that a use is chosen, and that "other" (5) has a note, before showing the loading
     * dialog and sending the request.
     */
    public void onSureAppoint(View view) {
        if (Uses == -1) {
            ShowToast("请选择用途");
            return;
        }
        if (Uses == 5) {
            // A note made only of whitespace counts as empty.
            if (TextUtils.isEmpty(Addition) || Addition.trim().length() == 0) {
                ShowToast("其他用途必须输入预约用途详细描述");
                return;
            }
        }
        // The dialog is created once and reused for later bookings. onDestroy dismisses it.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, "", true, false);
        loadingDialog.show();
        doAppoint();
    }

    /**
     * Cancels any earlier booking request, then books the slot at the adapter's selectedPosition.
     * This needs a selected row, which is the case whenever the confirm button that opens the
     * sheet is enabled.
     */
    private void doAppoint() {
        if (appointActionTask != null) {
            appointActionTask.cancel();
            appointActionTask = null;
        }
        RoomAppointmentMsgBean.ReservesBean bean = mAdapter.getData().get(mAdapter.getSelectedPosition());
        appointActionTask = new AppointActionTask();
        appointActionTask.appoint(Integer.valueOf(roomId), roomName, bean.getDay(), bean.getSlotID(),
                bean.getStartTime(), bean.getEndTime(), Uses, Addition, new ICallBack() {
                    @Override
                    public void onBack(final Object... args) {
                        // The callback may come on another thread, so the result is applied on the
                        // UI thread and only while the activity is alive.
                        if (!IsActivityDestroied())
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // args[0] is the success flag. On failure args[1] holds the
                                    // message shown to the user.
                                    if ((boolean) args[0]) {
                                        ShowToast("预约成功！");
                                        // Marks the slot as state 3 with a reservation by the
                                        // current user, so setContentView renders it as "我已申请预约"
                                        // without refetching.
                                        RoomAppointmentMsgBean.UserReserveBean userReserveBean = new RoomAppointmentMsgBean.UserReserveBean();
                                        userReserveBean.UserID = AppContext.getInstance().getUserId();
                                        mAdapter.getData().get(mAdapter.getSelectedPosition()).setState(3);
                                        mAdapter.getData().get(mAdapter.getSelectedPosition()).setUserReserve(userReserveBean);
                                        // Clears the selection directly so that no row shows
                                        // "已选择". onAppointNotSelected below disables the button
                                        // until another tap.
                                        mAdapter.selectedPosition = -1;
                                        mAdapter.notifyDataSetChanged();
                                        HideBottomSheet();
                                        onAppointNotSelected();
                                        setResult(RESULT_CODE);
                                    } else
                                        ShowToast("预约失败：" + args[1]);
                                }
                            });
                    }
                });
    }

    private void onAppointNotSelected() {
        mSureAppointBt.setEnabled(false);
        mSureAppointBt.setTextColor(Color.parseColor("#88ffffff"));
        mSureAppointBt.setBackgroundResource(R.mipmap.ic_exitaccount_negative);
    }

    private void onAppointSelected() {
        mSureAppointBt.setEnabled(true);
        mSureAppointBt.setTextColor(Color.parseColor("#ffffff"));
        mSureAppointBt.setBackgroundResource(R.mipmap.ic_exitaccount);
    }

    /**
     * If the keyboard is open, it is hidden first and the sheet is hidden after 500 ms rather than
     * 50 ms. The Timer fires on a background thread, so the sheet change is posted to the UI
     * thread.
     */
    public void HideMenu(View view) {
        int time = 50;
        if (isSoftShowing()) {
            HideSoftInput();
            time = 500;
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!IsActivityDestroied())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HideBottomSheet();
                        }
                    });
            }
        }, time);
    }

    /**
     * Builds the sheet header from today plus DayOffset. Calendar.MONTH is 0-based, hence the +1.
     * The header also holds the selected slot's time range and, once a use is chosen, its text. It
     * needs a valid selectedPosition, because getTimeByPosition indexes the slot list with it.
     */
    private void setUseDescription() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, DayOffset);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayInMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (Uses == -1) {
            mDescription.setText("预约" + month + "月" + dayInMonth + "日" + mAdapter.getTimeByPosition(mAdapter.getSelectedPosition()));
        } else
            mDescription.setText("预约" + month + "月" + dayInMonth + "日" + mAdapter.getTimeByPosition(mAdapter.getSelectedPosition())
                    + ",使用于" + RoomUses.getStateMsg(Uses));
    }


    /**
     * Resets the use, writes the header, then collapses the sheet, which shows it at full height
     * because of the peek height. It moves focus to the list and opens the keyboard after 100 ms.
     * clearMenuData empties the note and both radio groups for a fresh form.
     */
    private void ShowBottomSheet() {
        Uses = -1;
        setUseDescription();
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mRecyclerView.requestFocus();
        ShowKeyBord();
        clearMenuData();
    }

    private void HideBottomSheet() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void clearMenuData() {
        Uses = -1;
        mInput.setText("");
        Addition = "";
        Uses = -1;
        // Listeners are detached so that clearCheck does not report -1 to them. They are
        // reattached afterwards so that later taps update Uses again.
        radioGroup1.setOnCheckedChangeListener(null);
        radioGroup2.setOnCheckedChangeListener(null);
        radioGroup1.clearCheck();
        radioGroup2.clearCheck();
        radioGroup1.setOnCheckedChangeListener(radioGroup1CheckChangeListener);
        radioGroup2.setOnCheckedChangeListener(radioGroup2CheckChangeListener);
    }

    //显示输入法框
    public void ShowKeyBord() {
        // Waits 100 ms on a Timer thread before asking for the keyboard on the UI thread, giving
        // the sheet time to start showing.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {//run on ui thread
                        ShowSoftInput();
                    }
                });
            }
        }, 100);
    }

    //显示输入法
    private void ShowSoftInput() {
        // Makes the input focusable before asking InputMethodManager to show the keyboard for it.
        mInput.setFocusable(true);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mInput, 0);
    }

    private void HideSoftInput() {
        // toggleSoftInput would open the keyboard if it were closed, so on API 17 and above the
        // call is skipped when isSoftShowing finds no keyboard. That check relies on
        // getRealMetrics, which exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!isSoftShowing()) {
                return;
            }
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }


    //获取NavigationBar的高度
    private int getSoftButtonsBarHeight() {


        // The navigation bar height is the real display height minus the height getMetrics
        // reports. For example, 1920 real and 1794 usable give 126; equal heights give 0.
        int navigationBarHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            navigationBarHeight = realHeight - usableHeight;
        }
        return navigationBarHeight;
    }

    //判断键盘是否显示
    private boolean isSoftShowing() {
        //获取当前窗口的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前App页面的可见高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int usableHeight = rect.bottom;//如果键盘显示，rect.bottom就是键盘最高处的高度，也就是当前可用的高度.
        //计算屏幕真实高度减去当前可用的高度
        int height = screenHeight - usableHeight;
        height -= getSoftButtonsBarHeight();//减去SoftButtonsBar(包括NavigationBar)后如果不为0则键盘打开
        boolean keyboardOpen = height != 0;
        return keyboardOpen;
    }


    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        Intent intent = getIntent();
        roomId = intent.getStringExtra("RoomId");
        roomName = intent.getStringExtra("RoomName");
        // Stored before setTime, so setTime sees an equal offset and plays the "next" animation.
        // appointsData is still empty at this point, so only the date label and an empty list
        // appear.
        DayOffset = intent.getIntExtra("dayOffset", 0);
        setTime(DayOffset);
        // At the edges of the 0..2 range the arrow that would leave the range is hidden.
        if (DayOffset == 0)
            prePic.setVisibility(View.INVISIBLE);
        else if (DayOffset == 2) {
            nextPic.setVisibility(View.INVISIBLE);
        }
        mTextAnimationPre = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_pre);
        mTextAnimationNext = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_next);
        TextView textView = (TextView) findViewById(R.id.text_title);
        textView.setText(roomName + " 预约");
        mMessageView.setBackground(R.mipmap.ic_page_bg_color);
        mLoadingView.setBackground(R.mipmap.ic_page_bg_color);
        // Posted so the loading view and the fetch run after onCreate returns. The fetch starts
        // from the current day, and its result is expected to cover the following days too.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowLoadingView();
                getRoomAppointmentsData(roomId, TimeUtil.CurrentDayDetail());
            }
        });
    }

    /**
     * Cancels any running fetch so that only the latest request's callback can be active. roomId
     * must be numeric for Integer.valueOf.
     */
    private void getRoomAppointmentsData(String roomId, int dayCode) {
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        fetchTask = new RoomAppointmentFetchTask();
        fetchTask.fetch(Integer.valueOf(roomId), dayCode, new DataProduceListener<RoomAppointmentMsgBean>() {
            @Override
            public void onSuccess(final ParsedData<RoomAppointmentMsgBean> data) {
                if (!IsActivityDestroied())
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // New data resets the adapter's selection, so the confirm button is
                            // disabled to match.
                            onAppointNotSelected();
                            mSmartRefreshLayout.finishRefresh();
                            ShowDataViewRightNow();
                            appointsData = data.getData();
                            // Loads the list for the shown offset. setTime then rewrites the date
                            // label, reloads the same day and replays the text animation.
                            setDayPageContent(getTime(DayOffset, "yyMMdd"));
                            setTime(DayOffset);
                        }
                    });
            }

            @Override
            public void onFail(final String errorMsg) {
                if (!IsActivityDestroied())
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

    private AppointAdapter mAdapter = null;

    /**
     * The adapter, layout manager and 20-pixel item decoration are created once, on the first
     * call. The list is emptied before the lookup, so a day missing from DayDatas leaves it blank.
     * A day found with no reserves shows "暂无数据". On API 21 and above the rows replay the layout
     * animation.
     */
    private void onShowDayData(String day, List<RoomAppointmentMsgBean> DayDatas) {
        if (mAdapter == null) {
            mAdapter = new AppointAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration(20));
        }
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        RoomAppointmentMsgBean roomAppointmentMsgBean = getDataByDay(day, DayDatas);
        if (roomAppointmentMsgBean != null) {
            mAdapter.setData(roomAppointmentMsgBean.getReserves());
            if (mAdapter.getItemCount() <= 0)
                ShowMessageViewRightNow("暂无数据");
            else {
                ShowDataViewRightNow();
                mAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= 21)
                    mRecyclerView.scheduleLayoutAnimation();
            }
        }
    }

    /**
     * Returns the first bean whose day, turned into a string, equals the yyMMdd key, or null when
     * none matches.
     */
    private RoomAppointmentMsgBean getDataByDay(String day, List<RoomAppointmentMsgBean> DayDatas) {
        RoomAppointmentMsgBean roomAppointmentMsgBean = null;
        if (DataUtil.isNoData(DayDatas))
            return roomAppointmentMsgBean;
        for (RoomAppointmentMsgBean bean : DayDatas) {
            if (DataUtil.isStrEqual(bean.getDay() + "", day)) {
                roomAppointmentMsgBean = bean;
                break;
            }
        }
        return roomAppointmentMsgBean;
    }

    /**
     * isPre is true when moving to an earlier day, so the "previous" animation plays. The label
     * pads month and day to two digits (month index 2 gives "03月") and appends 今天, 明天 or 后天.
     * currentSelectedDay and the list are updated to the new day.
     */
    private void setTime(int DayOffset) {
        boolean isPre = false;
        if (this.DayOffset > DayOffset)
            isPre = true;
        this.DayOffset = DayOffset;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, DayOffset);
        int month = calendar.get(Calendar.MONTH);
        int dayInMonth = calendar.get(Calendar.DAY_OF_MONTH);

        String yyMMdd = TimeUtil.getTimeFormTimeMillis
                (calendar.getTimeInMillis(), "yyMMdd");
        timeText.setText(String.format(Locale.CHINA, "%02d月%02d日", month + 1, dayInMonth) + " (" + getDayDetail(DayOffset) + ")");
        currentSelectedDay = yyMMdd;
        setDayPageContent(yyMMdd);
        setAnimation(isPre);

    }

    /**
     * Same date arithmetic as setTime, but formatted with the given pattern and without touching
     * any state.
     */
    private String getTime(int dayOffset, String dispartern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dayOffset);
        String yyMMdd = TimeUtil.getTimeFormTimeMillis
                (calendar.getTimeInMillis(), dispartern);
        return yyMMdd;
    }


    /**
     * The "previous" animation marks a move back in time and the "next" animation any other
     * change.
     */
    private void setAnimation(boolean isPre) {
        if (mTextAnimationNext != null) {
            if (isPre) {
                timeText.startAnimation(mTextAnimationPre);
            } else {
                timeText.startAnimation(mTextAnimationNext);
            }
        }
    }

    private void setDayPageContent(String day) {
        onShowDayData(day, appointsData);
    }


    public void dayPre(View view) {
        // Days change only while the sheet is hidden, so the form never describes a day other than
        // the one shown. Leaving the day clears the selection through setData and disables the
        // button.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN && DayOffset - 1 >= 0) {
            setTime(DayOffset - 1);
            onAppointNotSelected();
            if (DayOffset == 0)
                prePic.setVisibility(View.INVISIBLE);
            else prePic.setVisibility(View.VISIBLE);
            nextPic.setVisibility(View.VISIBLE);

        } else if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN && DayOffset - 1 < 0) {
            ShowToast("没有上一天预约了");
        }
    }


    public void dayNext(View view) {
        // Mirror of dayPre with an upper bound of 2. Hitting the bound shows a toast instead.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN && DayOffset + 1 <= 2) {
            setTime(DayOffset + 1);
            onAppointNotSelected();
            if (DayOffset == 2)
                nextPic.setVisibility(View.INVISIBLE);
            else nextPic.setVisibility(View.VISIBLE);
            prePic.setVisibility(View.VISIBLE);

        } else if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN && DayOffset + 1 > 2) {
            ShowToast("没有下一天预约了");
        }
    }

    /**
     * selectedPosition is -1 when nothing is picked, and any call to setData resets it. Rows are
     * styled by slot state, and only a free slot that is not expired, or the selected row, is
     * enabled.
     */
    private class AppointAdapter extends RecyclerViewBaseAdapter<AppointAdapter.Holder> {
        private List<RoomAppointmentMsgBean.ReservesBean> data = new ArrayList<>();
        private int selectedPosition = -1;//当前选择的item选项
        private final int Color_Time_Num_Selected = Color.parseColor("#446afd12");//已选择的时间“时间段X”文本颜色
        private final int Color_Time_Selected = Color.parseColor("#6afd12");//已选择的时间文本颜色
        private final int Color_Time_Normal = Color.parseColor("#ffffff");//未过期的时间文本颜色
        private final int Color_Time_UnSelected = Color.parseColor("#32ffffff");//不可选择的时间文本颜色（已过期和不可预约时间）
        private final int Color_Time_SelectTag = Color.parseColor("#996afd12");//已选择的描述文本“已申请预约“”未预约”颜色（不与不可选择时间合并是因为 我与非我的已选择文本颜色不一致）
        private final int Color_Time_Num_UnSelected = Color.parseColor("#770086ff");//不可选择的时间段“时间段X”文本颜色
        private final int Color_Time_UnSelectedTag = Color.parseColor("#99f28c09");//不可选择的时间描述（已过期不可预约教室时间）

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public List<RoomAppointmentMsgBean.ReservesBean> getData() {
            return data;
        }

        /**
         * Requires selectedPosition to be 0 or more; -1 would make get throw.
         */
        private RoomAppointmentMsgBean.ReservesBean getSelectedBean() {
            return getData().get(selectedPosition);
        }

        /**
         * Copies the given items into the adapter's own list, so a null argument just empties it.
         * Resetting the selection here means every reload or day switch drops the pick.
         */
        public void setData(List<RoomAppointmentMsgBean.ReservesBean> data) {
            this.data.clear();
            if (data != null)
                this.data.addAll(data);
            selectedPosition = -1;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.rootView.setTag(position);
            setContentView(getData().get(position), holder, position);

        }

        /**
         * Takes the first five characters of each time, so "08:00:00" becomes "08:00", giving for
         * example "08:00 - 09:40". Both strings must be at least five characters long.
         */
        String getTimeByPosition(int position) {
            return getData().get(position).getStartTime().substring(0, 5) + " - " +
                    getData().get(position).getEndTime().substring(0, 5);
        }

        private void setContentView(RoomAppointmentMsgBean.ReservesBean bean, Holder holder, int position) {
            // The yyMMdd day is reformatted to yyyyMMdd and joined with the start time, then
            // parsed to milliseconds.
            long startTime = TimeUtil.stringToLong(TimeUtil.getTimeByString(bean.getDay() + "",
                    "yyMMdd", "yyyyMMdd") + " " + bean.getStartTime(), "yyyyMMdd HH:mm:ss");
            boolean isIdle = bean.getState() == 1;
            // A slot counts as expired from 30 minutes before it starts. With a 10:00 start, at
            // 09:31 now plus 30 minutes is 10:01, which is later than 10:00, so the slot is
            // expired.
            boolean isExpired = startTime < (System.currentTimeMillis() + 1800000L);//在预约时间半小时之前显示出已过期状态
            boolean isOnLessons = bean.getState() == 2;
            boolean isOnAppointing = bean.getState() == 3;
            boolean isOnAppointed = bean.getState() == 4;
            boolean isMeappoint = bean.getUserReserve() != null && DataUtil.isStrEqual(bean.getUserReserve().UserID, AppContext.getInstance().getUserId());//是否是本人选择的时间
            // Holders are reused, so visibility, enabled state and text are reset first and then
            // the state branch sets them.
            holder.selectedPic.setVisibility(View.INVISIBLE);
            holder.rootView.setEnabled(false);
            holder.timeNum.setText("时段" + (position + 1));
            holder.selectedText.setVisibility(View.INVISIBLE);
            holder.time.setText(getTimeByPosition(position));
            // Branch order is the priority. A free, unexpired slot is enabled. Expiry then hides
            // the other states, so a booked slot that has passed shows "已过期". States 2, 3 and 4
            // follow, and any other state shows "不可预约".
            if (isIdle && !isExpired) {
                holder.rootView.setEnabled(true);
                setIdleView(holder, position);
            } else if (isExpired) {
                setPassedView(holder);
            } else if (isOnLessons) {
                setOnLessonView(holder);
            } else if (isOnAppointing) {
                setOnAppointingView(holder, isMeappoint);
            } else if (isOnAppointed) {
                setOnAppointedView(holder, isMeappoint);
            } else setUnIdleView(holder, position);
            // Selection styling is applied last and overrides the state's colours and text.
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

        private void setOnAppointingView(Holder holder, boolean isMeappoint) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            // The row shows the highlight colour and "我已申请预约" only when the reservation's user id
            // equals the current user's.
            if (isMeappoint) {
                holder.selectedText.setTextColor(Color_Time_SelectTag);
                holder.selectedText.setText("我已申请预约");
            } else holder.selectedText.setText("不可预约");
        }

        private void setOnAppointedView(Holder holder, boolean isMeappoint) {

            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            if (isMeappoint) {
                holder.selectedText.setTextColor(Color_Time_SelectTag);
                holder.selectedText.setText("我已预约");
            } else holder.selectedText.setText("不可预约");

        }

        private void setUnIdleView(Holder holder, int position) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.selectedText.setTextColor(Color_Time_UnSelectedTag);
            holder.time.setTextColor(Color_Time_UnSelected);
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            holder.selectedText.setText("不可预约");
        }

        /**
         * Only colours change here. The status text stays hidden from the reset in setContentView.
         */
        private void setIdleView(Holder holder, int position) {
            holder.timeNum.setTextColor(Color_Time_Num_UnSelected);
            holder.selectedText.setTextColor(Color_Time_SelectTag);
            holder.time.setTextColor(Color_Time_Normal);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params are set explicitly: the full window
            // width and wrapped height.
            View view = View.inflate(ActivityAppoint.this, R.layout.adapter_room_appoint, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(AppContext.getInstance().getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            // Tapping the row that is already selected does nothing. Otherwise every row is
            // rebound to move the "已选择" marker, and the confirm button is enabled if it was off.
            if (position != selectedPosition) {//不是之前选择item
                selectedPosition = position;
                notifyDataSetChanged();
                if (!mSureAppointBt.isEnabled())
                    onAppointSelected();
            }
        }

        class Holder extends RecyclerView.ViewHolder {
            View rootView;//根layout
            ImageView selectedPic;//已选择时间的勾号或是预约按钮那个红色圆圈
            TextView time;//预约时间文本
            TextView timeNum;//时间段x
            TextView selectedText;//预约状态文本：如已申请预约、不可预约等等

            public Holder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.adapter_root_layout);
                selectedPic = (ImageView) itemView.findViewById(R.id.adapter_room_appoint_selected_pic);
                selectedText = (TextView) itemView.findViewById(R.id.adapter_room_appoint_selected_text);
                timeNum = ((TextView) itemView.findViewById(R.id.adapter_room_appoint_text_time_num));
                time = ((TextView) itemView.findViewById(R.id.adapter_room_appoint_text_time));
            }
        }
    }

    private String getDayDetail(int position) {
        // 1 gives 明天 and 2 gives 后天. Any other value, including 0, gives 今天.
        return position == 1 ? "明天" : position == 2 ? "后天" : "今天";
    }

    private Boolean isMenuShowing() {
        // SETTLING counts as showing, so a back press during the open animation still closes the
        // sheet. DRAGGING and HIDDEN do not count.
        return mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ||
                mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                ||
                mBehavior.getState() == BottomSheetBehavior.STATE_SETTLING;
    }

    @Override
    protected Boolean onBackPress() {
        // Back first closes the sheet, hiding the keyboard if needed, and reports the press as
        // handled. Otherwise the base class handles it.
        if (isMenuShowing()) {
            HideMenu(null);
            return true;
        } else
            return super.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending fetch after ending the refresh animation. Removing queued handler
        // messages stops posted UI updates from running after destruction.
        if (fetchTask != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout = null;
            fetchTask.cancel();
            fetchTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
