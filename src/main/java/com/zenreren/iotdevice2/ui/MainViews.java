/*
 * Drives the main screen: it binds views from the activity layout and wires the room list adapter,
 * the search box, three filter menus (type, state, position), a day picker and pull-to-refresh,
 * passing user choices to the presenter taken from the activity. Tapping a room starts a chain of
 * steps. It checks permission and connection, fetches the room detail again to refresh the stored
 * password, may ask for the password, runs an environment check answered through a callback on
 * pView and guarded by a timer, and finally opens a room activity. The app bar's collapse offset
 * is kept in VerticalOffset and decides both snapping and whether menus open at once or after a
 * delay. The host must call findIds before initViews and RegisterListener, because both use the
 * views and adapter that findIds creates.
 */
package com.zenreren.iotdevice2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.base.PswRecordDB;
import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.HomeMenuBean;
import com.zenreren.iotdevice2.beans.HomeMenuTagBean;
import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemOnclickListener;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.requesttasks.ClassRoomDetailFetchTask;
import com.zenreren.iotdevice2.presenter.ClassRoomPresenter;
import com.zenreren.iotdevice2.presenter.MainPresenter;
import com.zenreren.iotdevice2.ui.adapter.AdapterHomePage;
import com.zenreren.iotdevice2.utils.ClickSound;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.HomePageDaysTimeSelectMenu;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.NumberPswDialog;
import com.zenreren.iotdevice2.weidges.PswText;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.zenreren.iotdevice2.weidges.menus.HomePageMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds no usable view references until findIds runs; onDestroy drops the activity and pView
 * references again, so calls after it that reach getPresenter or pView have nothing to work with.
 */
public class MainViews {
    /**
     * Log tag passed to Logger and ExceptionLogger when the environment check reports a message.
     */
    private final String tag="MainViews";

    private MainActivity mainActivity;
    private PViewMain pView;

    /**
     * Created in findIds; its getData list is the filtered list that item positions index, while
     * getRooms holds the full set.
     */
    public AdapterHomePage mAdapter;

    private SmartRefreshLayout mRefreshLayout;
    private DrawerLayout mDrawer;
    private LoadingDialog loadingDialog;


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object; it carries every delayed UI step and is cleared and nulled in onDestroy.
     */
    public Handler mHandler;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout mAppBarLayout;

    private View Anchor, mBottomMask, mTopMask, mMenuLeftLayout,//头部工具栏
            mStateLayout, mTypeLayout, mPositionLayout,//菜单
            mTopDecorateView;

    private View mWholeMaskView, mTimeMenu;
    private HomePageDaysTimeSelectMenu mTimeSelectMenu;
    private TextView mTimeText;
    /**
     * Last chosen menu items; onCurrentSearch refreshes them from the menu and onMenuSelected
     * pushes them back as the current selection.
     */
    private HomeMenuBean PreState, PrePosition,PreType;
    /**
     * Both start as black and are replaced by the theme colours in initViews before any header is
     * painted.
     */
    private int MENU_COLOR_DEFAULT = Color.BLACK, MENU_COLOR_SELECTED = Color.BLACK;

    private SimpleDraweeView mUserHead,mMenuUserHead;
    private TextView mUserNameText, mUserIdText, mPositionText, mStateText, mTypeText, mListNumText,
            mListMsgText;

    public LineChart mLineChart;
    /**
     * Delay in milliseconds used before showing a popup when the app bar was not fully collapsed
     * at click time.
     */
    private final int SHOW_MENU_DELAY_TIME = 150;
    public SearchView mSearchView;
    public RecyclerView mRecyclerView;
    public HomePageMenu mMenu;
    private ImageView mPositionLayoutIndicator, mStateLayoutIndicator, mTypeLayoutIndicator;
    /**
     * Last offset reported by the app bar listener: 0 when fully expanded, minus the total scroll
     * range when fully collapsed.
     */
    private int VerticalOffset = 0;

    /**
     * Runs when a day is picked: closes the picker, writes a label, stores the day offset in the
     * text view's tag and asks the presenter to reload appointment times for that day.
     */
    private HomePageDaysTimeSelectMenu.OnTimeSelectListener timeSelectListener = new HomePageDaysTimeSelectMenu.OnTimeSelectListener() {
        @Override
        public void onDate(int dayOffset, final String date) {
            mTimeSelectMenu.dismiss();
            if (dayOffset == 0) {
                // Offsets 0, 1 and 2 get fixed word labels; any larger offset shows the date
                // reformatted from yyMMdd to a month and day label.
                mTimeText.setText("   今天   ");
            } else if (dayOffset == 1) {
                mTimeText.setText("   明天   ");
            } else if (dayOffset == 2) {
                mTimeText.setText("   后天   ");
            } else {
                String timeByString = TimeUtil.getTimeByString(date, "yyMMdd", "MM月dd日");
                mTimeText.setText(timeByString);
            }
            // The tag is the only record of the chosen day; getCurrentSelectDay and
            // getAppointDataDayOffset cast it to Integer, so it must always hold an Integer.
            mTimeText.setTag(dayOffset);
            getPresenter().updateRoomsAppointmentTimeByDay(getCurrentSelectDay());
        }
    };

    public void setPView(PViewMain pView) {
        this.pView = pView;
    }

    public MainViews(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        mHandler = new Handler();
    }

    /**
     * getPwDialog builds the password dialog lazily so it exists before onPause dismisses it;
     * HideMenu clears any masks or menu left open.
     */
    public void onResume() {
        getPwDialog();
        HideMenu();
    }

    /**
     * Stops pending app bar snaps, the loading dialog, the environment timer and queued handler
     * work before dropping the activity and pView references. The password fetch callbacks test
     * mainActivity for null, so once it is nulled they do nothing.
     */
    public void onDestroy() {
        if(appBarLayoutScrollHandler!=null){
            appBarLayoutScrollHandler.removeCallbacksAndMessages(null);
            appBarLayoutScrollHandler=null;
        }
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if(EnvironmentTimeOutChecker!=null)  {
            EnvironmentTimeOutChecker.cancel();
            EnvironmentTimeOutCheckNum = 0;
            EnvironmentTimeOutChecker=null;
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        mainActivity=null;
        pView=null;
        if(mTimeSelectMenu!=null){
            // The picker's listener is detached as well, so a late date choice cannot call into
            // this object.
            if(mTimeSelectMenu.isShowing())  mTimeSelectMenu.dismiss();
            mTimeSelectMenu.setOnTimeSelectListener(null);
            mTimeSelectMenu =null;
        }
    }
    public void onPause() {
        if (mSearchView.isFocusable()) {
            CloseSearchView();
        }
        // getPwDialog may create the dialog here only so that it can be dismissed.
        getPwDialog().dismiss();
    }

    /**
     * Must run first: every later method reads the views bound here, and the adapter, list layout,
     * app bar offset listener and scroll listener are created and attached here once.
     */
    public void findIds() {
        coordinatorLayout = (CoordinatorLayout) mainActivity.findViewById(R.id.coordinatorLayout);
        mListNumText = (TextView) mainActivity.findViewById(R.id.view_homepage_allnumtext);
        mListMsgText = (TextView) mainActivity.findViewById(R.id.view_homepage_msgtext);
        mDrawer = (DrawerLayout) mainActivity.findViewById(R.id.drawer_layout);
        Anchor = (View) mainActivity.findViewById(R.id.home_menu_anchor);
        mBottomMask = (View) mainActivity.findViewById(R.id.home_menu_mask);
        mTopMask = (View) mainActivity.findViewById(R.id.home_menu_topmask);
        mStateLayout = (View) mainActivity.findViewById(R.id.home_menu_statelayout);
        mTypeLayout = (View) mainActivity.findViewById(R.id.home_menu_typelayout);
        mTopDecorateView = (View) mainActivity.findViewById(R.id.home_top_decorate);
        mPositionLayout = (View) mainActivity.findViewById(R.id.home_menu_positionlayout);
        mStateText = (TextView) mainActivity.findViewById(R.id.home_menu_state_text);
        mTypeText = (TextView) mainActivity.findViewById(R.id.home_menu_type_text);
        mPositionText = (TextView) mainActivity.findViewById(R.id.home_menu_position_text);
        mMenuLeftLayout = (View) mainActivity.findViewById(R.id.appmain_control_leftlayout);
        mLineChart = (LineChart) mainActivity.findViewById(R.id.main_top_linechart);
        mAppBarLayout = (AppBarLayout) mainActivity.findViewById(R.id.main_appbarlayout);
        mSearchView = (SearchView) mainActivity.findViewById(R.id.home_menu_searchview);
        mRecyclerView = (RecyclerView) mainActivity.findViewById(R.id.main_recyclerview);
        mTypeLayoutIndicator = (ImageView) mainActivity.findViewById(R.id.home_menu_type_indicator);
        mStateLayoutIndicator = (ImageView) mainActivity.findViewById(R.id.home_menu_state_indicator);
        mPositionLayoutIndicator = (ImageView) mainActivity.findViewById(R.id.home_menu_posotion_indicator);
        mRefreshLayout = (SmartRefreshLayout) mainActivity.findViewById(R.id.refreshlayout);
        mWholeMaskView = (View) mainActivity.findViewById(R.id.maskView);
        mTimeMenu = (View) mainActivity.findViewById(R.id.home_time_menu);
        mTimeText = (TextView) mainActivity.findViewById(R.id.home_time_text);
        mAdapter = new AdapterHomePage(this, mainActivity);
        mAdapter.getFilter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration());
        mAppBarLayout.addOnOffsetChangedListener(appbarOffsetChangedListener);
        mRecyclerView.addOnScrollListener(scrollChangeListener);

        // Puts offset 0 into the day tag so the day getters can cast it from the start.
        onTodayAppointDataUpdate();

        // The top mask consumes every touch and closes the open menu on the first press, so
        // nothing under it receives the gesture.
        mTopMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    HideMenu();
                }
                return true;
            }
        });
        mWholeMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
    }

    /**
     * Resets the day picker label to the first fixed label and the tag to offset 0.
     */
    public void onTodayAppointDataUpdate(){
        mTimeText.setText("   今天   ");
        mTimeText.setTag(0);
    }

    /**
     * Turns the stored offset into a date string through
     * HomePageDaysTimeSelectMenu.getDateByDayOffset and parses it as an int; before findIds binds
     * the text view it falls back to TimeUtil.CurrentDayDetail. Integer.valueOf throws
     * NumberFormatException if the string is not numeric.
     */
    public int getCurrentSelectDay() {
        if (mTimeText == null) {
            return TimeUtil.CurrentDayDetail();
        } else {
            return Integer.valueOf(HomePageDaysTimeSelectMenu.getDateByDayOffset((Integer) mTimeText.getTag()));
        }
    }

    /**
     * Returns 0 before the views are bound, otherwise the offset stored in the tag by
     * onTodayAppointDataUpdate or the picker listener.
     */
    public int getAppointDataDayOffset() {
        if (mTimeText == null) {
            return 0;
        } else{
            return (Integer) mTimeText.getTag();
        }
    }

    /**
     * When the list comes to rest, any queued snap message is dropped and one new one is sent, so
     * the app bar settles once per scroll gesture.
     */
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (appBarLayoutScrollHandler != null) {
                    appBarLayoutScrollHandler.removeCallbacksAndMessages(null);
                    appBarLayoutScrollHandler.sendEmptyMessage(0);
                }
            }
        }
    };


    /**
     * Records the offset for the snap handler and IsAppBarLayoutClosed, and shows the top
     * decoration only at full collapse. Example with a range of 300: offset -300 shows it, while
     * -260 and -100 both hide it.
     */
    private AppBarLayout.OnOffsetChangedListener appbarOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            VerticalOffset = verticalOffset;
            int collapseThreshold = -totalScrollRange;
            int visibility = mTopDecorateView.getVisibility();
            if (verticalOffset < (50 - totalScrollRange)) {//接近完全卷起
                if (verticalOffset == (collapseThreshold)) {//完全卷起来了
                    if (visibility != View.VISIBLE) {
                        mTopDecorateView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (visibility != View.INVISIBLE) {
                        mTopDecorateView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (visibility != View.INVISIBLE) {
                    mTopDecorateView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Snaps a half-open app bar to the nearer end. With a range of 300, offset -100 is above -150
     * and expands, -200 collapses, and 0 or -300 are left alone. Menu clicks clear its queue so it
     * cannot undo their collapse.
     */
    private Handler appBarLayoutScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int totalScrollRange = mAppBarLayout.getTotalScrollRange();
            if (VerticalOffset != 0 && VerticalOffset != -totalScrollRange) {
                if (VerticalOffset > -totalScrollRange / 2) {
                    mAppBarLayout.setExpanded(true, true);
                } else {
                    mAppBarLayout.setExpanded(false, true);
                }
            }
        }
    };
    /**
     * Theme colours must be loaded before OnMenuViewDefaultState paints the headers; setMenuData
     * then builds the filter menu from presenter data.
     */
    public void initViews() {
        MENU_COLOR_DEFAULT = ContextCompat.getColor(mainActivity, R.color.homemenu_color_default);
        MENU_COLOR_SELECTED = ContextCompat.getColor(mainActivity, R.color.homemenu_color_selected);
        OnMenuViewDefaultState();
        initSearView(mSearchView);
        setMenuData();
    }

    /**
     * Builds the dialog once and shows it on the UI thread, so timer and network threads can call
     * this.
     */
    void showLoadingDialog(final String msg){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(mainActivity, "");
            // Dismissal is the shared cancel path: it removes pView's check listener, stops the
            // environment timer and marks any pending password fetch as cancelled, so late replies
            // are dropped.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(mainActivity!=null&&!mainActivity.IsActivityDestroied()){
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(pView!=null)   pView.setRoomUseAuthorityCheckListener(null);
                                if(EnvironmentTimeOutChecker!=null) {
                                    EnvironmentTimeOutChecker.cancel();
                                    EnvironmentTimeOutCheckNum = 0;
                                    EnvironmentTimeOutChecker=null;
                                }
                                if(mPswFetcherTag!=null){
                                    synchronized (mPswFetcherTag) {
                                        mPswFetcherTag.Cancelled=true;
                                    }
                                    mPswFetcherTag=null;
                                }
                            }
                        });
                    }
                }
            });
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
                // The empty-string concatenation turns a null message into the text "null" instead
                // of throwing.
                loadingDialog.setLoadingText(""+msg);
            }
        });
    }

    /**
     * isShowing is read on the calling thread and the dismiss runs on the UI thread; the dismiss
     * also fires the cancel path set up in showLoadingDialog.
     */
    void HideLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Records which filter menu was opened last, so a second tap on the same header closes it
     * instead of reopening it. Non means no menu has been opened yet.
     */
    private MenuType PreMenuClick = MenuType.Non;
    /**
     * Uses mAdapter from findIds right away; the header click handlers use mMenu, which initViews
     * creates.
     */
    public void RegisterListener() {
        mAdapter.setOnItemClickListener(ListItemClick);
        onMenuViewItem(mTypeLayout, mTypeLayoutIndicator, MenuType.TypeMenu);
        onMenuViewItem(mStateLayout, mStateLayoutIndicator, MenuType.StateMenu);
        onMenuViewItem(mPositionLayout, mPositionLayoutIndicator, MenuType.PositionMenu);
        mTopMask.setOnClickListener(MaskClickListener);
        mBottomMask.setOnClickListener(MaskClickListener);
        // Returning false lets SearchView run its own close handling after the left toolbar part
        // is shown again.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mMenuLeftLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuLeftLayout.setVisibility(View.GONE);
                HideMenu();
            }
        });
        // Each finished filter pass recounts the visible rooms for the summary texts.
        mAdapter.getRoomFilter().setOnFilterDoneListener(new AdapterHomePage.onFilterDoneListener() {
            @Override
            public void onFilterDone() {
                onListMsg(mAdapter.getData());
            }
        });
        mAdapter.setPswFetcherListener(pswFetcherListener);
        // Both submitting and typing filter the list; empty text cancels the filter and restores
        // the full room set.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!TextUtils.isEmpty(query)) {
                    mAdapter.getRoomFilter().filter(query);
                } else {
                    mAdapter.getRoomFilter().CancelFilter();
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    mAdapter.getRoomFilter().filter(newText);
                } else {
                    mAdapter.getRoomFilter().CancelFilter();
                }
                return false;
            }
        });
        // A pull reloads both the room list and the chart data; finishRefresh ends the spinner.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getPresenter().refreshListData();
                getPresenter().getChartData(true);
            }
        });
        // If the search field is open, the first tap only closes it. For managers the list and
        // nested scroll are stopped, pending snaps dropped and the bar collapsed with masks; the
        // picker then opens at once if the bar is collapsed, otherwise after SHOW_MENU_DELAY_TIME.
        mTimeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SearchViewVisibility()) {
                    CloseSearchView();
                    return;
                }
                boolean isManager = AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager();
                if (isManager) {
                    mRecyclerView.stopScroll();
                    if (Build.VERSION.SDK_INT >= 21) {
                        mAppBarLayout.stopNestedScroll();
                    }
                    appBarLayoutScrollHandler.removeCallbacksAndMessages(null);
                    AppbarCloseAndShowMask();
                }
                boolean appBarLayoutClosed = IsAppBarLayoutClosed();
                if (appBarLayoutClosed) {
                    showTimeMenu();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTimeMenu();
                        }
                    }, SHOW_MENU_DELAY_TIME);
                }
            }
        });
    }

    /**
     * Built lazily with the header's measured width. A second call while it is open closes it, and
     * its dismissal hides masks through HideMenu.
     */
    private void showTimeMenu() {
        if (mTimeSelectMenu == null) {
            mTimeSelectMenu = new HomePageDaysTimeSelectMenu(mainActivity, mTimeMenu.getMeasuredWidth());
            mTimeSelectMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    HideMenu();
                }
            });
            mTimeSelectMenu.setOnTimeSelectListener(timeSelectListener);
        }
        if (mTimeSelectMenu.isShowing()) {
            mTimeSelectMenu.dismiss();
            return;
        }
        // Centres the popup under the header. Example: header 300 and popup 200 give width 100 and
        // offsetX 5 + 50 = 55; a popup as wide or wider keeps offsetX 5.
        int width = mTimeMenu.getMeasuredWidth() - mTimeSelectMenu.getWidth();
        int offsetX = 5;
        if (width > 5) {
            offsetX = 5 + width / 2;
        }
        mTimeSelectMenu.showAsDropDown(mTimeMenu, offsetX, 5);
    }

    /**
     * Unpacks arguments in a fixed order: callback, room id, old password. ListItemClick and the
     * adapter must pass them in that order.
     */
    private ICallBack pswFetcherListener = new ICallBack() {
        @Override
        public void onBack(Object... args) {
            ICallBack callback = (ICallBack) args[0];
            String id = (String) args[1];
            String oldPsw = (String) args[2];
            getLatestRoomPsw(callback, id, oldPsw);
        }
    };
    /**
     * Tag of the latest password fetch; its Cancelled flag is shared by the network callbacks, the
     * delayed loading dialog, the dialog's dismiss listener and the item click guard.
     */
    private PswFetcherTag mPswFetcherTag = null;
    /**
     * Starts an async room detail request for one id and installs a new tag as current. Whichever
     * of success, failure or dialog dismissal sets Cancelled first owns the outcome, and the
     * others return early.
     */
    private void getLatestRoomPsw(final ICallBack callback, final String id, final String oldPsw) {
        final PswFetcherTag pswFetcherTag = new PswFetcherTag();
        mPswFetcherTag=pswFetcherTag;
        new NetDataProducer<ClassRoomDetailBean>("getRoomDetail")
                .setDataParser(new ObjectDataParser<ClassRoomDetailBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<ClassRoomDetailBean>() {
                        };
                    }
                })
                .setRequestTask(new ClassRoomDetailFetchTask(id))
                .setDataProduceListener(new DataProduceListener<ClassRoomDetailBean>() {
                    @Override
                    public void onSuccess(ParsedData<ClassRoomDetailBean> data) {
                        // The check and the set happen under one lock, so exactly one callback
                        // gets past this point.
                        synchronized (pswFetcherTag) {
                            if (pswFetcherTag.Cancelled) return;
                            pswFetcherTag.Cancelled = true;
                        }
                        if(mainActivity!=null) {
                            if (data.HasError()) {
                                onFail("" + data.getErrorMsg());
                            } else {
                                if (data.hasData()) {
                                    List<ClassRoomDetailBean> rooms = data.getData();
                                    // Only the first returned room detail is used.
                                    onGetLatestPswSuccess(callback, id, rooms.get(0), oldPsw);
                                } else {
                                    onFail("出错了，点击重试");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        synchronized (pswFetcherTag) {
                            if (pswFetcherTag.Cancelled) {
                                return;
                            }
                            pswFetcherTag.Cancelled = true;
                        }
                        if(mainActivity!=null){
                            onGetLatestPswFail(callback, id, errorMsg);
                        }
                    }
                })
                .ProduceData();
        // The loading dialog appears only if the fetch is still open after 500 ms, so fast replies
        // show no dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pswFetcherTag.Cancelled)   showLoadingDialog("获取教室信息中...");
            }
        }, 500);
    }

    /**
     * Runs on mHandler's thread; reporting false to the callback ends the click flow without
     * opening the room.
     */
    private void onGetLatestPswFail(final ICallBack callback, String id, String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HideLoadingDialog();
                if (callback != null) {
                    callback.onBack(false);
                }
                mainActivity.ShowToast("获取教室信息失败了");
            }
        });
    }

    /**
     * Writes the fresh password into both the filtered list and the full list, so changing the
     * filter later keeps the new value; true to the callback then continues to
     * ShowRoomPwdAndGoIntoRoom.
     */
    private void onGetLatestPswSuccess(final ICallBack callback, final String id, final ClassRoomDetailBean crd, final String oldPsw) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HideLoadingDialog();
                if (mAdapter != null) {
                    setLatestPsw(id, crd, oldPsw, mAdapter.getData());
                    setLatestPsw(id, crd, oldPsw, mAdapter.getRooms());
                    if (callback != null) {
                        callback.onBack(true);
                    }
                }
            }
        });
    }

    /**
     * For each room with a matching id, clears HasTestedPwd when DataUtil.isStrEqual finds the
     * stored and fetched passwords different, then copies the fetched one. Example: stored "a" and
     * fetched "b" give HasTestedPwd false and Pwd "b", so the dialog is asked again.
     */
    private void setLatestPsw(String id, ClassRoomDetailBean crd, String oldPsw, List<ClassRoomBean> rooms) {
        if (DataUtil.isNoData(rooms)) {
            return;
        }
        for (ClassRoomBean crb : rooms) {
           // Null rooms, null ids or a null target id are skipped rather than compared.
           if(crb==null||crb.RoomID==null||id==null) continue;
            if (crb.RoomID.equals(id)) {
                if (!DataUtil.isStrEqual(crb.Pwd, crd.Pwd)) {
                    crb.HasTestedPwd = false;
                }
                if (crd != null) {
                    crb.Pwd = crd.Pwd;
                }
            }
        }
    }

    /**
     * Gates run in order: the device control setting must equal 1, FunctionType 4 or 12 is refused
     * with a toast, the socket must have been opened, and a network must exist. Then a password
     * fetch starts unless one is already pending.
     */
    private RecyclerViewItemOnclickListener ListItemClick = new RecyclerViewItemOnclickListener() {
        @Override
        public void onItemClick(View itemView, final int pos) {
            int openUserState = AppContext.getInstance().getSettingsBean().getCanUserDeviceControl();
            boolean open = openUserState == 1;
            if (!open) {
                return;
            }
            // pos indexes the filtered list from getData, which is the list the adapter shows.
            final ClassRoomBean bean = mAdapter.getData().get(pos);
            // Opens the password record table, creating it, and closes it again right away.
            PswRecordDB db = new PswRecordDB(mainActivity);
            db.CreateTable();
            db.closeTable();
            if (bean.FunctionType == 4) {
                mainActivity.ShowToast("办公室区域不能进入");
                return;
            }
            if (bean.FunctionType == 12) {
                mainActivity.ShowToast("办公室区域不能进入");
                return;
            }
            boolean hasBeenOpened = AppSocketManager.getInstance().HasBeenOpened();
            if (!hasBeenOpened) {
                mainActivity.ShowToast("未连接成功，请稍后");
                return;
            }
            if (!NetworkStateUtil.HasNet(mainActivity)) {
                mainActivity.ShowToast("无可用网络");
                return;
            }
            if (null != pswFetcherListener) {
                // A fetch that is still running, with a tag present and not cancelled, makes
                // further taps do nothing until it finishes or is dismissed.
                if (mPswFetcherTag == null || mPswFetcherTag.Cancelled) {
                    ICallBack callBack = new ICallBack() {
                        @Override
                        public void onBack(Object... args) {
                            // Only a successful fetch continues to the password and environment
                            // steps.
                            if ((Boolean) args[0]) { //密码获取成功
                                ShowRoomPwdAndGoIntoRoom(bean, pos);
                            }
                        }
                    };
                    pswFetcherListener.onBack(callBack, bean.RoomID, bean.Pwd);
                }
            }
        }

    };
    /**
     * Tapping either mask closes the menu, and also the search field if it is open.
     */
    private View.OnClickListener MaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HideMenu();
            if (!SearchViewVisibility()) {
                CloseSearchView();
            }
        }
    };

    /**
     * One dialog instance is shared by all rooms; its show and input listeners are replaced on
     * each use.
     */
    public NumberPswDialog getPwDialog() {
        if (mPwDialog == null) {
            mPwDialog = new NumberPswDialog(mainActivity);
        }
        return mPwDialog;
    }

    private NumberPswDialog mPwDialog;
    /**
     * Skips the dialog when the password was already verified, when the room has no password, or
     * for managers. Otherwise, a match records the entry, marks the room as verified, refreshes
     * the list, closes the dialog after 150 ms and starts the environment check after 1000 ms. A
     * mismatch leaves the dialog open with a warning.
     */
    private void ShowRoomPwdAndGoIntoRoom(final ClassRoomBean bean, final int pos) {
        if (bean.HasTestedPwd) {
            CheckRoomEnvironment(bean);
            return;
        }
        if (TextUtils.isEmpty(bean.Pwd)) {
            CheckRoomEnvironment(bean);
            return;
        }
        if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager()){
            CheckRoomEnvironment(bean);
            return;
        }
        // Set before show so the title, cleared input and prompt apply to this showing.
        getPwDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getPwDialog().setTitleText("" + bean.Name);
                getPwDialog().clearPsw();
                getPwDialog().setNormalMsg("请输入教室密钥");
            }
        });
        getPwDialog().show();
        getPwDialog().setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String str) {
                // Compares with the concatenated password, so a null Pwd is compared as the text
                // "null".
                if (str.equals("" + bean.Pwd)) {
                    //密码正确，记录
                    getPwDialog().setNormalMsg("输入正确");
                    AdapterHomePage.savePswInputRecord(mainActivity, bean.Pwd, bean.RoomID);
                    bean.HasTestedPwd = true;
                    mAdapter.notifyDataSetChanged();
                    getPwDialog().HideKeyBord();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPwDialog().dismiss();
                        }
                    }, 150);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CheckRoomEnvironment(bean);
                        }
                    }, 1000);
                } else {
                    getPwDialog().setWarningMsg("密钥输入错误");
                }
            }
        });
    }

    /**
     * Tick count for the environment timeout; reset whenever the timer stops.
     */
    private int EnvironmentTimeOutCheckNum = 0;
    /**
     * At most one timer at a time: a new check cancels the previous one, and dismissal or
     * onDestroy cancels and nulls it.
     */
    private Timer EnvironmentTimeOutChecker = null;
    /**
     * Shows the loading dialog, starts a timeout timer, installs a one-shot result listener on
     * pView, then sends the enter-room message.
     */
    private void CheckRoomEnvironment(final ClassRoomBean bean) {
        showLoadingDialog("检测教室环境中...");
        if (EnvironmentTimeOutChecker != null) {
            EnvironmentTimeOutChecker.cancel();
        }
        EnvironmentTimeOutChecker = new Timer();
        // First tick after 100 ms, then one each second. A tick while the dialog is showing counts
        // up; the post-increment test is first true when the count is 18, about 100 + 18 × 1000 =
        // 18,100 ms in, and it gives up with a toast. If the dialog is gone, the timer stops
        // itself.
        EnvironmentTimeOutChecker.schedule(new TimerTask() {
            @Override
            public void run() {
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    boolean timeOut = EnvironmentTimeOutCheckNum++ >= 18;
                    if (timeOut) {
                        pView.setRoomUseAuthorityCheckListener(null);
                        if (EnvironmentTimeOutChecker != null) {
                            EnvironmentTimeOutChecker.cancel();
                        }
                        EnvironmentTimeOutCheckNum = 0;
                        loadingDialog.dismiss();
                        mainActivity.ShowToast("检测失败，请稍后再试");
                    }
                } else {
                    if (EnvironmentTimeOutChecker != null) {
                        EnvironmentTimeOutChecker.cancel();
                    }
                    EnvironmentTimeOutCheckNum = 0;
                }
            }
        }, 100, 1000);

        // args[0] is a Boolean pass flag. On failure, args[1] is an optional String: a message is
        // shown and logged, while null is reported as the room being in use. The listener removes
        // itself first, so only one reply is handled.
        pView.setRoomUseAuthorityCheckListener(new ICallBack() {
            @Override
            public void onBack(final Object... args) {
                pView.setRoomUseAuthorityCheckListener(null);
                if ((Boolean) args[0]) { //检测通过
                    // Hiding the dialog at 20 ms also fires the dismiss path that stops the timer;
                    // the room opens at 200 ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HideLoadingDialog();
                        }
                    }, 20);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getToRoomDetail(bean.RoomID, bean.RoomType, bean.RoomStatus, bean.FunctionType, bean.TerminalType, bean.ClusterIp);
                        }
                    }, 200);
                } else {
                    final String args1 = (String) args[1];
                    if (args1 != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HideLoadingDialog();
                                mainActivity.ShowToast("检测失败，请稍后再试:" + args1);
                                Logger.e(tag, args1);
                                ExceptionLogger.log(tag,args1);
                            }
                        }, 20);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HideLoadingDialog();
                                mainActivity.ShowToast("当前教室已被使用，无法访问");
                            }
                        }, 20);
                    }
                }
            }
        });
        // The listener is set before the message leaves, so a quick 14/4053 reply is not missed.
        ClassRoomPresenter.SendEnterRoomMessage(bean.RoomID);
    }


    /**
     * Plays the click sound if the setting allows it, packs the room fields into extras, and picks
     * ActivityClassRoom57 only when AppConstant.SOCKET_API_NEW_VERSION is set and roomType is 2,
     * otherwise ActivityClassRoom.
     */
    private void getToRoomDetail(String id, int roomType, int roomStatus, int functionType, int terminalType, String ip) {
        if (AppContext.getInstance().soundWhileEnterRoom()) {
            ClickSound.getInstance().PlayClickSound();
        }
        Intent intent = new Intent();
        intent.putExtra("RoomId", id);
        intent.putExtra("RoomType", roomType);
        intent.putExtra("RoomStatus", roomStatus);
        intent.putExtra("FunctionType", functionType);
        intent.putExtra("TerminalType", terminalType);
        intent.putExtra("ClusterIp", ip);
        if (AppConstant.SOCKET_API_NEW_VERSION && roomType == 2) {
            intent.setClass(mainActivity, ActivityClassRoom57.class);
        } else {
            intent.setClass(mainActivity, ActivityClassRoom.class);
        }
        mainActivity.startActivity(intent);
    }

    /**
     * Shortens header captions: "ABCDEF" becomes "ABCD..", a four-character text is kept, and null
     * gives an empty string.
     */
    private String getMenuText(String str) {
        if (str == null) {
            return "";
        }
        if (str.length() > 4) {
            return str.substring(0, 4) + "..";
        } else {
            return str;
        }
    }

    /**
     * Saves the menu's current type, state and address as the remembered selection, then searches
     * only when an address with a non-empty Address is present. type and state must be non-null
     * and carry a HomeMenuTagBean in DataTag, or the casts and field reads throw.
     */
    public void onCurrentSearch() {
        HomeMenuBean type = mMenu.getCurrentType();
        HomeMenuBean state = mMenu.getCurrentState();
        HomeMenuBean address = mMenu.getCurrentAddress();
        PreType = type;
        PreState = state;
        PrePosition = address;
        HomeMenuTagBean mStaBean = (HomeMenuTagBean) state.DataTag;//状态
        HomeMenuTagBean mTypBean = (HomeMenuTagBean) type.DataTag;//类型
        int roomType = mTypBean.RoomType;
        int roomState = mStaBean.RoomState;
        String roomAddress = "";
        if (address != null) {
            HomeMenuTagBean mAddrBean = (HomeMenuTagBean) address.DataTag;//地址
            if (mAddrBean != null) {
                roomAddress = mAddrBean.Address;
                if (!TextUtils.isEmpty(roomAddress)) {
                    getPresenter().onSearch(roomType, roomState, roomAddress);
                    Logger.e("onSearch",roomType+"/"+roomState+"/"+roomAddress);
                }
            }
        } else {
            Logger.e("onSearch","address == null");
        }

    }

    /**
     * Binds the user views on the first call only. Concatenation with "" shows null fields as
     * "null", and the day picker header is shown only when the appointment feature is on.
     */
    public void setUserViewData() {
        UserInfoBean user = AppContext.getInstance().getUserInfo();
        if (mUserHead == null) {
            mUserHead = (SimpleDraweeView) mainActivity.findViewById(R.id.user_headimage);
            mMenuUserHead = (SimpleDraweeView) mainActivity.findViewById(R.id.home_ichead_position);
            mUserNameText = (TextView) mainActivity.findViewById(R.id.user_nametextview);
            mUserIdText = (TextView) mainActivity.findViewById(R.id.user_idtextview);
        }
        if (user != null) {
            String photoPath = user.PhotoPath + "";
            mUserHead.setImageURI(photoPath);
            mMenuUserHead.setImageURI(photoPath);
            mUserNameText.setText(user.UserName + "");
            mUserIdText.setText(user.UserID + "");
        }
        boolean hasAppointFeture = AppContext.getInstance().showAppointmentFeature();
        if (!hasAppointFeture) {
            mTimeMenu.setVisibility(View.GONE);
        } else {
            mTimeMenu.setVisibility(View.VISIBLE);
        }

    }

    private enum MenuType {
        Non, TypeMenu, StateMenu, PositionMenu
    }

    /**
     * Each click stops list and nested scrolling, drops pending snaps, resets all headers,
     * collapses the bar with masks, and closes the menu if the same header is tapped while it is
     * open. Otherwise it highlights this header and shows the chosen menu now or after
     * SHOW_MENU_DELAY_TIME.
     */
    private void onMenuViewItem(final View view, final ImageView upOrDownIndicator, final MenuType menuType) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.stopScroll();
                if (Build.VERSION.SDK_INT >= 21) {
                    mAppBarLayout.stopNestedScroll();
                }
                // Without this, a queued snap could expand the bar again right after
                // AppbarCloseAndShowMask collapses it.
                appBarLayoutScrollHandler.removeCallbacksAndMessages(null);
                OnMenuViewDefaultState();
                AppbarCloseAndShowMask();
                if (mMenu.isShowing()) {
                    if(PreMenuClick == menuType){
                        // The masks shown just above are hidden again here along with the menu.
                        HideMenu();
                        return;
                    }
                }
                onMenuViewClickToShow(v, upOrDownIndicator);
                switch (menuType) {
                    case StateMenu:
                        if (IsAppBarLayoutClosed()) {
                            mMenu.ShowStateMenu(Anchor);
                            whenShowMenu();
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMenu.ShowStateMenu(Anchor);
                                    whenShowMenu();
                                }
                            }, SHOW_MENU_DELAY_TIME);
                        }
                        break;
                    case TypeMenu:
                        if (IsAppBarLayoutClosed()) {
                            mMenu.ShowTypeMenu(Anchor);
                            whenShowMenu();
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMenu.ShowTypeMenu(Anchor);
                                }
                            }, SHOW_MENU_DELAY_TIME);
                        }
                        break;
                    case PositionMenu:
                        if (IsAppBarLayoutClosed()) {
                            mMenu.ShowPositionMenu(Anchor);
                            whenShowMenu();
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMenu.ShowPositionMenu(Anchor);
                                    whenShowMenu();
                                }
                            }, SHOW_MENU_DELAY_TIME);
                        }
                        break;
                }
                // Recorded at click time, even when the menu itself appears later from the delayed
                // post.
                PreMenuClick = menuType;
            }

        });
    }

    private void whenShowMenu(){
    }



    /**
     * Uses the last offset reported by the listener rather than asking the bar, so it is only as
     * fresh as the latest onOffsetChanged call.
     */
    private boolean IsAppBarLayoutClosed() {
        boolean layoutClosed = false;
        int totalScrollRange = mAppBarLayout.getTotalScrollRange();
        if (VerticalOffset == -totalScrollRange) {
            layoutClosed = true;
        }
        return layoutClosed;
    }

    /**
     * Collapses without animation and shows both masks, which catch taps above and below the open
     * menu.
     */
    private void AppbarCloseAndShowMask() {
        mAppBarLayout.setExpanded(false, false);
        mBottomMask.setVisibility(View.VISIBLE);
        mTopMask.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the drawer closed while a menu is open so it cannot be swiped out; HideMenu unlocks
     * it.
     */
    private void onMenuViewClickToShow(View itemView, ImageView indicator) {
        itemView.setBackgroundColor(MENU_COLOR_SELECTED);
        indicator.setBackgroundResource(R.mipmap.ic_up);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Each menu list must be non-empty, because its first item becomes the default selection; the
     * position list is requested with a null argument.
     */
    private void setMenuData() {
        mMenu = new HomePageMenu(mainActivity);
        mMenu.setTypeData(getPresenter().getTypeMenuData());
        mMenu.setStateData(getPresenter().getStateMenuData());
        mMenu.setPositionData(getPresenter().getPositionMenuData(null));

        mMenu.setSelectListener(MenuSelectListener);
        PreState = mMenu.getStateData().get(0);
        PreType = mMenu.getTypeData().get(0);
        PrePosition = mMenu.getPositionData().get(0);
        onMenuSelected();
    }

    private void onMenuSelected() {
        mMenu.setCurrentSelected(PreType, PreState, PrePosition);
    }

    /**
     * Every choice re-runs onCurrentSearch with all three current selections, then sets the header
     * caption: the 全部 item restores the header's generic word, and any other item shows its text
     * through getMenuText.
     */
    private HomePageMenu.HomeMenuSelectListener MenuSelectListener = new HomePageMenu.HomeMenuSelectListener() {
        @Override
        public void onTypeSelected(HomeMenuBean type) {
            onCurrentSearch();
            String str = "";
            if (type.MenuText != null) {
                str = type.MenuText.equals("全部") ? "类型" : getMenuText(type.MenuText);
            }
            mTypeText.setText(str);
            HideMenu();
        }

        @Override
        public void onStateSelected(HomeMenuBean state) {
            onCurrentSearch();
            String str = "";
            if (state.MenuText != null) {
                str = state.MenuText.equals("全部") ? "状态"
                        : ((HomeMenuTagBean) state.DataTag).RoomState == 5 ? getMenuText(state.MenuText) : getMenuText(state.MenuText);
            }
            mStateText.setText(str);
            HideMenu();
        }

        @Override
        public void onPositionSelected(HomeMenuBean position) {
            onCurrentSearch();
            String str = "";
            if (position.MenuText != null) {
                str = position.MenuText.equals("全部") ? "地点" : getMenuText(position.MenuText);
            }
            mPositionText.setText(str);
            HideMenu();
        }
    };

    /**
     * Can be called when nothing is open; the masks are hidden either way, and only an open menu
     * also unlocks the drawer, resets the header look and is dismissed.
     */
    public void HideMenu() {
        if (mMenu != null && mMenu.isShowing()) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            OnMenuViewDefaultState();
            mBottomMask.setVisibility(View.GONE);
            mTopMask.setVisibility(View.GONE);
            mMenu.dismiss();
        } else {
            mBottomMask.setVisibility(View.GONE);
            mTopMask.setVisibility(View.GONE);
        }

    }

    /**
     * Gives all three headers the default colour and downward arrows; it is called before a menu
     * opens and when one closes.
     */
    private void OnMenuViewDefaultState() {
        mTypeLayout.setBackgroundColor(MENU_COLOR_DEFAULT);
        mStateLayout.setBackgroundColor(MENU_COLOR_DEFAULT);
        mPositionLayout.setBackgroundColor(MENU_COLOR_DEFAULT);
        mTypeLayoutIndicator.setBackgroundResource(R.mipmap.ic_down);
        mStateLayoutIndicator.setBackgroundResource(R.mipmap.ic_down);
        mPositionLayoutIndicator.setBackgroundResource(R.mipmap.ic_down);
    }

    /**
     * Restyles SearchView's inner views, found by their support library ids, and sets the cursor
     * drawable through reflection on TextView's private mCursorDrawableRes field. If that field is
     * missing or inaccessible, the exception is printed and the default cursor stays.
     */
    private void initSearView(SearchView searchView) {
        ImageView searchBtn = (ImageView) searchView.findViewById(R.id.search_button);
        View searchPlate = (View) searchView.findViewById(R.id.search_bar);
        ImageView searchGoBtn = (ImageView) searchView.findViewById(R.id.search_go_btn);
        ImageView closeBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView voiceBtn = (ImageView) searchView.findViewById(R.id.search_voice_btn);
        ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        TextView searchTextView = (TextView) mSearchView.findViewById(R.id.search_src_text);
        searchBtn.setImageResource(R.mipmap.ic_search);
        if (searchTextView != null) {
            searchTextView.setTextSize(17);
            searchTextView.setTextColor(Color.WHITE);
            searchTextView.setHintTextColor(Color.parseColor("#44ffffff"));
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchTextView, R.drawable.shape_searchview_cursor_color);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * True while the search icon is visible, meaning the search field is collapsed; false while
     * the field is open.
     */
    public boolean SearchViewVisibility() {
        View searchBtn = mSearchView.findViewById(R.id.search_button);
        int visibility = searchBtn.getVisibility();
        return visibility == View.VISIBLE;
    }

    /**
     * Clears the query without submitting, then calls SearchView's private onCloseClicked by
     * reflection; returns false if the method cannot be found or invoked.
     */
    public boolean CloseSearchView() {
        try {
            mSearchView.setQuery("", false);
            //通过反射调用 SearchView 的 onCloseClicked 关闭搜索框
            Method method = mSearchView.getClass().getDeclaredMethod("onCloseClicked");
            method.setAccessible(true);
            method.invoke(mSearchView);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void finishRefresh() {
        // The argument is a delay in milliseconds before the refresh header finishes.
        mRefreshLayout.finishRefresh(50);
    }

    /**
     * A null list leaves the texts unchanged. Example: rooms with (HardWareStatus 2, RoomStatus
     * 1), (0, 0), (0, 1) and (0, 3) count one error, one off and one on. The fourth is counted
     * only in the total of 4, because the error test comes first and other statuses fall through.
     */
    public void onListMsg(List<ClassRoomBean> list) {
        if (list != null) {
            int onNum = 0;
            int offNum = 0;
            int errorNum = 0;
            for (ClassRoomBean bean : list) {
                if ((bean.HardWareStatus == 2) || (bean.RoomStatus == 2)) {
                    errorNum++;
                } else {
                    if (bean.RoomStatus == 0) {
                        offNum++;
                    } else if (bean.RoomStatus == 1) {
                        onNum++;
                    }
                }
            }
            mListNumText.setText("共发现" + list.size() + "项");
            mListMsgText.setText("开启" + onNum + "  " + "关闭" + offNum + "  " + "故障" + errorNum);
        }
    }

    /**
     * Delegates to the activity, so it needs mainActivity, which onDestroy sets to null.
     */
    private MainPresenter getPresenter() {
        return mainActivity.getPresenter();
    }


    /**
     * One tag per password fetch; callbacks lock on the tag object itself, so separate fetches do
     * not block each other.
     */
    private class PswFetcherTag {
        /**
         * Declared volatile because the delayed loading dialog runnable and the item click guard
         * read it without taking the lock.
         */
        volatile Boolean Cancelled = false;
    }
}
