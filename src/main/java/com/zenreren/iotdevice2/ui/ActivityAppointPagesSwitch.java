/*
 * Runs a room booking screen with one swipeable page per bookable day, counting from today. Each
 * page is a FraRoomAppoint fragment. A click on a time slot in a page stores that page's adapter
 * in mContentAdapter and enables the confirm button. The button opens a bottom sheet where the
 * user picks a use (stored in Uses) and may type a description (Addition). onSureAppoint checks
 * these and doAppoint sends them with the selected slot through AppointActionTask. DayOffset is
 * the shared index of the current day, and the swipe handler, the arrow buttons and the day popup
 * all keep it in step through setTime.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.beans.RoomUses;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.requesttasks.AppointActionTask;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.AppointsDaySelector;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.ViewPagerScroller;
import com.zenreren.iotdevice2.weidges.ZoomOutPageTransformer;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * findViewIds must run before initData, because FraAdapter sizes its fragment array from dayTimes,
 * which findViewIds fills.
 */
public class ActivityAppointPagesSwitch extends UiSwitchActivity {
    private BottomSheetBehavior mBehavior;
    private ViewPager viewPager;
    private FraAdapter mFraAdapter;
    /**
     * Adapter of the page whose slot was last clicked. It is null when nothing is selected, and
     * doAppoint then sends nothing.
     */
    private FraRoomAppoint.AppointAdapter mContentAdapter;
    private String[] dayTimes = null;

    private View CoverView;
    private TextView mDescription;
    private TextInputEditText mInput;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private TextView mTextNum;
    private Button mSureAppointBt;
    private Handler handler;
    private TextView timeText;
    /**
     * Index of the day currently shown, where 0 is today and the largest is
     * AppConstant.MaxAppointmentDay - 1. It doubles as the ViewPager page index.
     */
    private int DayOffset;
    private AppointsDaySelector mDaySelector;
    private Animation mTextAnimationPre = null;
    private Animation mTextAnimationNext = null;

    /**
     * Use code taken from the tag of the checked radio button (1 to 5). -1 means no use is chosen.
     */
    private int Uses = -1;
    private String Addition = "";

    private LoadingDialog loadingDialog;
    private String roomId;
    private String roomName;
    private ImageView prePic;
    private ImageView nextPic;
    private AppointActionTask appointActionTask;

    /**
     * Passed to setResult after a successful booking, so the caller of gotoActivity gets 121 in
     * its result callback.
     */
    public static final int RESULT_CODE = 121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewIds();
        initData();
    }

    /**
     * The extra keys written here must match the ones initData reads back: "RoomId", "RoomName"
     * and "dayOffset".
     */
    public static void gotoActivity(AppCompatActivity activity, String RoomId, String RoomName, int dayOffset, int Request_code) {
        Intent LoginIntent = new Intent();
        LoginIntent.setClass(activity, ActivityAppointPagesSwitch.class);
        LoginIntent.putExtra("dayOffset", dayOffset);
        LoginIntent.putExtra("RoomId", RoomId);
        LoginIntent.putExtra("RoomName", RoomName);
        activity.startActivityForResult(LoginIntent, Request_code);
    }

    @Override
    protected int getToolBarColor() {
        return Color.parseColor("#08243d");
    }


    @Override
    protected void findViewIds() {
        super.findViewIds();

        dayTimes = new String[3];
        // Only the length of dayTimes is used elsewhere, as the page count. The strings are today
        // plus i days formatted as yyMMdd.
        dayTimes = new String[AppConstant.MaxAppointmentDay];
        for (int i = 0; i < AppConstant.MaxAppointmentDay; i++) {
            dayTimes[i] = getTime(i, "yyMMdd");
        }

        viewPager = findViewById(R.id.view_pager);

        mDescription = findViewById(R.id.text_appoint_description);
        mInput = findViewById(R.id.input_editText);
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        radioGroup1 = findViewById(R.id.app_appoint_radioGroup1);
        radioGroup2 = findViewById(R.id.app_appoint_radioGroup2);
        mTextNum = findViewById(R.id.input_textnum);
        timeText = findViewById(R.id.appoint_detail_time);
        mSureAppointBt = findViewById(R.id.btn_sure_appoint);
        prePic = findViewById(R.id.appoint_detail_pre);
        nextPic = findViewById(R.id.appoint_detail_next);

        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // With the peek height set to the whole window, the collapsed state used by
        // ShowBottomSheet shows the full sheet.
        mBehavior.setPeekHeight(AppContext.getInstance().getWindowHeight());

        CoverView = findViewById(R.id.coverView);
        CoverView.setClickable(true);
        CoverView.setFocusable(true);
        CoverView.requestFocus();
        // The cover sits over the screen while the day popup is open. It swallows every touch by
        // returning true, and closes the popup, so touches never reach the pager behind it.
        CoverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDaySelector.isShowing()) {
                    mDaySelector.dismiss();
                }
                return true;
            }
        });

        // Starts with the confirm button disabled, since no slot is selected yet.
        onAppointNotSelected();

        setUses();
    }

    /**
     * Builds the day popup lazily on first use, then toggles it. Calling this while the popup is
     * open closes it instead of opening it again.
     */
    public void showAppointSelector(View v) {
        if (mDaySelector == null) {
            mDaySelector = new AppointsDaySelector(this);
            mDaySelector.setOnDaySelectListener(new ICallBack() {
                @Override
                public void onBack(Object... params) {
                    int position = (int) params[0];
                    // Passing scroll as true moves the pager here. That keeps the page in step
                    // with the header, because setTime has already set DayOffset and
                    // onPageSelected then sees the same position and does nothing more.
                    setTime(position, true);
                    releaseToUnSelected();
                    onAppointNotSelected();
                    onDayChangePicState();
                    mDaySelector.dismiss();
                }
            });
            mDaySelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The cover is hidden 100 ms after the popup closes, not at once. The touch
                    // that closed the popup is still absorbed by the cover rather than reaching a
                    // page.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CoverView.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            });
        }

        if (mDaySelector.isShowing()) {
            mDaySelector.dismiss();
        } else {
            CoverView.setVisibility(View.VISIBLE);
            // Marks the current day in the popup before showing it.
            mDaySelector.setCurrentDayPosition(DayOffset);
            mDaySelector.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        handler = new Handler();

        Intent intent = getIntent();
        roomId = intent.getStringExtra("RoomId");
        roomName = intent.getStringExtra("RoomName");
        // Falls back to today (0) when the caller gave no offset.
        DayOffset = intent.getIntExtra("dayOffset", 0);

        onDayChangePicState();

        mTextAnimationPre = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_pre);
        mTextAnimationNext = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_next);

        TextView title = findViewById(R.id.text_title);
        title.setText(roomName + " 预约");

        mFraAdapter = new FraAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mFraAdapter);
        ViewPagerScroller.setViewPagerScrollSpeed(viewPager, 300);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The limit equals the page count, so every day page stays alive and its entry in fras
        // stays set. releaseToUnSelected relies on this to clear the selection on all of them.
        viewPager.setOffscreenPageLimit(dayTimes.length);
        ZoomOutPageTransformer zoomOutPageTransformer = new ZoomOutPageTransformer();
        viewPager.setPageTransformer(true, zoomOutPageTransformer);

        // Delayed 50 ms so the pager has attached its pages first. setTime then jumps to the start
        // day, and that day's fragment loads its data.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTime(DayOffset, true);
                FraRoomAppoint fraRoomAppoint1 = (FraRoomAppoint) mFraAdapter.getItem(DayOffset);
                fraRoomAppoint1.tryFirstLoad();
            }
        }, 50);
    }

    /**
     * Runs for swipes and for setCurrentItem alike. A page change made by setTime arrives with
     * position equal to DayOffset, so only swipes redo the header, arrows and selection reset.
     * Either way the page is asked to load, and tryFirstLoad is called on every selection.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (position != DayOffset) {
                releaseToUnSelected();
                setTime(position, false);
                onDayChangePicState();
            }
            FraRoomAppoint fraRoomAppoint = (FraRoomAppoint) mFraAdapter.getItem(position);
            if (fraRoomAppoint != null)
                fraRoomAppoint.tryFirstLoad();
        }
    };

    /**
     * Clears the slot selection on every created page, disables the button and drops
     * mContentAdapter. A booking can then never use a slot picked on a different day.
     */
    private void releaseToUnSelected() {
        for (FraRoomAppoint it : mFraAdapter.fras) {
            if (it != null && it.getAdapter() != null) {
                if (it.getAdapter() != null) {
                    it.getAdapter().selectedPosition = -1;
                    it.getAdapter().notifyDataSetChanged();
                }
            }
        }
        onAppointNotSelected();
        mContentAdapter = null;
    }

    /**
     * Hides the back arrow on the first day and the forward arrow on the last. When
     * MaxAppointmentDay is 1 the first branch wins and the forward arrow stays visible.
     */
    private void onDayChangePicState() {
        if (DayOffset == 0) {
            prePic.setVisibility(View.INVISIBLE);
            nextPic.setVisibility(View.VISIBLE);
        } else if (DayOffset == AppConstant.MaxAppointmentDay - 1) {
            prePic.setVisibility(View.VISIBLE);
            nextPic.setVisibility(View.INVISIBLE);
        } else {
            prePic.setVisibility(View.VISIBLE);
            nextPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tags are boxed Integers that the radio listeners cast back with (int). 5 on the "other"
     * button is the code for which onSureAppoint requires a description. Every code is turned into
     * text by RoomUses.getStateMsg.
     */
    private void setUses() {
        View radioBtTest = findViewById(R.id.radio_bt_test);
        radioBtTest.setTag(2);
        View radioBtClass = findViewById(R.id.radio_bt_class);
        radioBtClass.setTag(1);
        View radioBtSelfLearning = findViewById(R.id.radio_bt_selfLearn);
        radioBtSelfLearning.setTag(3);
        View radioBtMeeting = findViewById(R.id.radio_bt_meeting);
        radioBtMeeting.setTag(4);
        View radioBtOther = findViewById(R.id.radio_bt_other);
        radioBtOther.setTag(5);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mSureAppointBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBottomSheet();
            }
        });


        radioGroup1.setOnCheckedChangeListener(radioGroup1CheckChangeListener);
        radioGroup2.setOnCheckedChangeListener(radioGroup2CheckChangeListener);


        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                // Shows the count against the same 200 character limit that the input filter
                // enforces below.
                mTextNum.setText("(" + number + "/200)");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Addition always holds the current text, so onSureAppoint can read it without
                // touching the view.
                Addition = mInput.getText().toString();
            }
        });
        InputFilter[] filters;
        // Cuts each insertion so the field never goes over 200 characters. For example, with 195
        // characters present and "abcdefgh" pasted, 8 + 195 = 203 > 200, so substring(0, 8 - 3)
        // keeps "abcde". A single "&" typed on its own becomes empty and is dropped. A deletion
        // has an empty source and returns "", so it goes through unchanged.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String src1 = source.toString();
                if (src1.equals("&")) {
                    src1 = src1.replaceAll("&", "");
                }
                int valueLength = src1.length(); // 输入的文本长度
                int maxLength = 200;
                // The length counts all of dest, including any range the current edit replaces.
                int txtLength = dest.toString().length(); // 原先的文本

                if (valueLength > 0 && txtLength < maxLength) {
                    if (valueLength + txtLength <= maxLength) {
                        return src1;
                    } else {
                        String cutStr = src1.substring(0, valueLength - (valueLength + txtLength - maxLength));
                        return cutStr;
                    }
                } else {
                    return "";
                }

            }
        };
        filters = new InputFilter[]{filter};
        mInput.setFilters(filters);
    }

    /**
     * The two groups act as one choice list: a check in one clears the other. The other group's
     * listener is detached around clearCheck. That call reports id -1, findViewById(-1) gives
     * null, and getTag on it would throw.
     */
    final RadioGroup.OnCheckedChangeListener radioGroup2CheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            radioGroup1.setOnCheckedChangeListener(null);
            radioGroup1.clearCheck();
            RadioButton radioButton = group.findViewById(checkedId);
            Uses = (int) radioButton.getTag();
            radioGroup1.setOnCheckedChangeListener(radioGroup1CheckChangeListener);
            setUseDescription();
        }
    };

    final RadioGroup.OnCheckedChangeListener radioGroup1CheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            radioGroup2.setOnCheckedChangeListener(null);
            radioGroup2.clearCheck();
            RadioButton radioButton = group.findViewById(checkedId);
            Uses = (int) radioButton.getTag();
            radioGroup2.setOnCheckedChangeListener(radioGroup2CheckChangeListener);
            setUseDescription();
        }
    };

    /**
     * Takes a View in the shape of a click handler. -1 means no use is picked. Code 5 needs a
     * description that is not blank, and a string of only spaces counts as blank through trim.
     */
    public void onSureAppoint(View v) {
        if (Uses == -1) {
            ShowToast("请选择用途");
            return;
        }
        if (Uses == 5 && (TextUtils.isEmpty(Addition) || Addition.trim().length() == 0)) {
            ShowToast("其他用途必须输入预约用途详细描述");
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "", true, false);
        }
        loadingDialog.show();
        doAppoint();
    }

    /**
     * Cancels any request still in flight, so only the latest callback updates the list.
     */
    private void doAppoint() {
        if (appointActionTask != null) {
            appointActionTask.cancel();
            appointActionTask = null;
        }

        if (mContentAdapter == null) {
            return;
        }

        if (mContentAdapter.getItemCount() == 0) {
            return;
        }

        RoomAppointmentMsgBean.ReservesBean ReservesBean = mContentAdapter.getSelectedBean();

        appointActionTask = new AppointActionTask();
        // roomId must be a decimal integer string, or Integer.valueOf throws. The callback's
        // params[0] is a boolean for success and params[1] is the failure message.
        appointActionTask.appoint(Integer.valueOf(roomId),
                roomName,
                ReservesBean.getDay(),
                ReservesBean.getSlotID(),
                ReservesBean.getStartTime(),
                ReservesBean.getEndTime(),
                Uses,
                Addition,
                new ICallBack() {
                    @Override
                    public void onBack(final Object... params) {
                        // The task may answer on another thread after the screen is gone. The
                        // result is applied only while the activity lives, and on the UI thread.
                        if (!IsActivityDestroied()) {
                            ActivityAppointPagesSwitch.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    if ((boolean) params[0]) {
                                        ShowToast("预约成功！");
                                        RoomAppointmentMsgBean.UserReserveBean userReserveBean = new RoomAppointmentMsgBean.UserReserveBean();
                                        userReserveBean.UserID = AppContext.getInstance().getUserId();
                                        // Marks the booked slot locally with state 3 and the
                                        // current user as reserver, so the list shows the booking
                                        // without a reload. This must happen before
                                        // selectedPosition is reset.
                                        mContentAdapter.getData().get(mContentAdapter.getSelectedPosition()).setState(3);
                                        mContentAdapter.getData().get(mContentAdapter.getSelectedPosition()).setUserReserve(userReserveBean);
                                        mContentAdapter.selectedPosition = -1;
                                        mContentAdapter.notifyDataSetChanged();
                                        HideBottomSheet();
                                        onAppointNotSelected();
                                        setResult(RESULT_CODE);
                                    } else {
                                        ShowToast("预约失败：" + params[1]);
                                    }
                                }
                            });
                        }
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
        mSureAppointBt.setTextColor(Color.WHITE);
        mSureAppointBt.setBackgroundResource(R.mipmap.ic_exitaccount);
    }

    /**
     * When the keyboard is up, the sheet waits 500 ms for it to close instead of 50 ms. Timer runs
     * its task on a background thread, hence runOnUiThread. A new Timer is created on each call.
     */
    public void HideMenu(View view) {
        int delayTime = 50;
        if (isSoftShowing()) {
            HideSoftInput();
            delayTime = 500;
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    ActivityAppointPagesSwitch.this.runOnUiThread(new Runnable() {
                        public void run() {
                            HideBottomSheet();
                        }
                    });
                }
            }
        }, delayTime);
    }

    /**
     * Builds the sheet's heading from today plus DayOffset days. Calendar months are 0-based,
     * hence + 1. It reads the selected slot time from mContentAdapter, so it needs a selection.
     * The confirm button that opens the sheet is enabled only after a slot click.
     */
    private void setUseDescription() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, DayOffset);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (Uses == -1) {
            mDescription.setText("预约" + month + "月" + day + "日" + mContentAdapter.getTimeByPosition(mContentAdapter.getSelectedPosition()));
        } else {
            mDescription.setText("预约" + month + "月" + day + "日" + mContentAdapter.getTimeByPosition(mContentAdapter.getSelectedPosition()) + "," + "使用于" + RoomUses.getStateMsg(Uses));
        }
    }

    /**
     * Resets the chosen use before the heading is built, so the heading shows only the date and
     * time. clearMenuData then empties the input and the radio groups.
     */
    private void ShowBottomSheet() {
        Uses = -1;
        setUseDescription();

        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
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
        // Detaching both listeners keeps clearCheck from firing them with id -1, which would crash
        // in getTag.
        radioGroup1.setOnCheckedChangeListener(null);
        radioGroup2.setOnCheckedChangeListener(null);
        radioGroup1.clearCheck();
        radioGroup2.clearCheck();
        radioGroup1.setOnCheckedChangeListener(radioGroup1CheckChangeListener);
        radioGroup2.setOnCheckedChangeListener(radioGroup2CheckChangeListener);
    }

    /**
     * Waits 100 ms so the sheet has started to show before the keyboard is asked for. The Timer
     * thread hands the work back to the UI thread.
     */
    public void ShowKeyBord() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityAppointPagesSwitch.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ShowSoftInput();
                    }
                });
            }
        }, 100);
    }

    private void ShowSoftInput() {
        mInput.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInput, 0);
    }

    private void HideSoftInput() {
        //如果已经关闭键盘不进行操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isSoftShowing()) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state. Checking first that it is shown keeps this
        // from opening a closed keyboard.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    // 底部虚拟按键栏的高度
    private int getSoftButtonsBarHeight() {
        // Subtracts the usable display height from the real one. For example, real 1920 and usable
        // 1794 give 126 px, and equal heights give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    // 判断软键盘是否显示
    private boolean isSoftShowing() {
        // The keyboard is taken as shown when the decor view extends below the visible frame by
        // more than the navigation bar. For example, a decor height of 1920, a visible bottom of
        // 1200 and a bar of 0 leave 720, which is not 0, so it counts as shown.
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom - getSoftButtonsBarHeight() != 0;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * DayOffset is updated before the pager is moved, which is what lets onPageSelected tell
     * programmatic changes from swipes. Moving to an earlier day (for example from 3 to 2) sets
     * isNexTime and plays the "pre" animation. Days 0 to 2 get a relative label such as "(明天)"
     * appended.
     */
    private void setTime(int position, boolean scroll) {
        boolean isNexTime = (DayOffset > position);
        DayOffset = position;
        String dayString = TimeUtil.getDayStrByDayOffset(position, "%02d月%02d日");
        if (position <= 2) {
            dayString = dayString + " (" + getDayDetail(position) + ")";
        }
        timeText.setText(dayString);
        setAnimation(isNexTime);
        if (scroll) viewPager.setCurrentItem(position, true);
    }

    /**
     * Formats the date of today plus dayOffset days. Adding to DAY_OF_MONTH rolls over month and
     * year ends.
     */
    private String getTime(int dayOffset, String partten) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        String dayString = TimeUtil.getTimeFormTimeMillis(calendar.getTimeInMillis(), partten);
        return dayString;
    }

    private void setAnimation(boolean isNexTime) {
        // Only the "next" animation is checked for null. Both are loaded together in initData, so
        // the "pre" one is set whenever it is.
        if (mTextAnimationNext != null) {
            if (isNexTime) {
                timeText.startAnimation(mTextAnimationPre);
            } else {
                timeText.startAnimation(mTextAnimationNext);
            }
        }
    }

    /**
     * Gives relative words for offsets 0, 1 and 2, and otherwise the formatted date.
     */
    private String getDayDetail(int position) {
        String desc = "";
        if (position == 1) {
            desc = "明天";
        } else if (position == 2) {
            desc = "后天";
        } else if (position == 0) {
            desc = "今天";
        } else {
            desc = TimeUtil.getDayStrByDayOffset(position, "%02d月%02d日");
        }
        return desc;
    }

    /**
     * Arrows work only while the sheet is hidden, so the day cannot change under an open booking
     * form. At day 0 a toast is shown and nothing changes.
     */
    public void dayPre(View view) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            if (DayOffset - 1 < 0) {
                ShowToast("没有上一天预约了");
            } else {
                setTime(DayOffset - 1, true);
                onAppointNotSelected();

                releaseToUnSelected();

                // Sets the arrows directly, like onDayChangePicState: the back arrow hides on
                // reaching day 0, and the forward arrow always shows after stepping back.
                if (DayOffset == 0) {
                    prePic.setVisibility(View.INVISIBLE);
                } else {
                    prePic.setVisibility(View.VISIBLE);
                }
                nextPic.setVisibility(View.VISIBLE);
            }
        }
    }

    public void dayNext(View view) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            // With the last index at MaxAppointmentDay - 1, a step beyond it only shows a toast.
            if ((DayOffset + 1) > (AppConstant.MaxAppointmentDay - 1)) {
                ShowToast("没有下一天预约了");
            } else {
                setTime(DayOffset + 1, true);
                onAppointNotSelected();

                releaseToUnSelected();

                if (DayOffset == AppConstant.MaxAppointmentDay - 1) {
                    nextPic.setVisibility(View.INVISIBLE);
                } else {
                    nextPic.setVisibility(View.VISIBLE);
                }
                prePic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps its own array of the page fragments, indexed by day, so the activity can reach every
     * page. Each fragment gets the room id, its day as yyMMdd and the shared click callback.
     */
    private class FraAdapter extends FragmentPagerAdapter {
        FraRoomAppoint fras[] = new FraRoomAppoint[dayTimes.length];

        private final FraRoomAppoint.AppointFraCallBack appointFraCallBack = new FraRoomAppoint.AppointFraCallBack() {
            @Override
            public void onListItemClick(RoomAppointmentMsgBean.ReservesBean data, FraRoomAppoint.AppointAdapter adapter) {
                mContentAdapter = adapter;
                if (!mSureAppointBt.isEnabled()) onAppointSelected();
            }

            @Override
            public void onRefresh() {
                if (mSureAppointBt.isEnabled()) onAppointNotSelected();
            }
        };

        FraAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Creates each day's fragment once and reuses it later. This also covers initData
            // calling getItem directly before the pager has built the page.
            if (fras[position] == null) {
                FraRoomAppoint fraRoomAppoint = new FraRoomAppoint();
                Bundle bundle = new Bundle();
                bundle.putString("roomId", roomId);
                bundle.putString("currentSelectedDay", getTime(position, "yyMMdd"));
                fraRoomAppoint.setArguments(bundle);
                fraRoomAppoint.setCallBack(appointFraCallBack);
                fras[position] = fraRoomAppoint;
            }
            return fras[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a fragment it already holds instead of calling
            // getItem. Storing that instance and attaching the callback again keeps fras and
            // clicks tied to the live fragment.
            FraRoomAppoint fragment = (FraRoomAppoint) super.instantiateItem(container, position);
            fragment.setCallBack(appointFraCallBack);
            fras[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return dayTimes.length;
        }
    }

    /**
     * A sheet still settling counts as showing, so back presses during the animation close it
     * rather than leave the screen.
     */
    private Boolean isMenuShowing() {
        return (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                || (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                || (mBehavior.getState() == BottomSheetBehavior.STATE_SETTLING);
    }

    @Override
    protected Boolean onBackPress() {
        // Returning true marks the back press as handled, which closes the sheet instead of the
        // activity.
        if (isMenuShowing()) {
            HideMenu(null);
            return true;
        } else {
            return super.onBackPress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending delayed runs, namely the first setTime and the hiding of the
            // cover. Nulling the handler marks it as released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_appoint_pageswitch;
    }


}
