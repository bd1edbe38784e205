/*
 * Runs the main screen shown after login, pairing MainViews and PViewMain with a MainPresenter and
 * wrapping them in a navigation drawer whose menu depends on the user's role. onCreate builds
 * these objects and attaches the view to the presenter before the overridden setup hooks run.
 * Those hooks wire the toolbar and drawer, choose which features show, and either ask the
 * presenter for the server or block parents and students with a dialog. Unread-appointment badges
 * are refreshed by background fetch tasks whenever the drawer opens or the screen resumes. Screens
 * launched for result report back through onActivityResult, where the result code picks the
 * refresh to run.
 */
package com.zenreren.iotdevice2.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.BasicPlatformBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.requesttasks.UserAppointUnReadedNumFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.WaitReviewAppointNumFetchTask;
import com.zenreren.iotdevice2.presenter.ClassRoomPresenter;
import com.zenreren.iotdevice2.presenter.IViewMain;
import com.zenreren.iotdevice2.presenter.MainPresenter;
import com.zenreren.iotdevice2.ui.ActivityAboutUs;
import com.zenreren.iotdevice2.ui.ActivityAppSetting;
import com.zenreren.iotdevice2.ui.ActivityDevicesData;
import com.zenreren.iotdevice2.ui.ActivityIpSetting;
import com.zenreren.iotdevice2.ui.ActivityMyAppoints;
import com.zenreren.iotdevice2.ui.ActivityMyReviews;
import com.zenreren.iotdevice2.ui.ActivitySchoolChoose;
import com.zenreren.iotdevice2.ui.ActivityTimeSetting;
import com.zenreren.iotdevice2.ui.ActivityWithWebView;
import com.zenreren.iotdevice2.ui.MainViews;
import com.zenreren.iotdevice2.ui.PViewMain;
import com.zenreren.iotdevice2.ui.base.MvpUiSwitchActivity;
import com.zenreren.iotdevice2.utils.ClickSound;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.DisPlayUtil;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.weidges.PercentLinearLayout;
import com.zenreren.iotdevice2.weidges.UiUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Plugs IViewMain and MainPresenter into the MVP base activity and serves as the listener for both
 * drawer items and the device-data shortcut image.
 */
public class MainActivity extends MvpUiSwitchActivity<IViewMain, MainPresenter> implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Every startActivityForResult here uses this same request code, so onActivityResult can only
     * tell the child screens apart by their result codes (102, 105, 106, 107, 109, 120, 121).
     */
    public final static int REQUEST_CODE = 101;
    private String tag = "MainActivity";
    private NavigationView navigationView;
    /**
     * Red dot toggled by both badge refreshes: VISIBLE when a count is non-zero, INVISIBLE (not
     * GONE, so it keeps its space) when the count is zero.
     */
    public View redRemindView;

    /**
     * AppointmentReviewItem and UserAppointsItem are assigned in setMenuView, and the badge
     * callbacks dereference them, so setMenuView must run before any unread-count refresh delivers
     * its result.
     */
    private MenuItem AppointmentReviewItem;
    private MenuItem UserAppointsItem;
    private MenuItem SchoolChooseItem;
    /**
     * mViews holds the widgets and pView is the view object given to the presenter; both are
     * created in onCreate and used by nearly every lifecycle method below.
     */
    public MainViews mViews;
    public PViewMain pView;
    /**
     * Created on the UI thread in onCreate, so runnables posted to it run on the UI thread; the
     * school-switch result uses it to come back from a worker thread.
     */
    public Handler mHandler;
    Toolbar toolbar;
    private DrawerLayout mDrawer;
    private ImageView mImageGotoDevice;
    private PercentLinearLayout mChart;


    /**
     * audio is fetched in findViewIds and used only by onKeyDown. hasInit makes the drawer layout
     * tuning in onWindowFocusChanged run once.
     */
    private AudioManager audio = null;
    private Boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mViews, pView, the handler and the presenter's view are all set up before
        // super.onCreate, because the overridden hooks below dereference mViews and pView and need
        // them to exist whenever they are called.
        AppConstant.loginSuccess = true;
        mViews = new MainViews(this);
        pView = new PViewMain(this,mViews);
        mViews.setPView(pView);
        mHandler = new Handler();
        (getPresenter()).AttachView(pView);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewIds() {
        // Resolves the widgets held by MainViews first, then the toolbar and drawer widgets owned
        // directly by this activity.
        super.findViewIds();
        mViews.findIds();

        redRemindView = findViewById(R.id.red_remind);
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        // Blank titles are set both on the toolbar and on the support action bar, so no title text
        // shows in the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        StatusBarCompat.compat(this, getToolBarColor());
        getSupportActionBar().setTitle(" ");
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
        // Drawer width is two thirds of the window width; the multiply comes before the integer
        // divide, so a 1080 px window gives 720 px and a 1000 px window gives 666 px.
        layoutParams.width = AppContext.getInstance().getWindowWidth()*2/3;
        navigationView.setLayoutParams(layoutParams);
        // The toggle links the drawer to the toolbar and syncState matches its indicator to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        setIconPath();//设置图标的路径
        // setIconPath has just set ic_head, but this line clears the navigation icon, so the
        // toolbar ends up with no navigation icon and the avatar view below is what opens the
        // drawer.
        toolbar.setNavigationIcon(null);

        // Tapping the avatar opens the drawer from the start edge.
        SimpleDraweeView home_ichead_position = (SimpleDraweeView) findViewById(R.id.home_ichead_position);
        home_ichead_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openDrawer(GravityCompat.START);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes menu icons draw in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);

        // The school-choice item's visibility is set later by setSchoolChooseMenu from the number
        // of platforms.
        SchoolChooseItem = navigationView.getMenu().findItem(R.id.nav_shcoolChoose);

        // The device shortcut image and the chart layout are made visible for managers only, in
        // initData.
        mImageGotoDevice = (ImageView) findViewById(R.id.image_gotoDevice);
        mChart = (PercentLinearLayout) findViewById(R.id.home_top_chartlayout);

        // While the drawer slides, the search view is closed whenever SearchViewVisibility()
        // returns false, which is the same test onBackPress and onClick use before closing it.
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if(mViews!=null){
                    if(!mViews.SearchViewVisibility()){
                        mViews.CloseSearchView();
                    }
                }
            }

            // Each time the drawer finishes opening, the unread badge for the user's role is
            // fetched again.
            @Override
            public void onDrawerOpened(View drawerView) {
                updateRemindView();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
       // The returned instance is ignored; the call only creates the ClickSound singleton early.
       ClickSound.getInstance();//类进行加载
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    /**
     * Volume keys change the music stream with the system volume UI and a feedback sound, and
     * return true so the default key handling does not also run; all other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Sets the toolbar navigation icon to ic_head; findViewIds clears it again right after this
     * call.
     */
    private void setIconPath() {
        toolbar.setNavigationIcon(R.mipmap.ic_head);
    }

    //每次打开侧栏都会刷新未读角标
    //如果有更改 在onActivityResult 里面 进行判断
    public void updateAppointmentReviewUnReadNum() {
        // Any earlier review-count task is cancelled and the field is cleared before a new task is
        // started, so the field only ever refers to the latest fetch.
        if(waitReviewAppointNumFetchTask !=null){
            waitReviewAppointNumFetchTask.cancel();
            waitReviewAppointNumFetchTask = null;
        }

        waitReviewAppointNumFetchTask = new WaitReviewAppointNumFetchTask();
        waitReviewAppointNumFetchTask.fetch(new ICallBack() {
            @Override
            public void onBack(Object... data) {
                Log.e("RequestLogBean", "updateUserAppointsUnReadNum back:"+data.toString());
                // The callback must deliver an Integer as its first element; the cast fails on
                // anything else.
                final int count = (int) data[0];
                //其实就是想更新一下UI 所以isDestroied是true就不进行下面操作
                if(!IsActivityDestroied()){
                    // UI changes are posted to the UI thread, and only when the activity is not
                    // destroyed, because the callback's thread is not controlled here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A count of 0 hides the badge and the red dot; counts 1 to 9 show the
                            // number (5 shows "5"); anything higher shows "9+" (12 shows "9+").
                            if(count==0){
                                Gone(AppointmentReviewItem.getActionView());
                                redRemindView.setVisibility(View.INVISIBLE);

                            }else {
                                redRemindView.setVisibility(View.VISIBLE);
                                Show(AppointmentReviewItem.getActionView());
                                TextView mRemainIndicator = (TextView) AppointmentReviewItem.getActionView().findViewById(R.id.menu_read_remind_text);
                                if (count <= 9) {
                                    mRemainIndicator.setText(count + "");
                                } else {
                                    mRemainIndicator.setText("9+");
                                }
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * The current review-count fetch; it is replaced on every refresh.
     */
    private WaitReviewAppointNumFetchTask waitReviewAppointNumFetchTask;

    /**
     * Managers get the count of appointments waiting for their review, and everyone else gets
     * their own unread appointments; called when the drawer opens and in onResume.
     */
    public void updateRemindView(){

        if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager()){
            updateAppointmentReviewUnReadNum();
        }else {
            updateUserAppointsUnReadNum();
        }

    }
    /**
     * The current fetch for the user's own unread appointments; it is replaced on every refresh.
     */
    private UserAppointUnReadedNumFetchTask userAppointUnReadedNumFetchTask;

    /**
     * Same steps as the review-count refresh, but the badge goes on UserAppointsItem.
     */
    public void updateUserAppointsUnReadNum() {

        if(userAppointUnReadedNumFetchTask !=null){
            userAppointUnReadedNumFetchTask.cancel();
            userAppointUnReadedNumFetchTask = null;
        }

       userAppointUnReadedNumFetchTask = new UserAppointUnReadedNumFetchTask();
        userAppointUnReadedNumFetchTask.fetch(new ICallBack() {
            @Override
            public void onBack(Object... data) {
                // Like the review callback, this expects an Integer in data[0], and its display
                // follows the same rules (0 hides, 1 to 9 shown, above 9 shows "9+").
                final int count = (int) data[0];
                //其实就是想更新一下UI 所以isDestroied是true就不进行下面操作
                if(!IsActivityDestroied()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(count==0){
                               Gone(UserAppointsItem.getActionView());
                               redRemindView.setVisibility(View.INVISIBLE);
                            }else {
                                redRemindView.setVisibility(View.VISIBLE);
                                Show(UserAppointsItem.getActionView());
                                TextView mRemainIndicator = (TextView) UserAppointsItem.getActionView().findViewById(R.id.menu_read_remind_text);
                                if (count <= 9) {
                                    mRemainIndicator.setText(count + "");
                                } else {
                                    mRemainIndicator.setText("9+");
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Widget listeners are attached through MainViews after the base class registers its own.
     */
    @Override
    protected void registerListener() {
        super.registerListener();
        mViews.RegisterListener();
    }

    /**
     * Sets up data in this order: views, presenter login hook, role-based menu, then the loading
     * view. Managers also get the device shortcut and chart. Parents and students get a blocking
     * dialog whose button logs out and closes the app; all other roles go on to fetch the
     * education bureau server through the presenter.
     */
    @Override
    protected void initData() {
        super.initData();
        mViews.initViews();
        (getPresenter()).onLoginSuccess();
        setMenuView();
        ShowLoadingView();
        if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager()){
            mImageGotoDevice.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.VISIBLE);
        }
        mImageGotoDevice.setOnClickListener(this);
        // The server fetch is skipped for parent and student accounts, so for them the screen
        // never loads data beyond this dialog.
        if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isParent()||
                AppContext.getInstance().getPersistentDataCenter().getUserInfo().isStudent()){
            //家长或学生身份 无权限使用
            AppDialog = UiUtils.showSysDialog(MainActivity.this, "", "非教师或管理员，无权限使用", false, "确定", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onLogOut();
                }
            }, null);
            AppDialog.show();
        }else {
            (getPresenter()).onGetEducationBureauServer();//获取端服务器
        }
    }

    /**
     * Stores the two badge items, then, only when the appointment feature is enabled, shows the
     * review and time-setting items for managers or the own-appointments item for teachers. Any
     * other role keeps the visibility defined in the menu resource.
     */
    public void setMenuView(){
        MenuItem mRemainIndicator_my_Appointment = navigationView.getMenu().findItem(R.id.nav_myAppointment);
        MenuItem mRemainIndicator_my_Review = navigationView.getMenu().findItem(R.id.nav_reviewAppointment);
        MenuItem appointment_time_setting = navigationView.getMenu().findItem(R.id.nav_appointment_time_setting);

        // Both fields are assigned even when the appointment feature is off, so the badge
        // callbacks always find the menu items set.
        AppointmentReviewItem = mRemainIndicator_my_Review;
        UserAppointsItem = mRemainIndicator_my_Appointment;
        //不展示 和 老师/管理的展示就不一样了
        if(AppContext.getInstance().showAppointmentFeature()){
            // The badge view starts hidden and is shown only after a fetch returns a non-zero
            // count.
            if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager()){
                mRemainIndicator_my_Review.setVisible(true);
                mRemainIndicator_my_Appointment.setVisible(false);
                appointment_time_setting.setVisible(true);

                Gone(AppointmentReviewItem.getActionView());
            }else if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isTeacher()){
                mRemainIndicator_my_Appointment.setVisible(true);
                mRemainIndicator_my_Review.setVisible(false);
                appointment_time_setting.setVisible(false);

                Gone(mRemainIndicator_my_Appointment.getActionView());
            }
        }
    }
    /**
     * Hook used by the MVP base class to obtain this screen's presenter.
     */
    @Override
    protected MainPresenter CreatePresenter() {
        return new MainPresenter(this);
    }

    /**
     * Drawer sizing needs measured heights and widths, which are only reliable once the window has
     * focus after layout; hasInit stops this from running on later focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus&&!hasInit) {
            setLogoutButtonPosition();
            resetItemLayout(navigationView);
            mViews.setUserViewData();
            hasInit = true;
        }
    }

    /**
     * The home button opens the drawer, and the item is still passed to the superclass for its
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            mDrawer.openDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pushes the logout button up by a bottom margin equal to half the height left over in the
     * drawer, with a minimum of 30 dp, and sets the button height to three times its text size.
     */
    private void setLogoutButtonPosition() {
        NavigationView nv = (NavigationView) findViewById(R.id.nav_view);
        nv.setNavigationItemSelectedListener(this);
        // NaviHeight is the drawer's measured height; BlankHeight is never changed and stays 0 in
        // the sum below.
        int NaviHeight = nv.getMeasuredHeight();
        int BlockHeight = 0;//分隔栏控件高度
        int BlankHeight = 0;//分隔线高度
        int ButtonHeight = 0;//退出按钮高度
        // Direct children of the drawer are scanned: a Button supplies ButtonHeight, and each
        // visible ViewGroup contributes the heights of its child ViewGroups.
        for (int i = 0; i < nv.getChildCount(); i++) {
            int groupHeight;
            View group = nv.getChildAt(i);
            groupHeight = group.getMeasuredHeight();
            if (group instanceof Button) {
                ButtonHeight = groupHeight;
            } else if(group instanceof  ViewGroup){
                if(group.getVisibility()==View.VISIBLE){

                    ViewGroup viewGroup = (ViewGroup) group;
                    for(int j=0;j<viewGroup.getChildCount();j++){
                        View view = viewGroup.getChildAt(j);
                        if(view instanceof  ViewGroup){
                            ViewGroup cell = (ViewGroup) view;
                            // Only child ViewGroups with exactly two children are added to
                            // BlockHeight.
                            if(cell.getChildCount()==2){
                                BlockHeight += cell.getMeasuredHeight();
                            }
                        }
                    }
                }
            }
        }
        // The header height is added so BlockHeight covers everything above the button.
        int headerHeight = findViewById(R.id.nav_header_mainlayout).getMeasuredHeight();
        BlockHeight+=headerHeight;

        // Example: NaviHeight 1600, BlockHeight 900 and ButtonHeight 100 give (1600 - 1000) / 2 =
        // 300 px.
        int margin = (NaviHeight - (BlankHeight + BlockHeight + ButtonHeight)) / 2;
        int mHeight = DisPlayUtil.dip2px(this, 30);
        // A margin at or below 30 dp, including a negative one when the content is taller than the
        // drawer, becomes exactly 30 dp.
        if (margin <= mHeight) {
            margin = mHeight;
        }
        // The button is only changed when both a menu block and a button were measured; its layout
        // params must be FrameLayout params or the cast throws.
        if (BlockHeight > 0 && ButtonHeight > 0) {
            Button btn = (Button) findViewById(R.id.btn_sing_in);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btn.getLayoutParams();
            // With a 42 px text size the button becomes 126 px tall.
            lp.height = (int) (btn.getTextSize() * 3);
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, margin);
            btn.setLayoutParams(lp);
        }
    }

    /**
     * Reads the support NavigationView's private mPresenter field, then that object's private
     * mMenuView RecyclerView, and pads the menu list.
     */
    @SuppressLint("PrivateApi")
    private void resetItemLayout(NavigationView navigationView) {
        try {
            @SuppressLint("PrivateApi") Field mPresenterField = android.support.design.widget.NavigationView.class.getDeclaredField("mPresenter");
            mPresenterField.setAccessible(true);
            Object mNavigationMenuPresenter = mPresenterField.get(navigationView);
            // getDeclaredField on getClass() only finds a field declared by that exact class, not
            // by its superclasses.
            @SuppressLint("PrivateApi") Field mMenuField = mNavigationMenuPresenter.getClass().getDeclaredField("mMenuView");
            mMenuField.setAccessible(true);
            RecyclerView mMenuView = (RecyclerView) mMenuField.get(mPresenterField.get(navigationView));
            // Horizontal padding is one eighth of the drawer width (720 px gives 90 px), with 10
            // px above and below. If either field is missing, the exception is only printed and
            // the menu keeps its default padding.
            int paddingStart = navigationView.getMeasuredWidth() / 8;
            if (mMenuView != null)
                mMenuView.setPadding(paddingStart, 10, paddingStart, 10);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last "press again" toast. Its start value of 0 makes the first
     * back press always show the toast.
     */
    private long exitTime = 0;

    /**
     * Back press closes the first open thing it finds in this order: drawer, popup menu, search
     * view. Only when none is open does it use the double-press exit, and it returns true in every
     * branch.
     */
    @Override
    protected Boolean onBackPress() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))//先判断侧拉菜单是否打开
        {
            drawer.closeDrawer(GravityCompat.START);//关闭侧拉菜单显示
            return true;
        }
        if (mViews.mMenu.isShowing()) {
            mViews.HideMenu();
            return true;
        }

        if (!mViews.SearchViewVisibility()) {
            if (mViews.CloseSearchView()) {
                return true;
            }
        }

        // Example: a press at 10000 ms shows the toast; a second press at 11500 ms (1500 ms later)
        // closes the app; a press at 12500 ms (2500 ms later) only shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ShowToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            (getPresenter()).closeApp();
        }
       return true;
    }

    /**
     * Forwards resume to both view objects, restarts a visible loading animation right away, and
     * refreshes the unread badge for the user's role.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mViews.onResume();
        pView.onResume();
        if (mLoadingView.IsVisible()) {
            mLoadingView.ShowRightNow();
        }

        updateRemindView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mViews.onPause();
        pView.onPause();
        // The loading animation is cancelled while paused and restarted in onResume if the loading
        // view is still visible.
        if (mLoadingView.IsVisible()) {
            mLoadingView.CancelAnimation();
        }
    }

    /**
     * Dialogs still showing are dismissed so they are not left attached to a destroyed window, and
     * the app socket is closed with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViews.onDestroy();
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (AppDialog != null && AppDialog.isShowing()) {
            AppDialog.dismiss();
        }
        AppSocketManager.getInstance().CloseAppSocket();
    }
    /**
     * Sends an exit message for every classroom recorded in ClassRoomPresenter.EnteredRooms, using
     * the socket user id, then empties the set so no exit is sent twice. When the user info or
     * UserID is missing it returns early and leaves the set untouched.
     */
    public void ExistEnteredRoom() {
        UserInfo userInfo = AppContext.getInstance().getPersistentDataCenter().getUserInfo();
        if (userInfo == null || userInfo.getInfo() == null || TextUtils.isEmpty(userInfo.getInfo().UserID)) {
            return;
        }
        for (String roomId : ClassRoomPresenter.EnteredRooms) {
            ClassRoomPresenter.SendExistRoomMessage(AppContext.getInstance().getSocketMsgUserId(), roomId);
        }
        ClassRoomPresenter.EnteredRooms.clear();
    }
    /**
     * Opens the screen for the tapped drawer item. School choice, review list, own appointments
     * and time setting are started for result with REQUEST_CODE, and their answers come back
     * through onActivityResult. Returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

          // The help page loads a manager or teacher HTML asset depending on the user's role.
          if (id == R.id.nav_aboutus) {
            //版本信息
            Intent intent = new Intent(this, ActivityAboutUs.class);
            startActivity(intent);
        } else if (id == R.id.nav_helpandfeedback) {
            //帮助与反馈
            if(AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager()){
                ActivityWithWebView.LoadAssets(this, Color.BLACK, "apphelp_manager.html", "帮助与反馈","utf-8");
            }else {
                ActivityWithWebView.LoadAssets(this, Color.BLACK, "apphelp_teacher.html", "帮助与反馈","utf-8");
            }

        } else if (id == R.id.nav_privacyprotection) {
            //隐私协议
            ActivityWithWebView.LoadAssets(this, Color.BLACK, "privacyProtocol.html", "隐私协议","utf-8");

        }  else if(id == R.id.nav_shcoolChoose){
            //学校选择
            ActivitySchoolChoose.gotoSchoolChoose(this, REQUEST_CODE,false);
        } else if (id == R.id.nav_appsetting) {
            Intent intent = new Intent(this,ActivityAppSetting.class);
            startActivity(intent);
        }else if(id == R.id.nav_reviewAppointment){
            Intent intent = new Intent();
            intent.setClass(this, ActivityMyReviews.class);
            startActivityForResult(intent, REQUEST_CODE);
        }else if(id == R.id.nav_myAppointment){
            //我的预约
            Intent intent = new Intent();
            intent.setClass(this, ActivityMyAppoints.class);
            startActivityForResult(intent, REQUEST_CODE);
        }else if(id == R.id.nav_appointment_time_setting){
            Intent intent = new Intent();
            intent.setClass(this, ActivityTimeSetting.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
        return true;
    }

    /**
     * Both dialogs are kept in fields so a new one can replace a showing one and onDestroy can
     * dismiss whatever is still open.
     */
    public Dialog logoutDialog = null;
    public Dialog AppDialog = null;

    /**
     * Any showing logout dialog is dismissed before a new one is created, so only one is ever
     * held; confirming logs out and closes the app.
     */
    public void Logout(View v) {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        logoutDialog = UiUtils.showAppDialog(this, "是否退出当前帐号？", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogOut();
            }
        }, null);
    }

    /**
     * The presenter logs the user out first and then closes the app; ShowSaveBaseIpFailDialog's
     * cancel button instead logs out and finishes only this activity.
     */
    public void onLogOut() {
        (getPresenter()).onLogOut();
        (getPresenter()).closeApp();
    }

    /**
     * Only REQUEST_CODE results are handled, and the result code picks the action; any other
     * result code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    // 102 comes back from IP settings: success reports a working resource server.
                    // A failed save shows the reconfigure dialog when no base IP is stored, or
                    // checks the server when one is. A null intent is treated as a failed
                    // configuration.
                    case 102://点击保存
                        //检测是否有资源服务器地址 如果没有那么就提示 如果有那么就联网检测
                        if (data != null) {
                            boolean isSaveSuccess = data.getBooleanExtra("SaveSuccess", false);
                            if (isSaveSuccess) {
                                pView.onTryConnectResourceServerSuccess();
                            } else {
                                if (!HasResourceAddress()) {
                                    ShowSaveBaseIpFailDialog("没有配置资源服务器，是否重新配置？");
                                } else {
                                    DoCheckResourceServerCanBeUsed();
                                }
                            }
                        }else {
                            ShowSaveBaseIpFailDialog("配置资源服务器失败了，是否重新配置？");
                        }
                        break;
                    // 105 means a school was chosen. The app socket is closed on a worker thread,
                    // then the rest runs on the UI thread via mHandler: it refreshes the school
                    // menu, clears the list data, and either fetches the server and door address
                    // or closes the app.
                    case 105://点击学校选择    --------------------------主界面，可获取到所有数据
                        ShowLoadingView();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppSocketManager.getInstance().CloseAppSocket();// 学校切换，关闭当前连接
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSchoolChooseMenu();
                                        if(pView!=null){
                                            pView.clearListData();
                                        }
                                        // The app continues when the intent is null or lacks the
                                        // "isHasServer" extra; it closes only when the extra is
                                        // explicitly false.
                                        boolean ishasServer = data == null || data.getBooleanExtra("isHasServer", true);
                                        if (ishasServer) {
                                            (getPresenter()).onGetServerFromYun();
                                            (getPresenter()).onGetDoorAddress();
                                        } else {
                                            ((MainPresenter) getPresenter()).closeApp();
                                        }
                                    }
                                });
                            }
                        }).start();
                        break;
                    // 109 and 121 reload room appointment times for the day currently selected in
                    // the views.
                    case 109:
                        (getPresenter()).updateRoomsAppointmentTimeByDay(mViews.getCurrentSelectDay());
                        break;
                    case 121:
                        (getPresenter()).updateRoomsAppointmentTimeByDay(mViews.getCurrentSelectDay());
                        break;
                    // 106 and 120 refresh the review badge and also reload appointment times for
                    // the selected day.
                    case 106:
                    case 120://老师和管理员的预约审核列表
                        updateAppointmentReviewUnReadNum();
                        (getPresenter()).updateRoomsAppointmentTimeByDay(mViews.getCurrentSelectDay());
                        break;
                    // 107 refreshes only the user's own unread-appointment badge.
                    case 107://老师
                        updateUserAppointsUnReadNum();
                        break;
                }
                break;
        }
    }

    /**
     * The school-choice item is visible only with more than one platform: 2 platforms show it,
     * while 1 platform or data that DataUtil.isNoData reports as empty hide it.
     */
    private void setSchoolChooseMenu(){
        // 当平台数量大于1才显示 学校选择
        List<BasicPlatformBean> basicPlatforms = AppContext.getInstance().getPersistentDataCenter().getBasicPlatforms();
        if(!DataUtil.isNoData(basicPlatforms)){
            if(basicPlatforms.size()>1){
                SchoolChooseItem.setVisible(true);
            }else {
                SchoolChooseItem.setVisible(false);
            }
        }else {
            SchoolChooseItem.setVisible(false);
        }
    }

    /**
     * Shows the loading view before the presenter starts the connection check.
     */
    private void DoCheckResourceServerCanBeUsed() {
        ShowLoadingView();
        (getPresenter()).onCheckServerCanConnect();
    }

    /**
     * Replaces any showing AppDialog with one offering to reconfigure. Confirming opens IP
     * settings for result, and that screen answers with result 102 above; cancelling logs out
     * through the presenter and finishes this activity.
     */
    public void ShowSaveBaseIpFailDialog(String content) {
        if (AppDialog != null && AppDialog.isShowing()) {//在连接之前 所有 dialog 都应该取消
            AppDialog.dismiss();
        }
        AppDialog = UiUtils.showAppDialog(this, content, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIpSettingPage();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (getPresenter()).onLogOut();
                finish();
            }
        });
    }

    //进入IP设置界面
    public void gotoIpSettingPage() {
        // Started with REQUEST_CODE so the save result comes back through onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, ActivityIpSetting.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * True only when the base IP string is non-null and non-empty.
     */
    private Boolean HasResourceAddress() {
        return !TextUtils.isEmpty(AppContext.getInstance().getBaseIP());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Tapping the device shortcut while SearchViewVisibility() returns false only closes the
     * search view; the devices data screen opens only on a tap when it returns true.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.image_gotoDevice){
            if(!mViews.SearchViewVisibility()){
                mViews.CloseSearchView();
            }else {
                Intent intent = new Intent();
                intent.setClass(this, ActivityDevicesData.class);
                startActivity(intent);
            }
        }
    }
}
