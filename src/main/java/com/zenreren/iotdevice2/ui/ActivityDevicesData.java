/*
 * Shows each classroom's usage for a selected month both as a bar chart and as a ViewPager with
 * one page per classroom, and keeps the two in step. DeviceDataPresenter holds the selected month
 * and date and loads the data, then answers through onLoadPageSuccess, onLoadPageFail,
 * onLoadPageNoData and onClassRoomMonthData; the MvpUiSwitchActivity base switches between the
 * loading, data and message views. A classroom can be selected from a bar, a swipe, the previous
 * and next buttons or a fresh data load; every path ends in onClassRoomSelected, which drops
 * repeats by checking PreSelectedIndex and updates the header text with an animation that depends
 * on direction. A drop-down menu changes the month and date, and picking a date reloads the data.
 */
package com.zenreren.iotdevice2.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomMonthUseTimeBean;
import com.zenreren.iotdevice2.beans.DeviceDataByMonthBean;
import com.zenreren.iotdevice2.presenter.DeviceDataPresenter;
import com.zenreren.iotdevice2.presenter.IDeviceDataView;
import com.zenreren.iotdevice2.ui.adapter.AdapterClassUseData;
import com.zenreren.iotdevice2.ui.base.MvpUiSwitchActivity;
import com.zenreren.iotdevice2.utils.DisPlayUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.ChartBottomIndicator;
import com.zenreren.iotdevice2.weidges.DeviceDataBarChart;
import com.zenreren.iotdevice2.weidges.DeviceDataTimeSelectMenu;
import com.zenreren.iotdevice2.weidges.ViewPagerScroller;
import com.zenreren.iotdevice2.weidges.ZoomOutPageTransformer;

import java.util.List;

/**
 * 设备数据页
 */
public class ActivityDevicesData extends MvpUiSwitchActivity<IDeviceDataView, DeviceDataPresenter> implements IDeviceDataView {

    /**
     * Created on the first ShowTimeMenu call, reused for every later call, and dismissed in
     * onDestroy.
     */
    private DeviceDataTimeSelectMenu mTimeMenu; //时间选择菜单
    private View AnchorView;//时间菜单要显示在这个控件的下方

    private ViewPager mViewPager;
    private TextView mTimeText;//头部时间选择按钮上显示的文字
    /**
     * Its width when the menu is first opened becomes the fixed width of the menu.
     */
    private View mMenuClickLayout;//时间选择箭头点击的布局大小，用于设置TimeMenu的宽度

    private TextView mClassRoomNameText, mClassRoomMonthText;//记录教室名，和教室本月的使用时长文字

    private DeviceDataBarChart mBardChart;
    private ChartBottomIndicator mChartBottomIndicator;

    /**
     * Replaced by a new instance each time onClassRoomMonthData arrives; the empty one made in
     * initData only covers the time before the first load.
     */
    private AdapterClassUseData mPageAdapter;

    /**
     * Pre plays when moving to a higher index and Next when moving to a lower one;
     * onClassRoomSelectedMsg picks between them.
     */
    private Animation mTextAnimationPre, mTextAnimationNext;//教室文字改变的动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is attached before super.onCreate, so it is already in place for any base-class
        // setup that runs inside that call; requestWindowFeature must be called before content is
        // added, so it also comes first.
        getPresenter().AttachView(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicedata;
    }


    @Override
    protected void findViewIds() {
        super.findViewIds();
        mViewPager = (ViewPager) findViewById(R.id.devicedata_viewpager);
        mBardChart = (DeviceDataBarChart) findViewById(R.id.devicedata_barchart);

        mMenuClickLayout = findViewById(R.id.devicedata_menuclick_layout);
        AnchorView = findViewById(R.id.devicedata_menuclickanchor);
        mTimeText = (TextView) findViewById(R.id.devicedata_time_menu_text);
        mClassRoomNameText = (TextView) findViewById(R.id.devicedata_msg_text1);
        mClassRoomMonthText = (TextView) findViewById(R.id.devicedata_msg_text3);

        mChartBottomIndicator = (ChartBottomIndicator) findViewById(R.id.chart_bottom_indicator);
        // The chart is given the indicator so it can drive the indicator directly.
        mBardChart.setChartBottomIndicator(mChartBottomIndicator);
    }

    @Override
    protected void initData() {
        super.initData();

        mTextAnimationPre = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_pre);
        mTextAnimationNext = AnimationUtils.loadAnimation(this, R.anim.pageswitch_textchange_next);

        mPageAdapter = new AdapterClassUseData(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(mPageChangerListener);
        ViewPagerScroller.setViewPagerScrollSpeed(mViewPager, 1000);

        setMonthText(TimeUtil.CurrentMonth());//设置初始月份
        getPresenter().setSelectedMonth(TimeUtil.CurrentMonth());
        // The first load always queries day 1 of the current month: the current date formatted as
        // "yyyy-MM" plus "-01" gives the presenter a full year-month-day string.
        getPresenter().setSelectedDateTime(TimeUtil.getCurrentDateString("yyyy-MM") + "-01");//加载该页面默认选中当前月份，页面初始打开后，第一个固定查询当前月份，当月1号的数据
        startLoaPageData();//启动数据加载
    }

    private void startLoaPageData() {
        // Shows the loading view at once and then asks the presenter to load; the result comes
        // back through one of the onLoadPage callbacks. The retry tap in onLoadPageFail reuses
        // this method.
        mUiSwitcher.ShowLoadingViewRightNow();
        getPresenter().LoadPageData();
    }

    private void setMonthText(int Month) {
        // For example, month 3 is shown as "3月".
        mTimeText.setText(Month + "月");
    }


    /**
     * 头部时间选择菜单的选择监听
     */
    private DeviceDataTimeSelectMenu.OnTimeSelectListener TimeSelectListener = new DeviceDataTimeSelectMenu.OnTimeSelectListener() {
        @Override
        public void onMonth(int Month) {
            setMonthText(Month);
            // Picking a month only changes the label and the presenter's month and closes the
            // menu; no reload happens until a date is picked in onDate.
            mTimeMenu.dismiss();//时间选择菜单消失

            //更新日期记录
            getPresenter().setSelectedMonth(Month);
        }

        @Override
        public void onDate(String dateText) {
            // dateText is passed to TimeUtil.getCurrentDateString as a format, and the result
            // becomes the selected date; the reload that follows does not show the loading view,
            // unlike startLoaPageData.
            getPresenter().setSelectedDateTime(TimeUtil.getCurrentDateString(dateText));//年月日格式
            getPresenter().LoadPageData();
        }
    };

    /**
     * 时间选择
     */
    public void ShowTimeMenu(View v) {
        // Measured on every call but used only when the menu is first built.
        float MenuWidth = mMenuClickLayout.getWidth();
        // One dp converted to pixels plus one extra pixel; at density 2 the menu drops 2 + 1 = 3
        // px below the anchor.
        int MenuheightMargin = DisPlayUtil.dip2px(this, 1) + 1;//1像素的margin
        if (mTimeMenu == null) {
            mTimeMenu = new DeviceDataTimeSelectMenu(this, (int) MenuWidth);
            mTimeMenu.setOnTimeSelectListener(TimeSelectListener);
        }
        mTimeMenu.showAsDropDown(AnchorView, 0, MenuheightMargin);
    }


    /**
     * 显示上一个教室
     */
    public void ClassRoomPre(View v) {
        // On page 0 the target is -1, so a toast is shown and the page stays where it is.
        int Last = mViewPager.getCurrentItem() - 1;
        if (Last < 0) {
            ShowToast("已经是第一页");
        } else
            mViewPager.setCurrentItem(Last);
    }

    /**
     * 显示下一个教室
     */
    public void ClassRoomNext(View v) {
        int Next = mViewPager.getCurrentItem() + 1;
        // The upper bound is the adapter's page count, so on the last page a toast is shown
        // instead of paging.
        if (Next >= mPageAdapter.getCount()) {
            ShowToast("已经是最后一页");
        } else
            mViewPager.setCurrentItem(Next);
    }


    /**
     * 数据加载回调
     */
    @Override
    public void onClassRoomMonthData(final List<ClassRoomMonthUseTimeBean> Data) {
        // Skipped once the activity is destroyed; the UI work is posted to the UI thread because
        // this callback may arrive on another thread.
        if (!IsActivityDestroied()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPageAdapter != null)
                        mPageAdapter = null;

                    // Old pages are removed from the layout before the new adapter is set, so
                    // pages from the previous data do not linger.
                    mViewPager.removeAllViewsInLayout();
                    mPageAdapter = new AdapterClassUseData(getSupportFragmentManager(), Data);
                    // The adapter gets the date this data was queried for.
                    mPageAdapter.setDateTime(getPresenter().getSelectedDateTime());
                    mViewPager.setAdapter(mPageAdapter);

                    // An empty list leaves nothing selected and the header text unchanged.
                    if (Data.size() > 0) {
                        // Resetting to -1 lets the selection of index 0 pass the repeat check even
                        // if index 0 was selected before the reload, so the header shows the new
                        // data.
                        PreSelectedIndex = -1;
                        // The first bar is highlighted so the chart matches the first page.
                        mBardChart.highlightValue(0, 0); //让ChartView默认提示第一个柱状条的选中
                        onClassRoomSelected(0, Data.get(0));
                    }
                }
            });
        }
    }

    @Override
    public void onClassRoomSelected(int index, ClassRoomMonthUseTimeBean classRoomMonthUseTime) {
        if (!IsActivityDestroied()) {
            // Bar taps, page swipes and data loads can all report the same index; only a change of
            // index goes on to move the pager and update the text.
            if (PreSelectedIndex != index) {//页面内的盒子切换点击或滑动触发的选中回调或图表柱状条选中回调时，进行相同内容的过滤
                mViewPager.setCurrentItem(index);//图标柱状条选中时触发页面
                onClassRoomSelectedMsg(index, classRoomMonthUseTime);
                PreSelectedIndex = index;
            }
        }
    }

    /**
     * Holds the last index whose details were shown. It starts at 0 and is set to -1 before each
     * fresh data set.
     */
    private int PreSelectedIndex;//记录当前图表柱状条哪一个被选中

    /**
     * 选中一个教室后，设置教室名和它的月使用时长
     */
    private void onClassRoomSelectedMsg(final int index, ClassRoomMonthUseTimeBean classRoomMonthUseTime) {
        // Duration is cast to int and formatted by GetTimeFromSecondWithChinese, so it is treated
        // as a count of seconds.
        mClassRoomMonthText.setText(classRoomMonthUseTime.Month + "月共使用" + TimeUtil.GetTimeFromSecondWithChinese((int) classRoomMonthUseTime.roomsDurationBean.Duration));
        mClassRoomNameText.setText("" + classRoomMonthUseTime.roomsDurationBean.Name);

        // PreSelectedIndex still holds the previous index here, because onClassRoomSelected only
        // updates it after this call. Going from 3 to 1 plays Next; going from -1 to 0, or from 1
        // to 2, plays Pre.
        if (PreSelectedIndex > index) {
            mClassRoomNameText.startAnimation(mTextAnimationNext);
        } else {
            mClassRoomNameText.startAnimation(mTextAnimationPre);
        }
    }

    /**
     * 页面数据加载完成
     */
    @Override
    public void onLoadPageSuccess(DeviceDataByMonthBean ClassRoomDataByMonthBean) {
        ShowDataViewRightNow();
        // The data view is shown first, then the presenter fills the chart from the bean and the
        // chart animates.
        getPresenter().InitBardChart(mBardChart, ClassRoomDataByMonthBean);//初始化图表数据
        mBardChart.Animate();
    }

    /**
     * 页面加载失败
     */
    @Override
    public void onLoadPageFail(String Message) {
        mMessageView.setMessageText("" + Message);
        ShowMessageViewWithAnimation();
        // Tapping the message retries the whole load, with the loading view shown again.
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoaPageData();
            }
        });
    }

    /**
     * 页面加载成功，但返回的数据为空时
     */
    @Override
    public void onLoadPageNoData() {
        // No retry click listener is set for the empty-data case.
        mMessageView.setMessageText("暂无数据");
        ShowMessageViewWithAnimation();
    }

    @Override
    protected DeviceDataPresenter CreatePresenter() {
        return new DeviceDataPresenter(getApplicationContext());
    }


    @Override
    protected void onDestroy() {
        // A menu that is still showing is dismissed before the window goes away.
        if (mTimeMenu != null && mTimeMenu.isShowing())
            mTimeMenu.dismiss();

        // The adapter's own cleanup runs before the reference is dropped.
        if (mPageAdapter != null)
            mPageAdapter.onDestroy();

        mTimeMenu = null;
        AnchorView = null;
        mViewPager = null;
        mBardChart = null;
        mPageAdapter = null;
        mTimeText = null;
        mMenuClickLayout = null;
        mChartBottomIndicator = null;
        mClassRoomNameText = null;
        mClassRoomMonthText = null;
        if (mTextAnimationPre != null) {
            mTextAnimationPre.cancel();
        }
        if (mTextAnimationNext != null) {
            mTextAnimationNext.cancel();
        }
        mTextAnimationPre = null;
        mTextAnimationNext = null;
        super.onDestroy();
    }

    /*--教室切换页的点击或滑动监听--*/
    private ViewPager.OnPageChangeListener mPageChangerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The bean is looked up by the same index in the presenter's month data, so that list
            // must be in the same order as the adapter's pages; the matching bar is then
            // highlighted.
            onClassRoomSelected(i, (ClassRoomMonthUseTimeBean) getPresenter().getMonthData().get(i));
            mBardChart.highlightValue(i, 0);//图标柱状条的选中靠ViewPager的滑动触发
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
