/*
 * Browses one room's reservations as a ViewPager with one FraRoomAppointments page for each day
 * offset from 0 to AppConstant.MaxAppointmentDay - 1. Each page receives the room id and its own
 * yyMMdd day key. The arrows, the popup day selector and swipes all pass through setTime and
 * onDayChangePicState. Arrows and the selector call setTime with changePage true, which moves the
 * pager. Swipes arrive through onPageSelected and call setTime with false, because the pager has
 * already moved. Each selected page is asked to load through tryFirstLoad.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.AppointsDaySelector;
import com.zenreren.iotdevice2.weidges.ViewPagerScroller;

import java.util.Calendar;

public class ActivityRoomAppointmentsPagesSwitch extends UiSwitchActivity {

    public final static int RESULT_CODE = 120;
    private String roomId;
    private String roomName;

    private ViewPager viewPager;
    private TextView timeText;
    /**
     * Built in initData before the adapter; its length sets the page count and the size of the
     * fragment cache.
     */
    private String[] dayTimes = null;
    private Animation mTextAnimationPre = null;
    private Animation mTextAnimationNext = null;
    private FraAdapter mAdapter;
    private Handler handler;

    private ImageView prePic;
    private ImageView nextPic;
    private AppointsDaySelector mDaySelector;
    /**
     * Full-screen overlay shown while the day selector is open; it absorbs touches so the pager
     * underneath does not react.
     */
    private View CoverView;

    private int DayOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewIds();
        initData();
    }

    public static void gotoActivity(AppCompatActivity mAppCompatActivity, String roomId, String roomName, int DayOffset, int requestCode) {
        Intent i = new Intent();
        i.setClass(mAppCompatActivity, ActivityRoomAppointmentsPagesSwitch.class);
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
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        timeText = (TextView) findViewById(R.id.appoint_detail_time);
        prePic = (ImageView) findViewById(R.id.appoint_detail_pre);
        nextPic = (ImageView) findViewById(R.id.appoint_detail_next);

        CoverView = findViewById(R.id.coverView);
        CoverView.setClickable(true);
        CoverView.setFocusable(true);
        CoverView.requestFocus();
        // Always consumes the touch, so taps outside the popup only close it.
        CoverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDaySelector.isShowing()) {
                    mDaySelector.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Builds the selector lazily on first use, then toggles it on each call. The chosen index
     * arrives in paras[0] and is treated as the page offset. On dismiss, the overlay is hidden
     * after 100 ms through handler.
     */
    public void showAppointSelector(View v) {
        if (mDaySelector == null) {
            mDaySelector = new AppointsDaySelector(this);
            mDaySelector.setOnDaySelectListener(new ICallBack() {
                @Override
                public void onBack(Object... paras) {
                    int page = (int) paras[0];
                    setTime(page, true);
                    onDayChangePicState();
                    mDaySelector.dismiss();
                }
            });
            mDaySelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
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
        DayOffset = intent.getIntExtra("dayOffset", 0);

        dayTimes = new String[AppConstant.MaxAppointmentDay];
        for (int i = 0; i < AppConstant.MaxAppointmentDay; i++) {
            dayTimes[i] = getTime(i);
        }

        onDayChangePicState();

        mTextAnimationPre = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_pre);
        mTextAnimationNext = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_next);

        ((TextView) findViewById(R.id.text_title)).setText(roomName + "查看预约");

        mAdapter = new FraAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The limit equals the page count, so every day's fragment stays alive while pages are
        // switched.
        viewPager.setOffscreenPageLimit(dayTimes.length);

        ViewPagerScroller.setViewPagerScrollSpeed(viewPager, 300);

        // Moves to the starting day and loads that page directly, instead of relying on a
        // page-change callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTime(DayOffset, true);
                ((FraRoomAppointments) mAdapter.getItem(DayOffset)).tryFirstLoad();

            }
        }, 50);
    }

    public void setResult() {
        setResult(RESULT_CODE);
    }

    /**
     * For example, offset 1 gives "MM月dd日 (明天)", while offsets above 2 show the date alone. The
     * direction for the animation comes from comparing with the previous offset before it is
     * replaced.
     */
    private void setTime(int DayOffset, boolean changePage) {
        boolean isDayPre = this.DayOffset > DayOffset;
        this.DayOffset = DayOffset;

        String dayStr = TimeUtil.getDayStrByDayOffset(DayOffset, "%02d月%02d日");
        if (DayOffset <= 2) {
            dayStr += " (" + getDayDetail(DayOffset) + ")";
        }
        timeText.setText(dayStr);

        if (changePage) {
            setDayPageContent(DayOffset);
        }

        setAnimation(isDayPre);
    }

    private void setDayPageContent(int DayOffset) {
        viewPager.setCurrentItem(DayOffset, true);
    }

    private String getTime(int DayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, DayOffset);
        String selectDay = TimeUtil.getTimeFormTimeMillis(c.getTimeInMillis(), "yyMMdd");
        return selectDay;
    }

    private void setAnimation(boolean isDayPre) {
        if (mTextAnimationNext != null) {
            if (isDayPre) {
                timeText.startAnimation(mTextAnimationPre);
            } else {
                timeText.startAnimation(mTextAnimationNext);
            }
        }
    }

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

    public void dayPre(View v) {
        if (DayOffset - 1 < 0) {
            ShowToast("没有上一天预约了");
        } else {
            setTime(DayOffset - 1, true);
            onDayChangePicState();

        }
    }

    /**
     * Hides the arrow at whichever end is reached.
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

    public void dayNext(View v) {
        if (DayOffset + 1 > AppConstant.MaxAppointmentDay - 1) {
            ShowToast("没有下一天预约了");
        } else {
            setTime(DayOffset + 1, true);
            onDayChangePicState();
        }
    }

    /**
     * Keeps a reference to each page's fragment so the activity can call tryFirstLoad on it.
     */
    private class FraAdapter extends FragmentPagerAdapter {

        private FraRoomAppointments[] fras = new FraRoomAppointments[dayTimes.length];

        FraAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a page's fragment only once, passing the room id and that day's yyMMdd key
            // as arguments.
            if (fras[position] == null) {
                FraRoomAppointments mFragment = new FraRoomAppointments();
                Bundle b = new Bundle();
                b.putString("roomId", roomId);
                b.putString("currentSelectedDay", getTime(position));
                mFragment.setArguments(b);
                fras[position] = mFragment;
            }
            return fras[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing instance instead of calling getItem.
            // Storing that instance makes later getItem calls return the attached fragment.
            Object fragment = super.instantiateItem(container, position);
            fras[position] = (FraRoomAppointments) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return dayTimes.length;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // When an arrow or the selector already set this offset, the header and arrows are
            // already current, so only the load step runs.
            if (position != DayOffset) {
                setTime(position, false);
                onDayChangePicState();
            }

            FraRoomAppointments mFraRoomAppointments = (FraRoomAppointments) mAdapter.getItem(position);
            if (mFraRoomAppointments != null) {
                mFraRoomAppointments.tryFirstLoad();
            }
        }
    };

    @Override
    protected void clear() {
        super.clear();
        // Removes pending posts, such as the delayed first load or the overlay hide, before the
        // handler is dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        clearFra();
    }

    private void clearFra() {
        FragmentManager fm = getSupportFragmentManager();
        // The count is read before popping, so the loop pops exactly the entries that existed at
        // the start.
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            fm.popBackStack();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_appointmentdetail1;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
