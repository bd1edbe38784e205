/*
 * Shows one room's detail screen. The Intent extras go to ClassRoomPresenter57, which loads the
 * room data and reports back through onPageDataSuccess or onPageDataFail. A successful load
 * rebuilds, in order, the camera selector, the header card, the indoor readings, the device grid
 * and the mouse/USB card. Camera playback runs in a VlcVideoView: onCameras pings the first camera
 * and, from that result and the configured record server, the selector gets either direct RTSP
 * addresses or RTMP addresses on the server's internal or public address. Grid tiles open
 * bottom-sheet menus, and a shared cover view stays visible while any control sheet is shown.
 * Socket data updates seat counts and room status, and onPause finishes the screen unless
 * isGotoInnerPage was set before another of the app's screens was started.
 */
package com.zenreren.iotdevice2.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.ClassRoomDeviceBean;
import com.zenreren.iotdevice2.beans.DeviceFanBean;
import com.zenreren.iotdevice2.beans.DeviceLightBean;
import com.zenreren.iotdevice2.beans.PcStateBean;
import com.zenreren.iotdevice2.beans.RoomIconShowDeviceType;
import com.zenreren.iotdevice2.beans.RoomState;
import com.zenreren.iotdevice2.beans.RoomType;
import com.zenreren.iotdevice2.beans.socket.AppSocketMessageType;
import com.zenreren.iotdevice2.beans.socket.SocketRoomStateBean;
import com.zenreren.iotdevice2.beans.socket.SocketTerminalInfoBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.beans.v57.CameraMenuItem57;
import com.zenreren.iotdevice2.beans.v57.CurtainBean;
import com.zenreren.iotdevice2.beans.v57.DeviceAdaptersBean;
import com.zenreren.iotdevice2.beans.v57.DeviceSignalBaseBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceState57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.beans.v57.RoomDevices57;
import com.zenreren.iotdevice2.beans.v57.SignalMonitorBean57;
import com.zenreren.iotdevice2.beans.v57.SignalNoteBookBean57;
import com.zenreren.iotdevice2.interfaces.DeviceControlListener57;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.IpPingTask;
import com.zenreren.iotdevice2.net.PcStatePollingTask;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.DeviceControlTask;
import com.zenreren.iotdevice2.presenter.ClassRoomPresenter57;
import com.zenreren.iotdevice2.presenter.IViewClassRoom57;
import com.zenreren.iotdevice2.ui.adapter.AdapterClassRoomDevice;
import com.zenreren.iotdevice2.ui.base.MvpUiSwitchActivity;
import com.zenreren.iotdevice2.utils.ClickSound;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.DisPlayUtil;
import com.zenreren.iotdevice2.utils.FormatUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.weidges.ChartPswDialog;
import com.zenreren.iotdevice2.weidges.UiUtils;
import com.zenreren.iotdevice2.weidges.menus57.AirConditionHolder;
import com.zenreren.iotdevice2.weidges.menus57.CameraSelectMenu;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuAdaptersHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuCurtainHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuDoorControlHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuFanHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuLightHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuNewFan;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuProjectorPage;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuProjectorScreen;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuRoomPowerHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuSignalHolder;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuSoundHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * Serves three roles, and all three sets of callbacks act on the same fields. It is the
 * presenter's view. It is the listener that every device menu holder reports control results to.
 * It is the socket data callback that AppSocketManager calls with seat and room-status messages.
 */
public class ActivityClassRoom57 extends MvpUiSwitchActivity<IViewClassRoom57, ClassRoomPresenter57> implements IViewClassRoom57, DeviceControlListener57, IAppSocketDataCallBack {

    /**
     * Request code passed to startActivityForResult in KeyClick; onActivityResult compares against
     * it before reading the new password from the returned Intent.
     */
    public static final int KEY_SETTING_REQUEST = 0x101;
    /**
     * Broadcast action registered in onCreate; when RoomBroadcastReceiver gets it, the screen
     * finishes. The field is static but not final, so the filter uses whatever value it holds at
     * registration time.
     */
    public static String ACTION_CLOSE_ROOM = "closeRoom";
    private String tag = "ActivityClassRoom";

    private View statusBarView;
    private View DeviceViewLayout;
    private GridView mGv_Device = null;
    private View CoverView = null;
    private SmartRefreshLayout mRefreshLayout;
    private VideoHolder mVideoViewHolder;
    private AdapterClassRoomDevice mDeviceAdapter = null;
    private ClassRoomMsgHolder mClassRoomMsgHolder;
    private View classRoomMsgViewWithPcs;
    private View classRoomMsgViewWithNoPcs;
    private View environmentCardView;
    private View environmentCardViewOnlyKey;
    private View indoorEnvironment;
    private IndoorEnvironmentHolder indoorEnvironmentHolder;
    private DecimalFormat decimalFormat;
    /**
     * Set to true just before another screen of the app is started from here, so that onPause
     * keeps this activity alive; onResume clears it again.
     */
    private Boolean isGotoInnerPage = false;
    /**
     * Set in onPause and cleared at the end of onResume. Together with loadPageDataSuccess and the
     * PC header, it decides whether a resume asks the socket for fresh seat states.
     */
    private Boolean hasPaused = false;
    private Boolean loadPageDataSuccess = false;
    private ChartPswDialog CameraPswDialog;
    /**
     * The camera chosen in the camera selector. It is null until the selector's listener runs;
     * while it is null, opening and full-screen both show the "no camera" toast.
     */
    private RoomBean57.Camera CurrentCamera = null;
    /**
     * The last successfully loaded room, kept for the live-line switch dialog. onPageDataSuccess
     * clears it before deciding whether the new data is usable.
     */
    private RoomBean57 roomInfoBean;

    //环境卡片中的可控设备：钥匙，鼠标，USB
    private EnvironmentDeviceHolder MouseHolder;
    private EnvironmentDeviceHolder UsbHolder;
    private EnvironmentDeviceHolder KeyHolder;
    private EnvironmentDeviceHolder KeyHolder1;
    /**
     * Local view of whether mouse and USB use is allowed. The click handlers flip these flags as
     * soon as a request is sent, and the matching fail callbacks set them back.
     */
    private Boolean MousePermit = false;
    private Boolean UsbPermit = false;
    /**
     * Mirrors whether the player is in the opened state; onCameraOpenedUi and onCameraClosedUi are
     * the only places that change it, and both refresh the switch icon.
     */
    private Boolean IsCameraOpened = false;
    /**
     * Address the player will open. It is set from the selected menu item's PlayUrl. When it is
     * null or empty, open requests stop with a toast and the error overlay's retry does nothing.
     */
    private String videoPath = "";
    private AudioManager audio = null;

    /**
     * Sheet for the notice panel. Its peek height is the full window height, and it is not counted
     * by IsHasControlMenuShowing, so it does not keep the cover view up.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    //设备控制菜单
    private DeviceMenuSoundHolder mSoundControlMenu;//功放
    private DeviceMenuCurtainHolder mCurtainControlMenu;//窗帘
    private DeviceMenuLightHolder mLightControlMenu;//灯光
    private DeviceMenuFanHolder mFanControlMenu;//风扇
    private DeviceMenuNewFan mNewFanControlMenu;//新风机
    private DeviceMenuSignalHolder mSignalControlMenu;//多路信号源
    private DeviceMenuProjectorPage mProjectorControlMenu;//投影仪
    private DeviceMenuProjectorScreen mProjectorScreenControlMenu;//投影幕
    private DeviceMenuAdaptersHolder mAdaptersControlMenu;//插座
    private DeviceMenuRoomPowerHolder mRoomPowerControlMenu;//教室电源
    private DeviceMenuDoorControlHolder mDoorControlMenu;//门禁
    private AirConditionHolder mAirConditionMenu;//空调

    private View mCurtainControlMenuRootView;
    private View mLightControlMenuRootView;
    private View mFanControlMenuRootView;
    private View mNewFanControlMenuRootView;
    private View mAdaptersControlMenuRootView;
    private View mSignalControlMenuRootView;
    private View mSoundControlMenuRootView;
    private View mProjectorScreenControlMenuRootView;
    private View mProjectorControlMenuRootView;
    private View mRoomPowerControlMenuRootView;
    private View mAccessControlMenuRootView;
    private View mAirConditionMenuRootView;


    private BottomSheetBehavior mCurtainSheetBehavior;
    private BottomSheetBehavior mNewFanSheetBehavior;
    private BottomSheetBehavior mLightSheetBehavior;
    private BottomSheetBehavior mAdaptersSheetBehavior;
    private BottomSheetBehavior mFanSheetBehavior;
    private BottomSheetBehavior mSignalSheetBehavior;
    private BottomSheetBehavior mSoundSheetBehavior;
    private BottomSheetBehavior mProjectorSheetBehavior;
    private BottomSheetBehavior mProjectorScreenSheetBehavior;
    private BottomSheetBehavior mRoomPowerControlBehavior;
    private BottomSheetBehavior mAccessControlBehavior;
    private BottomSheetBehavior mAirConditionBehavior;

    private CameraSelectMenu mCameraSelectMenu;

    /**
     * Shared by every sheet. When one sheet reaches HIDDEN, the cover is removed only if no other
     * control sheet is still collapsed, expanded or settling; this lets hideAllControlMenu hide
     * the cover once the last sheet finishes.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                if (!IsHasControlMenuShowing()) {
                    Gone(CoverView);
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Tapping the error overlay retries playback without the mobile-data check, but only when an
     * address is known.
     */
    private View.OnClickListener VideoErrorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(videoPath)) {
                onOpenCamera(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter gets its view before super.onCreate runs. The no-title feature is
        // requested there as well, because window features must be requested before any content
        // view is set.
        getPresenter().AttachView(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The receiver lets another component close this screen by broadcasting ACTION_CLOSE_ROOM;
        // onDestroy unregisters it.
        roomBroadcastReceiver = new RoomBroadcastReceiver();
        registerReceiver(roomBroadcastReceiver, new IntentFilter(ACTION_CLOSE_ROOM));

    }

    /**
     * Guards onEvenPlay so the playing UI and the camera-use record happen once per playback
     * start. StartPlayVideo sets it, eventPlayInit clears it while the stream initializes, and the
     * first frame or a full buffer sets it again.
     */
    private Boolean HasStarted = false;
    /**
     * Dialog offering to switch to the live line. While it is non-null and showing,
     * onVideoShowErrorUi returns early, so repeated player errors do not stack dialogs.
     */
    private Dialog cameraLineChangeDialog = null;

    @Override
    protected void initData() {
        super.initData();

        // Missing int extras default to -1, which the presenter and the rest of this class treat
        // as unknown. A missing or empty room id closes the screen immediately, because every
        // later request needs it.
        String roomId = getIntent().getStringExtra("RoomId");
        int roomType = getIntent().getIntExtra("RoomType", -1);
        int roomStatus = getIntent().getIntExtra("RoomStatus", -1);
        int functionType = getIntent().getIntExtra("FunctionType", -1);
        int terminalType = getIntent().getIntExtra("TerminalType", -1);
        String clusterIp = getIntent().getStringExtra("ClusterIp");
        if (TextUtils.isEmpty(roomId)) {
            ShowToast("传入参数有误");
            finish();
            return;
        }
        getPresenter().setRoomId(roomId);
        getPresenter().setRoomType(roomType);
        getPresenter().setFunctionType(functionType);
        // The launching status is used only while the presenter has none (-1), so a status the
        // presenter already holds, for example from a socket update, is kept.
        if (getPresenter().getRoomStatus() == -1)
            getPresenter().setRoomStatus(roomStatus);
        getPresenter().setTerminalType(terminalType);
        getPresenter().setClusterIp(clusterIp);
        // The order matters here. OnPortraitWindowSize resizes mVideoViewHolder.mLayout, so
        // InitVideoView must run first. setBottomSheetHeight needs the behaviors that findViewIds
        // created.
        InitVideoView();
        OnPortraitWindowSize();
        setBottomSheetHeight();
        ShowLoadingView();
        // The first load is delayed by 300 ms. The destroyed check stops it if the screen was
        // closed in the meantime, for example by the empty-id path or the close-room broadcast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (IsActivityDestroied())
                    return;
                NotifyUsb();
                NotifyMouse();
                NotifyCameraView();
                getPresenter().LoadPageData();
            }
        }, 300);

        // The room is entered over the socket only in socket mode; onDestroy sends the matching
        // exit message under the same condition.
        if (AppConstant.UseSocket)
            getPresenter().EnterRoom();

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream directly and return true, so the key is consumed.
        // Before initData has fetched AudioManager, the key is still consumed but nothing changes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audio != null)
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audio != null)
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBottomSheetHeight() {
        int menuWidth = AppContext.getInstance().getWindowWidth() * 33 / 75;
        int phoneWindowHeight = AppContext.getInstance().getWindowHeight();
        // The notice sheet peeks at the whole window height. The control sheets peek at a fixed
        // 900 px, and the air-conditioning sheet at 770 dp converted to pixels. Each sheet starts
        // hidden.
        setMenuSheetBehavior(mBottomSheetBehavior, phoneWindowHeight);
        setMenuSheetBehavior(mCurtainSheetBehavior, 900);
        setMenuSheetBehavior(mFanSheetBehavior, 900);
        setMenuSheetBehavior(mSignalSheetBehavior, 900);
        setMenuSheetBehavior(mSoundSheetBehavior, 900);
        setMenuSheetBehavior(mProjectorScreenSheetBehavior, 900);
        setMenuSheetBehavior(mProjectorSheetBehavior, 900);
        setMenuSheetBehavior(mLightSheetBehavior, 900);
        setMenuSheetBehavior(mAdaptersSheetBehavior, 900);
        setMenuSheetBehavior(mRoomPowerControlBehavior, 900);
        setMenuSheetBehavior(mAccessControlBehavior, 900);
        setMenuSheetBehavior(mNewFanSheetBehavior, 900);
        setMenuSheetBehavior(mAirConditionBehavior, dip2px(this, 770));

    }

    /**
     * A sheet shown later through ShowBottomSheet collapses to exactly this peek height.
     */
    private void setMenuSheetBehavior(BottomSheetBehavior behavior, int peekHeight) {
        behavior.setPeekHeight(peekHeight);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating. For example, 10 dp at
     * density 1.75 gives 17.5 + 0.5 = 18 px, where plain truncation would give 17.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();
        CameraPswDialog = new ChartPswDialog(this);
        MouseHolder = new EnvironmentDeviceHolder(R.mipmap.ic_mouse_off, R.mipmap.ic_mouse_on);
        UsbHolder = new EnvironmentDeviceHolder(R.mipmap.ic_usb_off, R.mipmap.ic_usb_on);
        KeyHolder = new EnvironmentDeviceHolder(R.mipmap.ic_key_made, R.mipmap.ic_key_made_on);
        // KeyHolder1 only ever gets its Layout bound; its Pic and Text stay null, so it must not
        // be passed to NotifyEnvironmentDevice.
        KeyHolder1 = new EnvironmentDeviceHolder(R.mipmap.ic_key_made, R.mipmap.ic_key_made_on);

        DeviceViewLayout = findViewById(R.id.view_classroomdevices_layout);
        mClassRoomMsgHolder = new ClassRoomMsgHolder();
        environmentCardView = findViewById(R.id.classroom_card_environment);
        environmentCardViewOnlyKey = findViewById(R.id.classroom_card_environment1);
        classRoomMsgViewWithPcs = findViewById(R.id.classroom_msg_layout);
        classRoomMsgViewWithNoPcs = findViewById(R.id.classroom_msg_with_nopcs_layout);
        indoorEnvironment = findViewById(R.id.classroom_indoor_environment);
        indoorEnvironmentHolder = new IndoorEnvironmentHolder();
        indoorEnvironmentHolder.humidity = findViewById(R.id.text_room_humidity);
        indoorEnvironmentHolder.temperature = findViewById(R.id.text_room_temperature);
        indoorEnvironmentHolder.sunShine = findViewById(R.id.text_room_sunshine);
        indoorEnvironmentHolder.pm = findViewById(R.id.text_room_pm);
        //环境卡片设备
        MouseHolder.ParentLayout = findViewById(R.id.classroom_envir_parent_layout);
        UsbHolder.ParentLayout = MouseHolder.ParentLayout;
        KeyHolder.ParentLayout = MouseHolder.ParentLayout;

        MouseHolder.Layout = findViewById(R.id.classroom_envir_mouse_layout);
        MouseHolder.Pic = findViewById(R.id.classroom_envir_mouse_pic);
        MouseHolder.Text = findViewById(R.id.classroom_envir_mouse_text);
        UsbHolder.Layout = findViewById(R.id.classroom_envir_usb_layout);
        UsbHolder.Pic = findViewById(R.id.classroom_envir_usb_pic);
        UsbHolder.Text = findViewById(R.id.classroom_envir_usb_text);
        KeyHolder.Layout = findViewById(R.id.classroom_envir_key_layout);
        KeyHolder.Pic = findViewById(R.id.classroom_envir_key_pic);
        KeyHolder.Text = findViewById(R.id.classroom_envir_key_text);
        // The key entry's text is cleared here, because NotifyEnvironmentDevice is only applied to
        // the mouse and USB holders and never writes the key text.
        KeyHolder.Text.setText("");
        KeyHolder1.Layout = findViewById(R.id.classroom_envir_key_layout1);

        CoverView = findViewById(R.id.classroom_coverview);
        // The cover view starts hidden; ShowBottomSheet shows it and the shared sheet callback
        // hides it.
        Gone(CoverView);

        mCurtainControlMenuRootView = findViewById(R.id.view_bottommenu_curtain1layout);
        mLightControlMenuRootView = findViewById(R.id.view_bottommenu_clights1layout);
        mFanControlMenuRootView = findViewById(R.id.view_bottommenu_fan_layout);
        mNewFanControlMenuRootView = findViewById(R.id.view_bottommenu_newfan_layout);
        mAdaptersControlMenuRootView = findViewById(R.id.view_bottommenu_adapter_layout);
        mProjectorScreenControlMenuRootView = findViewById(R.id.view_bottommenu_projectorscreen1layout);
        mProjectorControlMenuRootView = findViewById(R.id.view_bottommenu_projector1layout);
        mRoomPowerControlMenuRootView = findViewById(R.id.view_bottommenu_roomPower_control);
        mAccessControlMenuRootView = findViewById(R.id.view_bottommenu_roomAccess_control);
        mSoundControlMenuRootView = findViewById(R.id.view_bottommenu_sound1layout);
        mSignalControlMenuRootView = findViewById(R.id.view_bottommenu_signal1layout);
        mAirConditionMenuRootView = findViewById(R.id.view_bottommenu_aircondition_control);


        mGv_Device = findViewById(R.id.classroom_gridview);

        // BottomSheetBehavior.from throws IllegalArgumentException if the view's layout params
        // carry no BottomSheetBehavior, so each of these root views must be a bottom sheet inside
        // a CoordinatorLayout.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.classroom_bottom_sheet));
        mCurtainSheetBehavior = BottomSheetBehavior.from(mCurtainControlMenuRootView);
        mNewFanSheetBehavior = BottomSheetBehavior.from(mNewFanControlMenuRootView);
        mLightSheetBehavior = BottomSheetBehavior.from(mLightControlMenuRootView);
        mFanSheetBehavior = BottomSheetBehavior.from(mFanControlMenuRootView);
        mAdaptersSheetBehavior = BottomSheetBehavior.from(mAdaptersControlMenuRootView);
        mSoundSheetBehavior = BottomSheetBehavior.from(mSoundControlMenuRootView);
        mSignalSheetBehavior = BottomSheetBehavior.from(mSignalControlMenuRootView);
        mProjectorScreenSheetBehavior = BottomSheetBehavior.from(mProjectorScreenControlMenuRootView);
        mProjectorSheetBehavior = BottomSheetBehavior.from(mProjectorControlMenuRootView);
        mRoomPowerControlBehavior = BottomSheetBehavior.from(mRoomPowerControlMenuRootView);
        mAccessControlBehavior = BottomSheetBehavior.from(mAccessControlMenuRootView);
        mAirConditionBehavior = BottomSheetBehavior.from(mAirConditionMenuRootView);


        // Every sheet, including the notice sheet, reports to the same callback, so hiding any of
        // them re-evaluates the cover.
        mNewFanSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mFanSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mBottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mCurtainSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mLightSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mAdaptersSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mSoundSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mSignalSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mProjectorScreenSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mProjectorSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        mRoomPowerControlBehavior.setBottomSheetCallback(bottomSheetCallback);
        mAccessControlBehavior.setBottomSheetCallback(bottomSheetCallback);
        mAirConditionBehavior.setBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * Picks one of the two header layouts and rebinds the holder to that layout's views. In the
     * no-PC layout the three PC-count fields are set to null; hasPcs(), onResume and onPcStateUi
     * use that null as the flag for a room without PCs, so this must run before any of them.
     */
    private void findClassRoomMsgHolderView(boolean hasPCs) {
        if (hasPCs) {
            Show(classRoomMsgViewWithPcs);
            Gone(classRoomMsgViewWithNoPcs);
            mClassRoomMsgHolder.mPersonInChargeClick = findViewById(R.id.classroom_personincharger_click);
            mClassRoomMsgHolder.mPersonInChargePic = findViewById(R.id.classroom_text_personinchargerpic);
            mClassRoomMsgHolder.mPersonInChargeText = findViewById(R.id.classroom_text_personincharger);
            mClassRoomMsgHolder.mStateText = findViewById(R.id.classroom_text_classstate);
            mClassRoomMsgHolder.mAddressText = findViewById(R.id.classroom_text_position);
            mClassRoomMsgHolder.mPcsOnText = findViewById(R.id.classroom_text_pc_on);
            mClassRoomMsgHolder.mPcsAllText = findViewById(R.id.classroom_text_pc_all);
            mClassRoomMsgHolder.mPcsBadText = findViewById(R.id.classroom_text_pc_bad);
            mClassRoomMsgHolder.mClassroomTypeText = findViewById(R.id.classroom_text_classtype);
        } else {
            mClassRoomMsgHolder.mPersonInChargePic = findViewById(R.id.classroom_text_personinchargerpic1);
            mClassRoomMsgHolder.mPersonInChargeClick = findViewById(R.id.classroom_personincharger_click1);
            mClassRoomMsgHolder.mPersonInChargeText = findViewById(R.id.classroom_text_personincharger1);
            mClassRoomMsgHolder.mStateText = findViewById(R.id.classroom_text_classstate1);
            mClassRoomMsgHolder.mAddressText = findViewById(R.id.classroom_text_position1);
            mClassRoomMsgHolder.mClassroomTypeText = findViewById(R.id.classroom_text_classtype1);
            mClassRoomMsgHolder.mPcsOnText = null;
            mClassRoomMsgHolder.mPcsAllText = null;
            mClassRoomMsgHolder.mPcsBadText = null;
            Gone(classRoomMsgViewWithPcs);
            Show(classRoomMsgViewWithNoPcs);
        }
    }

    private RoomBroadcastReceiver roomBroadcastReceiver;

    /**
     * Binds the player overlay views and listeners, then puts the player in the closed state so
     * the cover image and controls are visible before any camera is known.
     */
    private void InitVideoView() {
        mVideoViewHolder = new VideoHolder();
        mVideoViewHolder.CoverBg = findViewById(R.id.video_coverbg);
        mVideoViewHolder.LoadingView = findViewById(R.id.video_loading);
        mVideoViewHolder.ErrorView = findViewById(R.id.video_error);
        mVideoViewHolder.CameraAnchor = findViewById(R.id.vedio_cameramenu_anchor);
        mVideoViewHolder.mLayout = findViewById(R.id.VideoView_layout_layout);
        mVideoViewHolder.mVideoView = findViewById(R.id.VideoView);
        mVideoViewHolder.ChangeScreenView = findViewById(R.id.vedio_camera_fullscreenview);
        mVideoViewHolder.TopView = findViewById(R.id.vedio_topview);
        mVideoViewHolder.BottomView = findViewById(R.id.vedio_bottompview);
        mVideoViewHolder.HumidityText = findViewById(R.id.classroom_humidity);
        mVideoViewHolder.TemperatureText = findViewById(R.id.classroom_temperature);
        mVideoViewHolder.OpenOrCloseCameraView = findViewById(R.id.vedio_camera_onoroffview);
        mVideoViewHolder.SelectCameraView = findViewById(R.id.vedio_cameraswitchview);
        mVideoViewHolder.CameraText = findViewById(R.id.vedio_cameraswitchview_text);
        mVideoViewHolder.CameraLoading = findViewById(R.id.camera_open_loading);
        mVideoViewHolder.SelectCameraViewDown = findViewById(R.id.vedio_cameraswitchview_down);
        mVideoViewHolder.OpenOrCloseCameraView.setOnClickListener(OpenCloseVideoClick);
        mVideoViewHolder.ChangeScreenView.setOnClickListener(VideoFullScreenClick);
        mVideoViewHolder.mVideoView.setMediaListenerEvent(new VlcMediaListenerEven());
        mVideoViewHolder.ErrorView.setOnClickListener(VideoErrorClick);
        // Tapping the video toggles the controls. If the bottom bar is gone, they are shown and
        // will fade after 5 s; otherwise they are faded right away. Returning false leaves the
        // touch unconsumed.
        mVideoViewHolder.mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVideoViewHolder.BottomView.getVisibility() == View.GONE) {
                    mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);
                } else {
                    mHandler.sendEmptyMessage(FADE_OUT);
                }
                return false;
            }
        });
        // The first decoded frame is one of the two signals that playback really started; the
        // other is a full buffer in eventBuffing.
        mVideoViewHolder.mVideoView.setFirstFrameShowListener(new VlcVideoView.FirstFrameShowListener() {
            @Override
            public void onShow() {
                onEvenPlay(true);
            }
        });
        onCameraClosedUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another of the app's screens clears the flag, so a later pause finishes
        // this screen again unless another navigation sets it.
        isGotoInnerPage = false;
        // With no selector built yet, an empty selector state is applied once the switch view has
        // been laid out. Posting to the view lets its width measurements be non-zero.
        if (mCameraSelectMenu == null) {
            if (mVideoViewHolder != null) {
                mVideoViewHolder.SelectCameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        initCameraSelectMenuData(null);

                    }
                });
            }
        }
        // Resyncs the cover with the sheets, because their states can change while the screen is
        // paused.
        if (CoverView != null)
            if (IsHasControlMenuShowing())
                Show(CoverView);
            else
                Gone(CoverView);
        // Re-registers for socket data, which onPause removed.
        AppSocketManager.getInstance().AddDataCallBack(ActivityClassRoom57.this);
        // Seats are re-requested only after a real pause, when page data loaded, and when the
        // header is in PC mode.
        Boolean hasPCs = mClassRoomMsgHolder.mPcsAllText != null;
        if (hasPaused && loadPageDataSuccess && hasPCs)
            UpdateSeatStates();
        hasPaused = false;
    }

    private void UpdateSeatStates() {
        // The socket message body is the room id and the socket user id joined by "|"; the reply
        // arrives in onSuccess as GetSeatState.
        String roomIdAndUserId = getPresenter().getRoomId() + "|" + AppContext.getInstance().getSocketMsgUserId();
        AppSocketMessage appSocketMessage = AppSocketMessage.getSendMessage((short) 17, (short) 7005,
                roomIdAndUserId);
        AppSocketManager.getInstance().Write(appSocketMessage);
    }

    /**
     * Playing UI is applied at most once per start. It needs the screen to be alive, HasStarted to
     * be false, a playing event, and a first frame already shown. Only then is a use record added
     * for the selected camera and the controls shown with their auto-fade.
     */
    private void onEvenPlay(boolean playing) {
        if (IsActivityDestroied())
            return;
        if (HasStarted)
            return;
        if (!playing)
            return;
        if (!mVideoViewHolder.mVideoView.isFirstFrameOpened())
            return;
        if (CurrentCamera != null)
            getPresenter().addCameraUseRecord(CurrentCamera.CameraID);
        HasStarted = true;
        onVideoPlayingUi();
        mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);
    }

    private void onVideoPlayingUi() {
        onVideoMsgViewGoneUi();
    }

    /**
     * The visibility checks skip redundant Show/Gone calls when the overlay is already in the
     * wanted state.
     */
    private void onVideoShowLoadingUi() {
        if (mVideoViewHolder != null) {
            if (mVideoViewHolder.LoadingView.getVisibility() != View.VISIBLE)
                Show(mVideoViewHolder.LoadingView);
            if (mVideoViewHolder.ErrorView.getVisibility() != View.GONE)
                Gone(mVideoViewHolder.ErrorView);
        }
    }

    /**
     * Shows the error overlay, ends any camera check, and may offer to switch lines. The offer
     * appears only when there is a network, the current addresses are not already RTMP, a record
     * server exists and a camera is selected.
     */
    private void onVideoShowErrorUi() {
        if (mVideoViewHolder != null) {
            if (mVideoViewHolder.LoadingView.getVisibility() != View.GONE)
                Gone(mVideoViewHolder.LoadingView);
            if (mVideoViewHolder.ErrorView.getVisibility() != View.VISIBLE)
                Show(mVideoViewHolder.ErrorView);
            boolean hasNet = NetworkStateUtil.HasNet(ActivityClassRoom57.this);
            // Returns before CheckingCamera is reset, so an error arriving while the dialog is
            // open changes only the overlays.
            if (cameraLineChangeDialog != null && cameraLineChangeDialog.isShowing())
                return;
            CheckingCamera = false;
            refreshCameraView();
            // isOnRtmpCamera stops the offer once the RTMP line is in use, so a failure on that
            // line just shows the error overlay.
            if (hasNet && !isOnRtmpCamera && rtmpServer != null && CurrentCamera != null) {
                View.OnClickListener leftClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraLineChangeDialog = null;
                        onCloseCamera();
                    }
                };
                View.OnClickListener rightClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshCameraView();
                        // Rebuilds the selector with RTMP addresses on the server's internal
                        // address. The camera list is the one onCameras already trimmed and
                        // renamed to Tea/Stu/Koq, which the RTMP naming depends on.
                        initRtmpCameraSelectMenuData(roomInfoBean.device.cameras, rtmpServer.ServerIP + ":" + rtmpServer.ServerPort, rtmpServer.ServerType == 2);
                        if (!DataUtil.isNoData(mCameraSelectMenu.getData())) {
                            for (CameraMenuItem57 cameraMenuItem57 : mCameraSelectMenu.getData()) {
                                if (DataUtil.isStrEqual(cameraMenuItem57.cameraBean.CameraID, CurrentCamera.CameraID)) {
                                    // The camera with the same CameraID is selected without
                                    // opening, which sets CurrentCamera and videoPath, and is then
                                    // opened without the mobile-data check.
                                    mCameraSelectMenu.onSelect(cameraMenuItem57, false);
                                    onOpenCamera(false);
                                    return;
                                }
                            }
                        } else {
                            ShowToast("数据异常，切换失败了");
                        }
                        cameraLineChangeDialog = null;

                    }
                };
                // Right button switches lines; left button clears the dialog reference and closes
                // the camera.
                cameraLineChangeDialog = UiUtils.showAppDialog(ActivityClassRoom57.this, "当前摄像头路线播放失败，是否尝试切换直播线路进行播放？", false, rightClick, leftClick);
            }
        }
    }

    /**
     * Resets to the closed state. Pending show and fade messages are dropped, so the controls stay
     * visible and do not fade while nothing plays.
     */
    private void onCameraClosedUi() {
        if (mVideoViewHolder != null) {
            onVideoMsgViewGoneUi();
            Show(mVideoViewHolder.CoverBg);
            IsCameraOpened = false;
            UpdateCameraSwitch();
            mHandler.removeMessages(SHOW_CONTROL_VIEW);
            mHandler.removeMessages(FADE_OUT);
            ShowVideoControlView();
        }
    }

    private void onCameraOpenedUi() {
        if (mVideoViewHolder != null) {
            onVideoMsgViewGoneUi();
            Gone(mVideoViewHolder.CoverBg);
            IsCameraOpened = true;
            UpdateCameraSwitch();
        }
    }

    private void onVideoMsgViewGoneUi() {
        if (mVideoViewHolder != null) {
            if (mVideoViewHolder.LoadingView.getVisibility() != View.GONE)
                Gone(mVideoViewHolder.LoadingView);
            if (mVideoViewHolder.ErrorView.getVisibility() != View.GONE)
                Gone(mVideoViewHolder.ErrorView);
        }
    }

    private void ShowVideoControlView() {
        if (mVideoViewHolder != null)
            Show(mVideoViewHolder.TopView, mVideoViewHolder.BottomView);
    }

    private void HideVideoControlView() {
        if (mVideoViewHolder != null)
            Gone(mVideoViewHolder.TopView, mVideoViewHolder.BottomView);
    }

    private Boolean isVideoPlaying() {
        return mVideoViewHolder.mVideoView.isPlaying();
    }

    /**
     * Posted to the UI thread because it is called from ping callbacks and menu listeners. With
     * checkNet true, network state 2 (mobile data) leaves the camera closed unless the app setting
     * allows playback on it. Otherwise, state 2 only adds a toast before playback starts.
     */
    private void onOpenCamera(boolean checkNet) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CurrentCamera == null) {
                    ShowToast("无可用摄像头");
                } else if (TextUtils.isEmpty(videoPath)) {
                    ShowToast("无可用播放地址");
                    onVideoShowErrorUi();
                } else {
                    boolean canPlayWhileNotWifi = AppContext.getInstance().autoPlayVideoWhileCurrentNotWifi();
                    //网络状态为2时表示正在使用流量
                    if (checkNet && NetworkStateUtil.getNetworkState(ActivityClassRoom57.this) == 2 && !canPlayWhileNotWifi) {
                        onCameraClosedUi();
                    } else {
                        if (NetworkStateUtil.getNetworkState(ActivityClassRoom57.this) == 2) {
                            ShowToast("正在使用流量播放视频");
                        }
                        StartPlayVideo();
                    }
                }
            }
        });
    }

    /**
     * Switches to the opened UI before starting, so the cover image is gone while the player shows
     * loading. The URL is logged only after credentials are removed.
     */
    private void StartPlayVideo() {
        onCameraOpenedUi();
        onVideoPlayingUi();

        if (!TextUtils.isEmpty(videoPath)) {
            // Set before startPlay; eventPlayInit then clears it so that onEvenPlay can mark the
            // real start.
            HasStarted = true;
            mVideoViewHolder.mVideoView.startPlay(videoPath);
            Logger.i(tag, "执行播放视频地址：" + hideUrlAccount(videoPath));
        } else {
            onVideoShowErrorUi();
            ShowToast("地址为空");
        }
    }

    //日志中去掉播放地址里的账号和密码
    private String hideUrlAccount(String url) {
        if (url == null)
            return null;
        return url.replaceAll("//[^/@]*@", "//");
    }

    /**
     * The queued SHOW_CONTROL_VIEW is removed again by onCameraClosedUi, which shows the controls
     * directly without scheduling a fade. The player is stopped only if it is playing, and
     * HasStarted is cleared for the next open.
     */
    private void onCloseCamera() {
        mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);
        onCameraClosedUi();
        if (mVideoViewHolder.mVideoView.isPlaying())
            mVideoViewHolder.mVideoView.onStop();
        HasStarted = false;
    }

    /**
     * Message codes for mHandler: FADE_OUT hides the player controls, and SHOW_CONTROL_VIEW shows
     * them and schedules a fade.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_CONTROL_VIEW = 2;

    /**
     * The handler is built on the main thread and uses its looper. It does nothing once the screen
     * is destroyed; onDestroy clears its queue and drops it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (IsActivityDestroied())
                return;
            int what = msg.what;
            switch (what) {
                case FADE_OUT:
                    removeMessages(FADE_OUT);
                    // Controls fade only while video plays, so a closed or failed player keeps its
                    // buttons reachable.
                    if (!mVideoViewHolder.mVideoView.isPlaying())
                        return;
                    HideVideoControlView();
                    if (mCameraSelectMenu != null && mCameraSelectMenu.isShowing())
                        mCameraSelectMenu.dismiss();
                    break;
                case SHOW_CONTROL_VIEW:
                    // Removing both kinds of message first keeps at most one fade pending, and the
                    // 5 s timer restarts on every show.
                    removeMessages(SHOW_CONTROL_VIEW);
                    removeMessages(FADE_OUT);
                    ShowVideoControlView();
                    sendMessageDelayed(obtainMessage(FADE_OUT), 5000);
                    break;
            }
        }
    };

    /**
     * Updated in onConfigurationChanged and read by the full-screen click to decide whether a
     * closed camera blocks it.
     */
    private int CurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;

    public boolean isScreenOrientationPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private View.OnClickListener OpenCloseVideoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (IsCameraOpened) {
                onCloseCamera();
            } else {
                onOpenCamera(false);
            }
        }
    };

    /**
     * Blocked while a camera check runs, and in portrait while the cover image is up (camera
     * closed). Otherwise it requests the opposite orientation; onConfigurationChanged then resizes
     * the player and swaps the icon.
     */
    private View.OnClickListener VideoFullScreenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CheckingCamera) {
                ShowToast("检测摄像头环境中...");
                return;
            }
            if (CurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT && mVideoViewHolder.CoverBg.getVisibility() == View.VISIBLE)
                return;
            if (CurrentCamera == null) {
                ShowToast("无可用摄像头");
                // With no camera selected, the address is cleared so a later open or retry stops
                // with a toast.
                videoPath = null;
            } else if (mVideoViewHolder.mVideoView != null) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    };

    /**
     * Shows the camera drop-down under the switch view; it does nothing while a camera check runs
     * or when no selector exists.
     */
    public void SwitchCamera(View view) {
        if (mCameraSelectMenu != null && !CheckingCamera)
            mCameraSelectMenu.showAsDropDown(mVideoViewHolder.SelectCameraView, 0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // In landscape, the home button returns to portrait instead of leaving the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else
                    finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setFullScreenWindowLayoutParams() {
        // The status bar overlay gets a colour with zero alpha, so it does not cover the
        // full-screen video.
        if (statusBarView != null)
            statusBarView.setBackgroundColor(Color.parseColor("#00ffffff"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setCancelFullScreenWindowLayoutParams() {
        if (statusBarView != null)
            statusBarView.setBackgroundColor(getToolBarColor());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Enters full screen, then swaps the stored window width and height so the player fills the
     * rotated screen; stored 1080 × 1920 gives a 1920 × 1080 player.
     */
    private void OnLandscapeWindowSize() {
        setFullScreenWindowLayoutParams();
        int windowWidth = AppContext.getInstance().getWindowWidth();
        int windowHeight = AppContext.getInstance().getWindowHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoViewHolder.mLayout.getLayoutParams();
        layoutParams.width = windowHeight;
        layoutParams.height = windowWidth;
        mVideoViewHolder.mLayout.setLayoutParams(layoutParams);
    }

    private void OnPortraitWindowSize() {
        setCancelFullScreenWindowLayoutParams();
        int windowWidth = AppContext.getInstance().getWindowWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoViewHolder.mLayout.getLayoutParams();
        layoutParams.width = windowWidth;
        // The portrait player is 70 % as tall as it is wide; a 1080 px width gives (int)(1080 ×
        // 0.7) = 756 px.
        layoutParams.height = (int) (windowWidth * 0.7);
        mVideoViewHolder.mLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recorded before resizing so the full-screen click sees the new orientation.
        CurrentScreenOrientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            OnLandscapeWindowSize();
            if (mVideoViewHolder != null) {
                mVideoViewHolder.ChangeScreenView.setImageResource(R.mipmap.ic_vedio_unfullscreen);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            OnPortraitWindowSize();
            if (mVideoViewHolder != null) {
                mVideoViewHolder.ChangeScreenView.setImageResource(R.mipmap.ic_vedio_fullscreen);
            }
            // After returning to portrait, the page scrolls back to the top once the 300 ms resize
            // has settled.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceViewLayout != null)
                        DeviceViewLayout.scrollTo(0, 0);
                }
            }, 300);

        }
    }

    @Override
    protected void setToolBar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            getSupportActionBar().setTitle(getTitleText());
            mToolbar.setBackgroundColor(getToolBarColor());
            statusBarView = StatusBarCompat.compat(ActivityClassRoom57.this, getToolBarColor());
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        // Maps each tile's type to its sheet or to another of the app's screens. Every other sheet
        // is hidden first, so at most one control menu is open at a time.
        mGv_Device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ClassRoomDeviceBean classRoomDeviceBean = (ClassRoomDeviceBean) mDeviceAdapter.getItem(position);
                hideAllControlMenu();
                switch (classRoomDeviceBean.deviceDeviceType) {
                    case Sound:
                        ShowSoundControlMenu();
                        break;
                    case Curtain:
                        ShowCurtainControlMenu();
                        break;
                    case Lights:
                        ShowLightControlMenu();
                        break;
                    case Fans:
                        ShowFanControlMenu();
                        break;
                    case NewFan:
                        ShowNewFanControlMenu();
                        break;
                    case Projector:
                        ShowProjectorControlMenu();
                        break;
                    case Screen:
                        ShowProjectorScreenControlMenu();
                        break;
                    case Signal:
                        ShowSignalControlMenu();
                        break;
                    case Adapters:
                        ShowAdaptersControlMenu();
                        break;
                    case RoomOffOrON:
                        ShowRoomPowerControlMenu();
                        break;
                    case AccessOnOrOff:
                        ShowAccessControlMenu();
                        break;
                    case PCs:
                        // Each branch that starts another screen sets isGotoInnerPage first, so
                        // the pause that follows does not finish this screen.
                        isGotoInnerPage = true;
                        Intent intent = new Intent();
                        intent.setClass(ActivityClassRoom57.this, ActivityComputers.class);
                        intent.putExtra("RoomId", getPresenter().getRoomId());
                        intent.putExtra("RoomType", getPresenter().getRoomType());
                        intent.putExtra("TerminalType", getPresenter().getTerminalType());
                        intent.putExtra("ClusterIp", getPresenter().getClusterIp());
                        startActivity(intent);
                        break;
                    case Notice:
                        isGotoInnerPage = true;
                        Intent classroomnotice = new Intent();
                        classroomnotice.setClass(ActivityClassRoom57.this, ActivityNotice.class);
                        classroomnotice.putExtra("RoomId", getPresenter().getRoomId());
                        classroomnotice.putExtra("RoomType", getPresenter().getRoomType());
                        startActivity(classroomnotice);
                        break;
                    case UseRecord:
                        isGotoInnerPage = true;
                        Intent UseRecord = new Intent();
                        UseRecord.setClass(ActivityClassRoom57.this, ActivityRoomUseRecord.class);
                        UseRecord.putExtra("RoomId", getPresenter().getRoomId());
                        UseRecord.putExtra("RoomType", getPresenter().getRoomType());
                        startActivity(UseRecord);
                        break;
                    case Ammeter:
                        isGotoInnerPage = true;
                        Intent ammeterIntent = new Intent();
                        ammeterIntent.setClass(ActivityClassRoom57.this, ActivityAmmeter.class);
                        ammeterIntent.putExtra("RoomId", getPresenter().getRoomId());
                        startActivity(ammeterIntent);
                        break;
                    case AirCondition:
                        // The status request answers in onDeviceStatusSuccess, which fills the
                        // air-conditioning menu while it is shown.
                        getPresenter().getDeviceStatus();
                        ShowAirConditionControlMenu();
                        break;
                }
            }
        });

        CoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControlMenu();
            }
        });

        // A press held longer than 500 ms is consumed on release, so a long press on the cover
        // does not trigger the click that hides the menus.
        CoverView.setOnTouchListener(new CoverViewTouchListener());

        mRefreshLayout = findViewById(R.id.refreshlayout);
        // Pull-to-refresh reloads through the presenter; every result callback calls finishRefresh
        // to end the spinner.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().RefreshPageData();
            }
        });
    }

    /**
     * Counts the twelve control sheets but not the notice sheet; this decides cover visibility and
     * whether back closes menus.
     */
    private Boolean IsHasControlMenuShowing() {
        return isBehaviorShowing(mProjectorSheetBehavior) ||
                isBehaviorShowing(mProjectorScreenSheetBehavior) ||
                isBehaviorShowing(mLightSheetBehavior) ||
                isBehaviorShowing(mFanSheetBehavior) ||
                isBehaviorShowing(mAdaptersSheetBehavior) ||
                isBehaviorShowing(mCurtainSheetBehavior) ||
                isBehaviorShowing(mSignalSheetBehavior) ||
                isBehaviorShowing(mSoundSheetBehavior) ||
                isBehaviorShowing(mRoomPowerControlBehavior) ||
                isBehaviorShowing(mAccessControlBehavior) ||
                isBehaviorShowing(mAirConditionBehavior) ||
                isBehaviorShowing(mNewFanSheetBehavior);

    }

    /**
     * Collapsed, expanded and settling count as showing; a null behavior, as after destroyView,
     * counts as not showing.
     */
    private Boolean isBehaviorShowing(BottomSheetBehavior bottomSheetBehavior) {
        return bottomSheetBehavior != null && (
                bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ||
                        bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                        bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING
        );
    }

    /**
     * Only requests hiding; the cover disappears through the shared callback when the last sheet
     * reaches HIDDEN.
     */
    private void hideAllControlMenu() {
        CloseBottomSheet(mProjectorSheetBehavior);
        CloseBottomSheet(mProjectorScreenSheetBehavior);
        CloseBottomSheet(mLightSheetBehavior);
        CloseBottomSheet(mFanSheetBehavior);
        CloseBottomSheet(mAdaptersSheetBehavior);
        CloseBottomSheet(mCurtainSheetBehavior);
        CloseBottomSheet(mSignalSheetBehavior);
        CloseBottomSheet(mSoundSheetBehavior);
        CloseBottomSheet(mRoomPowerControlBehavior);
        CloseBottomSheet(mAccessControlBehavior);
        CloseBottomSheet(mAirConditionBehavior);
        CloseBottomSheet(mNewFanSheetBehavior);

    }

    private void ShowProjectorControlMenu() {
        showOrCloseBottomSheet(mProjectorSheetBehavior);
    }

    private void ShowRoomPowerControlMenu() {
        showOrCloseBottomSheet(mRoomPowerControlBehavior);
    }

    private void ShowAccessControlMenu() {
        showOrCloseBottomSheet(mAccessControlBehavior);
    }

    private void ShowAirConditionControlMenu(){
        showOrCloseBottomSheet(mAirConditionBehavior);
    }

    private void ShowProjectorScreenControlMenu() {
        showOrCloseBottomSheet(mProjectorScreenSheetBehavior);
    }

    private void ShowLightControlMenu() {
        showOrCloseBottomSheet(mLightSheetBehavior);
    }

    private void ShowFanControlMenu() {
        showOrCloseBottomSheet(mFanSheetBehavior);
    }

    private void ShowNewFanControlMenu() {
        showOrCloseBottomSheet(mNewFanSheetBehavior);
    }

    private void ShowAdaptersControlMenu() {
        showOrCloseBottomSheet(mAdaptersSheetBehavior);
    }

    private void ShowCurtainControlMenu() {
        showOrCloseBottomSheet(mCurtainSheetBehavior);
    }

    private void ShowSignalControlMenu() {
        showOrCloseBottomSheet(mSignalSheetBehavior);

    }

    private void ShowSoundControlMenu() {
        showOrCloseBottomSheet(mSoundSheetBehavior);
    }

    public void ShowNotice(View view) {
        // ShowNotice and HideNotice both toggle the notice sheet, so either one opens a hidden
        // sheet and closes an open one.
        showOrCloseBottomSheet(mBottomSheetBehavior);
    }

    public void HideNotice(View view) {
        showOrCloseBottomSheet(mBottomSheetBehavior);
    }

    public void MouseClick(View view) {
        if (!NetworkStateUtil.HasNet(this)) {
            onNoNet();
            return;
        }
        // A request is refused while a previous mouse request is still closing or opening; the
        // presenter reports those states.
        if (getPresenter().CanControlMouse()) {
            if (getPresenter().isMouseClosing()) {
                onMouseClosing();
                return;
            }
            if (getPresenter().isMouseOpening()) {
                onMouseOpening();
                return;
            }
            if (MousePermit)
                getPresenter().MouseOff();
            else
                getPresenter().MouseOn();
            // The flag, icon and success toast show the requested state before any reply;
            // onMouseOpenFail or onMouseCloseFail turns it back.
            MousePermit = !MousePermit;
            ShowToast("操作成功：" + (MousePermit ? "鼠标已允许使用" : "鼠标已禁止使用"));
            if (AppContext.getInstance().soundWhileClickDevice()) {
                ClickSound.getInstance().PlayClickSound();
            }
            NotifyMouse();
        } else {
            ShowToast("不可使用");
        }
    }

    public void UsbClick(View view) {
        if (!NetworkStateUtil.HasNet(this)) {
            onNoNet();
            return;
        }
        // The USB path uses the same rules as the mouse, with CanControlUse as its permission
        // check and onUsbOpenFail/onUsbCloseFail to undo.
        if (getPresenter().CanControlUse()) {
            if (getPresenter().isUsbClosing()) {
                onUsbClosing();
                return;
            }
            if (getPresenter().isUsbOpening()) {
                onUsbOpening();
                return;
            }
            if (UsbPermit) {
                getPresenter().UsbOff();
            } else {
                getPresenter().UsbOn();
            }
            UsbPermit = !UsbPermit;
            ShowToast("操作成功：" + (UsbPermit ? "USB已允许使用" : "USB已禁止使用"));
            if (AppContext.getInstance().soundWhileClickDevice()) {
                ClickSound.getInstance().PlayClickSound();
            }
            NotifyUsb();
        } else {
            ShowToast("不可使用");
        }
    }

    public void KeyClick(View view) {
        // Opens key settings with the current password. The new one returns through
        // onActivityResult with KEY_SETTING_REQUEST.
        isGotoInnerPage = true;
        Intent keySettingIntent = new Intent();
        keySettingIntent.setClass(this, ActivityRoomKeySetting.class);
        keySettingIntent.putExtra("RoomId", getPresenter().getRoomId());
        keySettingIntent.putExtra("RoomName", "" + getPresenter().getRoomName());
        // The room name is prefixed with "" so a null name is sent as the text "null".
        keySettingIntent.putExtra("OldPwd", getPresenter().getPsw());
        startActivityForResult(keySettingIntent, KEY_SETTING_REQUEST);
    }

    private void NotifyEnvironmentDevice(Boolean permit, EnvironmentDeviceHolder envir) {
        // The holder's Pic and Text must be bound; the permit picture and "(未禁用)" are shown when
        // allowed, the forbidden picture and "(禁用)" otherwise.
        if (permit) {
            envir.Pic.setBackgroundResource(envir.PermitPic);
            envir.Text.setText("(未禁用)");
        } else {
            envir.Pic.setBackgroundResource(envir.ForbiddenPic);
            envir.Text.setText("(禁用)");
        }
    }

    private void NotifyMouse() {
        NotifyEnvironmentDevice(MousePermit, MouseHolder);
    }

    private void NotifyUsb() {
        NotifyEnvironmentDevice(UsbPermit, UsbHolder);
    }

    public void SendNotice(View view) {
        HideNotice(null);
    }

    private void UpdateCameraSwitch() {
        if (IsCameraOpened)
            mVideoViewHolder.OpenOrCloseCameraView.setBackgroundResource(R.mipmap.ic_cameraoon);
        else
            mVideoViewHolder.OpenOrCloseCameraView.setBackgroundResource(R.mipmap.ic_cameraoff);

    }

    private void NotifyCameraView() {
        UpdateCameraSwitch();
    }

    private void showOrCloseBottomSheet(BottomSheetBehavior bottomSheet) {
        // Opens a hidden sheet; any other state (collapsed, expanded, settling, dragging) is
        // closed.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN)
            ShowBottomSheet(bottomSheet);
        else
            CloseBottomSheet(bottomSheet);
    }

    private void ShowBottomSheet(BottomSheetBehavior bottomSheet) {
        // The sheet collapses to the peek height set in setMenuSheetBehavior, and the cover goes
        // up to catch taps outside it.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        Show(CoverView);
    }

    private void CloseBottomSheet(BottomSheetBehavior bottomSheet) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    protected Boolean onBackPress() {
        // Back first leaves landscape through the full-screen button, then closes open control
        // menus, and only then falls to the base handling.
        if (!isScreenOrientationPortrait()) {
            mVideoViewHolder.ChangeScreenView.performClick();
            return true;
        }
        if (IsHasControlMenuShowing()) {
            hideAllControlMenu();
            return true;
        }

        return super.onBackPress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so the next resume re-requests seat states.
        hasPaused = true;
        if (mVideoViewHolder != null)
            onCloseCamera();
        AppSocketManager.getInstance().removeDataCallBack(ActivityClassRoom57.this);
        // Leaving the screen for anything other than one of the app's own screens (home, another
        // app) ends this activity.
        if (!isGotoInnerPage)
            finish();
    }


    @Override
    protected void onDestroy() {
        // Sends the room exit that matches EnterRoom in initData.
        if (AppConstant.UseSocket)
            getPresenter().SendExistRoomMessage();
        // Detaching the ping listener keeps a late ping result from touching released views.
        if (ipPingTask != null)
            ipPingTask.setListener(null);
        // The player is released before the holder is cleared in destroyView, because stopPlayBack
        // reads mVideoViewHolder.
        stopPlayBack();
        AppSocketManager.getInstance().removeDataCallBack(ActivityClassRoom57.this);
        if (roomBroadcastReceiver != null)
            unregisterReceiver(roomBroadcastReceiver);
        if (IsHasControlMenuShowing())
            hideAllControlMenu();
        if (CameraPswDialog != null && CameraPswDialog.isShowing())
            CameraPswDialog.dismiss();
        // Listeners are removed while the holder still exists; destroyView nulls it a few steps
        // later.
        mVideoViewHolder.OpenOrCloseCameraView.setOnClickListener(null);
        mVideoViewHolder.ChangeScreenView.setOnClickListener(null);
        mVideoViewHolder.mVideoView.setMediaListenerEvent(null);
        mVideoViewHolder.ErrorView.setOnClickListener(null);
        mVideoViewHolder.mVideoView.setOnTouchListener(null);
        destroyView();
        // All pending show and fade messages and posted runnables are dropped before the handler
        // reference is cleared.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();

        // Only a hint to the runtime to collect garbage; the call does not force collection.
        System.gc();


    }

    /**
     * Drops references to views, menus and behaviors. The line-change dialog is dismissed if
     * showing, because a dialog left open when its activity is destroyed leaks its window.
     */
    private void destroyView() {
        mCurtainControlMenuRootView = null;
        mLightControlMenuRootView = null;
        mFanControlMenuRootView = null;
        mAdaptersControlMenuRootView = null;
        mSignalControlMenuRootView = null;
        mSoundControlMenuRootView = null;
        mProjectorControlMenuRootView = null;
        mProjectorScreenControlMenuRootView = null;

        mCurtainControlMenu = null;
        mLightControlMenu = null;
        mFanControlMenu = null;
        mAdaptersControlMenu = null;
        mSignalControlMenu = null;
        mSoundControlMenu = null;
        mProjectorControlMenu = null;
        mProjectorScreenControlMenu = null;

        mCameraSelectMenu = null;

        mBottomSheetBehavior = null;
        mCurtainSheetBehavior = null;
        mLightSheetBehavior = null;
        mFanSheetBehavior = null;
        mAdaptersSheetBehavior = null;
        mSignalSheetBehavior = null;
        mSoundSheetBehavior = null;
        mProjectorSheetBehavior = null;
        mProjectorScreenSheetBehavior = null;
        statusBarView = null;
        DeviceViewLayout = null;
        mGv_Device = null;
        CoverView = null;
        mRefreshLayout = null;
        mVideoViewHolder = null;
        mDeviceAdapter = null;
        mClassRoomMsgHolder = null;
        classRoomMsgViewWithPcs = null;
        classRoomMsgViewWithNoPcs = null;
        environmentCardView = null;
        environmentCardViewOnlyKey = null;
        CameraPswDialog = null;

        if (cameraLineChangeDialog != null && cameraLineChangeDialog.isShowing())
            cameraLineChangeDialog.dismiss();
        cameraLineChangeDialog = null;
    }

    private void stopPlayBack() {
        if (mVideoViewHolder != null) {
            // The player is stopped, then destroyed, so playback ends before its resources go.
            mVideoViewHolder.mVideoView.onStop();
            mVideoViewHolder.mVideoView.onDestroy();
        }
    }

    @Override
    protected ClassRoomPresenter57 CreatePresenter() {
        // The application context lets the presenter outlive no Activity reference.
        return new ClassRoomPresenter57(getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    protected String getTitleText() {
        return "教室";
    }

    @Override
    protected int getToolBarColor() {
        return ContextCompat.getColor(this, R.color.classroom_toolbar_color);
    }

    private void onRoomMsg(RoomBean57 roomInfo) {
        // The room type from the data is used only when the Intent gave none.
        if (getPresenter().getRoomType() == -1)
            getPresenter().setRoomType(roomInfo.basic.RoomType);
        // Type 2 selects the header without PCs; every other type, including -1, uses the PC
        // header.
        Boolean hasPCs = getPresenter().getRoomType() != 2;
        findClassRoomMsgHolderView(hasPCs);

        final RoomBean57.Basic room = roomInfo.basic;
        RoomBean57.Building building = roomInfo.building;
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(room.RoomName + "");
        // Appending "" turns a null name or password into the text "null" rather than passing
        // null.
        getPresenter().setRoomName(room.RoomName + "");
        getPresenter().setPsw(room.RoomPwd + "");

        String PersonName = TextUtils.isEmpty(room.PersonName) ? "无" : room.PersonName;
        mClassRoomMsgHolder.mPersonInChargeText.setText(PersonName);

        // A null PersonNumber becomes "null" after the concatenation, which is not empty, so the
        // dial icon is shown in that case too.
        if (TextUtils.isEmpty((room.PersonNumber + "").trim())) {
            Gone(mClassRoomMsgHolder.mPersonInChargePic);
            mClassRoomMsgHolder.mPersonInChargeClick.setOnClickListener(null);
        } else {
            Show(mClassRoomMsgHolder.mPersonInChargePic);
            mClassRoomMsgHolder.mPersonInChargeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + room.PersonNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

        // Shows the building name, or a placeholder when the building or its name is missing.
        String roomAddress = building == null || TextUtils.isEmpty(building.BuildingName) ? "暂无地址" : building.BuildingName;
        mClassRoomMsgHolder.mAddressText.setText(roomAddress);
        // A status the presenter holds (from the Intent or the socket) wins over the one in the
        // data.
        int state = getPresenter().getRoomStatus() == -1 ? room.RoomStatus : getPresenter().getRoomStatus();
        mClassRoomMsgHolder.mClassroomTypeText.setText(RoomType.getRoomNameByRoomType(room.RoomType));
        String stateName = RoomState.getNameByState(state);
        mClassRoomMsgHolder.mStateText.setText(stateName);

        //获取座位
        RoomBean57.Seat RoomSeats = roomInfo.seat;
        // The seat total comes from the data; the on and faulty counts start at 0 until the socket
        // reply reaches onPcStateUi.
        if (hasPCs && RoomSeats != null) {
            mClassRoomMsgHolder.mPcsAllText.setText(RoomSeats.SeatNumber + "");
            mClassRoomMsgHolder.mPcsOnText.setText("0");
            mClassRoomMsgHolder.mPcsBadText.setText("0");
            UpdateSeatStates();
        }
    }

    private Boolean hasPcs() {
        return mClassRoomMsgHolder.mPcsAllText != null;
    }

    private void onDevices(RoomBean57 roomInfo) {
        // The old adapter's list is emptied before a new adapter replaces it.
        if (mDeviceAdapter != null)
            mDeviceAdapter.getData().clear();
        mDeviceAdapter = new AdapterClassRoomDevice(ActivityClassRoom57.this);

        boolean hasDevices = roomInfo.device != null && roomInfo.device.devices != null && roomInfo.device.devices.size() > 0;
        // FunctionType 21, 23 and 24, or a valid central IP and port, allow device menus. For
        // example, type 22 with no valid central config leaves curtains, lights and similar tiles
        // out even when those devices are listed.
        Boolean isClassRoom = getPresenter().getFunctionType() == 21;
        Boolean hasCenterOrGateWayBox = HasCenterIp(roomInfo.central);
        Boolean isComboRoomFps = getPresenter().getFunctionType() == 23;
        Boolean isComboRoomSerial = getPresenter().getFunctionType() == 24;
        Boolean hasDeviceMenu = hasDevices && (isClassRoom || isComboRoomFps || isComboRoomSerial || hasCenterOrGateWayBox);
        // Projectors need only a non-empty projector list; they do not depend on hasDeviceMenu.
        Boolean hasProjectors = roomInfo.device != null && !DataUtil.isNoData(roomInfo.device.projectors);
        Boolean hasCurtains = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.CURTAIN);
        Boolean hasLights = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.LIGHT);
        Boolean hasAdapters = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.POWERSTRIP);
        Boolean hasAirCondition = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.AIRCONDITIONER);
        Boolean hasDoor = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.DOOR);
        Boolean hasAmmeter = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.AMMETER);
        Boolean hasFans = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.FAN);
        Boolean hasNewFans = hasDeviceMenu && hasDevice(roomInfo.device.devices, DeviceType57.NEWFAN);
        Boolean hasPcs = hasPcs();
        // These three are fixed to true, so the signal, sound and notice tiles are added on every
        // call, and the PC tile depends only on hasPcs.
        Boolean hasOne = true;
        Boolean hasSound = true;
        Boolean hasSignal = true;

        if (hasSignal) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Signal, R.mipmap.ic_device_signal, "信号源"));
            // setSignalData creates mSignalControlMenu, so it must run before the close listener
            // is attached on the next line.
            setSignalData(roomInfo.basic);
            mSignalControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Signal));
        }
        if (hasSound) {
            mSoundControlMenu = new DeviceMenuSoundHolder(ActivityClassRoom57.this, mSoundControlMenuRootView, roomInfo.basic, null);
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Sound, R.mipmap.ic_device_sound, "功放"));
            mSoundControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Sound));
            mSoundControlMenu.setControlListener(this);
        }
        if (hasProjectors) {
            mProjectorControlMenu = new DeviceMenuProjectorPage(ActivityClassRoom57.this, mProjectorControlMenuRootView, roomInfo.basic, roomInfo.device.projectors);
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Projector, R.mipmap.ic_device_projector, "投影仪/大屏"));
            mProjectorControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuClose_Projector));
            mProjectorControlMenu.setControlListener(this);
        }
        if (hasProjectors) {
            mProjectorScreenControlMenu = new DeviceMenuProjectorScreen(ActivityClassRoom57.this, mProjectorScreenControlMenuRootView, roomInfo.basic, roomInfo.device.projectors);
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Screen, R.mipmap.ic_device_screen, "投影幕"));
            mProjectorScreenControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_ProjectorScreen));
            mProjectorScreenControlMenu.setControlListener(this);
        }
        if (hasCurtains) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Curtain, R.mipmap.ic_device_curtain, "窗帘"));
            mCurtainControlMenu = new DeviceMenuCurtainHolder(ActivityClassRoom57.this, mCurtainControlMenuRootView, roomInfo.basic, getDevice(roomInfo.device.devices, DeviceType57.CURTAIN));
            mCurtainControlMenu.setControlListener(this);
            mCurtainControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Curtain));
        }
        if (hasLights) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Lights, R.mipmap.ic_device_lights, "灯光"));
            // setLightsData creates mLightControlMenu, which the next line needs.
            setLightsData(getDevice(roomInfo.device.devices, DeviceType57.LIGHT), roomInfo.basic);
            mLightControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Light));
        }
        if (hasAdapters) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Adapters, R.mipmap.ic_device_switch, "插座"));
            setAdaptersData(getDevice(roomInfo.device.devices, DeviceType57.POWERSTRIP), roomInfo.basic);
            mAdaptersControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Adapters));
        }
        if (hasFans) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Fans, R.mipmap.ic_device_fan, "风扇"));
            // setFansData attaches its own close listener, unlike the lights and adapters
            // branches.
            setFansData(roomInfo.basic, getDevice(roomInfo.device.devices, DeviceType57.FAN));
        }
        if (hasNewFans){
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.NewFan,R.mipmap.ic_device_fan,"新风机"));
            setNewFansData(roomInfo.basic, getDevice(roomInfo.device.devices,DeviceType57.NEWFAN));
        }
        // Tiles appear in the order they are added: signal, sound, projector, screen, curtain,
        // lights, sockets, fans, fresh-air fans, PCs, notice, air conditioning, meter, room power,
        // door.
        if (hasPcs && hasOne) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.PCs, R.mipmap.ic_device_pcs, "学生座位"));
        }
        if (hasSound)
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Notice, R.mipmap.ic_device_notice, "教室公告"));
        if (hasAirCondition) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.AirCondition, R.mipmap.ic_air_condition, "空调控制"));
            mAirConditionMenu = new AirConditionHolder(ActivityClassRoom57.this, mAirConditionMenuRootView, roomInfo.basic, getDevice(roomInfo.device.devices, DeviceType57.AIRCONDITIONER));
            mAirConditionMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_AirCondition));
            mAirConditionMenu.setControlListener(this);
        }
        if (hasAmmeter) {
            mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Ammeter, R.mipmap.ic_ammeter, "查看电量"));
        }
        // The room-power and door menus and their tiles are built on every load, whatever devices
        // the room lists.
        mRoomPowerControlMenu = new DeviceMenuRoomPowerHolder(ActivityClassRoom57.this,
                getPresenter().getRoomType(),
                getPresenter().getClusterIp(),
                getPresenter().getTerminalType(),
                mRoomPowerControlMenuRootView, roomInfo.basic, null, roomInfo.basic.RoomID);
        mRoomPowerControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_RoomPower));
        mRoomPowerControlMenu.setControlListener(this);
        mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.RoomOffOrON, R.mipmap.ic_close_room, "教室开关"));
        mDoorControlMenu = new DeviceMenuDoorControlHolder(ActivityClassRoom57.this,
                mAccessControlMenuRootView, roomInfo.basic, getPresenter().getRoomId(), AppContext.getInstance().getUserId());
        mDoorControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_AccessControl));
        mDoorControlMenu.setControlListener(this);
        mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.AccessOnOrOff, R.mipmap.ic_door_control, "门禁控制"));
        // The adapter is assigned only after all tiles are added, so the grid draws the finished
        // list.
        mGv_Device.setAdapter(mDeviceAdapter);
    }

    //判断是否配置中控箱
    private boolean HasCenterIp(RoomBean57.Central central){
        // A central box counts as configured only when both the IP and the port pass FormatUtil's
        // checks; a null central counts as not configured.
        return central!=null&&FormatUtil.isRightIp(central.CentralIP)&& FormatUtil.isPortLegal(central.CentralPort);
    }

    /**
     * Returns the first device whose DeviceType text equals the enum's toString(), or null if none
     * matches. The list must not be null; callers guard this through hasDeviceMenu, which requires
     * a non-null list.
     */
    public RoomBean57.Device getDevice(List<RoomBean57.Device> devices, DeviceType57 deviceType) {
        String type = deviceType.toString();
        for (RoomBean57.Device device : devices) {
            if (device.DeviceType!=null&&device.DeviceType.equals(type))
                return device;
        }
        return null;
    }

    public boolean hasDevice(List<RoomBean57.Device> devices, DeviceType57 deviceType) {
        return getDevice(devices, deviceType) != null;
    }

    /**
     * The signal menu always offers the same two sources, monitor and notebook.
     */
    private void setSignalData(RoomBean57.Basic basic) {
        List<DeviceSignalBaseBean57> rooms = new ArrayList<>();

        rooms.add(new SignalMonitorBean57());
        rooms.add(new SignalNoteBookBean57());
        mSignalControlMenu = new DeviceMenuSignalHolder(ActivityClassRoom57.this, mSignalControlMenuRootView, basic, null);
        mSignalControlMenu.setControlListener(this);
        mSignalControlMenu.setData(rooms);
    }

    private void setLightsData(RoomBean57.Device device, RoomBean57.Basic basic) {
        List<DeviceLightBean> rooms = new ArrayList<>();
        // One row per DeviceNumber: 3 gives entries for rows 1 to 3, and 0 or a negative count
        // gives an empty list.
        int lightPaiCount = device.DeviceNumber;
        for (int i = 0; i < lightPaiCount; i++) {
            rooms.add(new DeviceLightBean("第" + (i + 1) + "排灯光"));
        }

        mLightControlMenu = new DeviceMenuLightHolder(ActivityClassRoom57.this,
                mLightControlMenuRootView, basic, device);
        mLightControlMenu.setData(rooms);
        mLightControlMenu.setControlListener(this);
    }

    private void setFansData(RoomBean57.Basic basic, RoomBean57.Device device) {
        List<DeviceFanBean> rooms = new ArrayList<>();
        int fanPaiCount = device.DeviceNumber;
        for (int i = 0; i < fanPaiCount; i++) {
            rooms.add(new DeviceFanBean("第" + (i + 1) + "排风扇"));
        }
        mFanControlMenu = new DeviceMenuFanHolder(ActivityClassRoom57.this, mFanControlMenuRootView, basic, device);
        mFanControlMenu.setData(rooms);
        mFanControlMenu.setControlListener(this);
        mFanControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Fan));
    }
    private void setNewFansData(RoomBean57.Basic basic, RoomBean57.Device device) {
        List<CurtainBean> rooms = new ArrayList<>();
        int fanPaiCount = device.DeviceNumber;
        for (int i = 0; i < fanPaiCount; i++) {
            // Fresh-air fans reuse CurtainBean entries tagged NEWFAN, numbered from 1 to
            // DeviceNumber.
            rooms.add(new CurtainBean("第" + (i + 1) + "个新风机",DeviceType57.NEWFAN));
        }
        mNewFanControlMenu = new DeviceMenuNewFan(ActivityClassRoom57.this, mNewFanControlMenuRootView, basic, device);
        mNewFanControlMenu.setData(rooms);
        mNewFanControlMenu.setControlListener(this);
        mNewFanControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_NewFan));
    }
    private void setAdaptersData(RoomBean57.Device device, RoomBean57.Basic basic) {
        List<DeviceAdaptersBean> rooms = new ArrayList<>();
        int lightPaiCount = device.DeviceNumber;
        for (int i = 0; i < lightPaiCount; i++) {
            rooms.add(new DeviceAdaptersBean("第" + (i + 1) + "个插座"));
        }
        mAdaptersControlMenu = new DeviceMenuAdaptersHolder(ActivityClassRoom57.this, mAdaptersControlMenuRootView, basic, device);
        mAdaptersControlMenu.setData(rooms);
        mAdaptersControlMenu.setControlListener(this);
        mAdaptersControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Adapters));
    }

    /**
     * The order of these steps matters. roomInfoBean is assigned first so that it is set before the
     * device menus are built. onRoomMsg must precede onDevices and onEnvironments,
     * since both depend on hasPcs(), which is only valid once the header holder views are chosen.
     */
    private void onReFreshView(RoomBean57 room) {
        roomInfoBean = room;
        onCameras(room);
        onRoomMsg(room);
        onIndoorEnvironment(room);
        onDevices(room);
        onEnvironments();
        // Socket callbacks are registered again after each load, in addition to onResume.
        AppSocketManager.getInstance().AddDataCallBack(ActivityClassRoom57.this);
        // Posted so the scroll to the top runs after the rebuilt grid has been laid out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceViewLayout.scrollTo(0, 0);
            }
        });
    }

    private void onIndoorEnvironment(RoomBean57 room) {
        // The card is hidden when there are no readings; otherwise every field starts as "无" and
        // the matching readings overwrite it.
        if (DataUtil.isNoData(room.environments)) {
            Gone(indoorEnvironment);
        } else {
            Show(indoorEnvironment);
            indoorEnvironmentHolder.humidity.setText("无");
            indoorEnvironmentHolder.pm.setText("无");
            indoorEnvironmentHolder.temperature.setText("无");
            indoorEnvironmentHolder.sunShine.setText("无");
            for (RoomBean57.Environment environment : room.environments) {
                // A reading that already carries its unit is shown as given. Otherwise it is
                // formatted to one decimal and the unit is appended; for example, humidity "45"
                // becomes "45.0rh", and "45RH" stays as is. A later reading of the same type
                // replaces an earlier one.
                if (DataUtil.isStrEqual("湿度", environment.RE_Type)) {
                    if (!(environment.RE_Value + "").contains("RH") && !(environment.RE_Value + "").contains("rh"))
                        indoorEnvironmentHolder.humidity.setText(resultFormat(environment.RE_Value) + "rh");
                    else
                        indoorEnvironmentHolder.humidity.setText(environment.RE_Value + "");
                }
                if (DataUtil.isStrEqual("光照", environment.RE_Type)) {
                    if (!(environment.RE_Value + "").contains("Lx") && !(environment.RE_Value + "").contains("lx"))
                        indoorEnvironmentHolder.sunShine.setText(resultFormat(environment.RE_Value) + "lx");
                    else
                        indoorEnvironmentHolder.sunShine.setText(environment.RE_Value + "");
                }
                if (DataUtil.isStrEqual("温度", environment.RE_Type)) {
                    if ((environment.RE_Value + "").contains("℃"))
                        indoorEnvironmentHolder.temperature.setText(environment.RE_Value + "");
                    else
                        indoorEnvironmentHolder.temperature.setText(resultFormat(environment.RE_Value) + "℃");
                }
                if (DataUtil.isStrEqual("PM2.5", environment.RE_Type)) {
                    if ((environment.RE_Value + "").contains("μg"))
                        indoorEnvironmentHolder.pm.setText(environment.RE_Value + "");
                    else
                        indoorEnvironmentHolder.pm.setText(resultFormat(environment.RE_Value) + "μg");
                }
            }
        }
    }

    private String resultFormat(String result) {
        // The pattern "0.0" keeps one decimal with DecimalFormat's default half-even rounding, so
        // 23.46 becomes "23.5" and 7 becomes "7.0".
        decimalFormat = new DecimalFormat("0.0");
        // A value that is not a plain number, such as "45%", makes parseDouble throw
        // NumberFormatException, and a null value throws NullPointerException; nothing here
        // catches either.
        double resultDouble = Double.parseDouble(result);
        return decimalFormat.format(resultDouble);
    }

    /**
     * Matches names without regard to case and returns the first match, or null.
     */
    private RoomBean57.Camera getCamera(List<RoomBean57.Camera> cameras, String CameraName) {
        for (RoomBean57.Camera camera : cameras) {
            if (camera.CameraName != null && camera.CameraName.equalsIgnoreCase(CameraName))
                return camera;
        }
        return null;
    }

    /**
     * Ping for the current load's first camera; its listener is detached whenever a new load or
     * onDestroy begins.
     */
    private IpPingTask ipPingTask = null;
    /**
     * True when the loaded room has at least one usable camera after filtering.
     */
    private boolean hasCamera = false;

    private void onCameras(RoomBean57 roomInfo) {
        // Each load starts from direct addresses; the RTMP path sets this again when it builds its
        // menu.
        isOnRtmpCamera = false;
        hasCamera = roomInfo.device != null && !DataUtil.isNoData(roomInfo.device.cameras);
        if (hasCamera) {
            // Keeps at most three cameras, one per role. Tea1 is preferred over Tea2, Stu1 over
            // Stu2 and Koq1 over Koq2, and a camera counts only with a non-null IP. The kept
            // cameras are renamed Tea, Stu and Koq.
            RoomBean57.Camera tea1 = getCamera(roomInfo.device.cameras, "Tea1");
            RoomBean57.Camera tea2 = getCamera(roomInfo.device.cameras, "Tea2");
            RoomBean57.Camera stu1 = getCamera(roomInfo.device.cameras, "Stu1");
            RoomBean57.Camera stu2 = getCamera(roomInfo.device.cameras, "Stu2");
            RoomBean57.Camera koq1 = getCamera(roomInfo.device.cameras, "Koq1");
            RoomBean57.Camera koq2 = getCamera(roomInfo.device.cameras, "Koq2");
            // The list is cleared and refilled in place, so roomInfoBean later holds the renamed,
            // trimmed list that the RTMP menu and the line-switch dialog rely on.
            roomInfo.device.cameras.clear();
            if (tea1 != null && tea1.CameraIP != null) {
                tea1.CameraName = "Tea";
                roomInfo.device.cameras.add(tea1);
            } else if (tea2 != null && tea2.CameraIP != null) {
                tea2.CameraName = "Tea";
                roomInfo.device.cameras.add(tea2);
            }

            if (stu1 != null && stu1.CameraIP != null) {
                stu1.CameraName = "Stu";
                roomInfo.device.cameras.add(stu1);
            } else if (stu2 != null && stu2.CameraIP != null) {
                stu2.CameraName = "Stu";
                roomInfo.device.cameras.add(stu2);
            }

            if (koq1 != null && koq1.CameraIP != null) {
                koq1.CameraName = "Koq";
                roomInfo.device.cameras.add(koq1);
            } else if (koq2 != null && koq2.CameraIP != null) {
                koq2.CameraName = "Koq";
                roomInfo.device.cameras.add(koq2);
            }
            // A room that lists cameras but none with an IP ends with no camera.
            hasCamera = !roomInfo.device.cameras.isEmpty();
        }
        // The record server is chosen before the ping so that the failure path and the line-switch
        // dialog can use it.
        rtmpServer = getRtmpServer(roomInfo);
        if (ipPingTask != null)
            ipPingTask.setListener(null);
        if (hasCamera) {
            Gone(mVideoViewHolder.CoverBg);
            onVideoShowLoadingUi();
            CheckingCamera = true;
            ipPingTask = new IpPingTask();
            mVideoViewHolder.CameraText.setText("检测中");
            reSetCameraSelectViewWidth("检测中");
            // Only the first kept camera is pinged, and its result decides the addresses for all
            // of them. The switch view shows a checking label and a spinner until a result
            // arrives.
            ipPingTask.startAsyPing(roomInfo.device.cameras.get(0).CameraIP, new CameraIpPingListener(roomInfo));
        } else
            CheckingCamera = false;
        refreshCameraView();
    }

    private RoomBean57.Server rtmpServer;

    /**
     * Prefers a type-2 server and falls back to type 1; with no server list, or neither type
     * present, it returns null.
     */
    private RoomBean57.Server getRtmpServer(RoomBean57 roomInfo) {
        if (roomInfo.device == null || DataUtil.isNoData(roomInfo.device.servers))
            return null;
        for (RoomBean57.Server server : roomInfo.device.servers) {
            if (server.ServerType == 2) {
                return server;
            }
        }
        for (RoomBean57.Server server : roomInfo.device.servers) {
            if (server.ServerType == 1) {
                return server;
            }
        }
        return null;
    }

    /**
     * Turns the camera ping result into a selector. On success, direct RTSP addresses are used. On
     * failure with no record server, direct addresses are used anyway. On failure with a server,
     * that server is pinged: success gives RTMP on its internal address, failure gives RTMP on its
     * public address.
     */
    private class CameraIpPingListener implements IpPingTask.IpPingListener {
        private RoomBean57 roomInfoBean;

        CameraIpPingListener(RoomBean57 bean) {
            roomInfoBean = bean;
        }

        @Override
        public void onSuccess() {
            // This listener holds the room of its own load, so it still refers to that room even
            // if roomInfoBean has since changed.
            if (IsActivityDestroied())
                return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logError("摄像头检测通过，可以直连");
                    CheckingCamera = false;
                    refreshCameraView();
                    initCameraSelectMenuData(roomInfoBean.device.cameras);
                }
            });
        }

        @Override
        public void onFail() {
            if (IsActivityDestroied())
                return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logError("摄像头检测不通过，准备走录播");
                    if (rtmpServer == null) {
                        CheckingCamera = false;
                        refreshCameraView();
                        initCameraSelectMenuData(roomInfoBean.device.cameras);
                        return;
                    }
                    IpPingTask recordIpTask = new IpPingTask();
                    recordIpTask.startAsyPing(rtmpServer.ServerIP, new IpPingTask.IpPingListener() {
                        @Override
                        public void onSuccess() {
                            logError("录播内网检测通过");
                            CheckingCamera = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (IsActivityDestroied())
                                        return;
                                    refreshCameraView();
                                    initRtmpCameraSelectMenuData(roomInfoBean.device.cameras, rtmpServer.ServerIP + ":" + rtmpServer.ServerPort, rtmpServer.ServerType == 2);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            logError("录播内网检测不通过，准备走外网");
                            CheckingCamera = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (IsActivityDestroied())
                                        return;
                                    refreshCameraView();
                                    // The public address and port are used when the server's
                                    // internal address does not answer.
                                    initRtmpCameraSelectMenuData(roomInfoBean.device.cameras, rtmpServer.ServerPublicIP + ":" + rtmpServer.ServerPublicPort, rtmpServer.ServerType == 2);
                                }
                            });
                        }

                        @Override
                        public void onMsg(String msg) {

                        }
                    });
                }
            });

        }

        @Override
        public void onMsg(String msg) {
            logError("CameraIpPingListener:" + msg);
            // An empty camera IP reported as "ipEmpty" goes straight to the direct-address
            // selector.
            if (msg != null && msg.equals("ipEmpty")) {
                refreshCameraView();
                initCameraSelectMenuData(roomInfoBean.device.cameras);
            }
        }
    }

    /**
     * True from the start of a camera ping until its result arrives. It replaces the camera switch
     * with a spinner and blocks full-screen and camera selection.
     */
    private Boolean CheckingCamera = false;
    /**
     * True when the selector holds RTMP addresses; onVideoShowErrorUi then stops offering the line
     * switch.
     */
    private Boolean isOnRtmpCamera = false;

    private void refreshCameraView() {
        if (CheckingCamera) {
            Show(mVideoViewHolder.CameraLoading);
            Gone(mVideoViewHolder.OpenOrCloseCameraView);
        } else {
            Gone(mVideoViewHolder.CameraLoading);
            Show(mVideoViewHolder.OpenOrCloseCameraView);
        }
    }

    private void onEnvironments() {
        // The manager flag decides, in the branches below, whether the key-only card and the key
        // entry would be shown.
        Boolean isTeacherOrAdmin = AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager();
        // Mouse and USB start as allowed exactly when the header is in PC mode, and the
        // presenter's control flags follow the same value.
        MousePermit = hasPcs();
        UsbPermit = hasPcs();

        if (!MousePermit) {
            getPresenter().setCanControlMouse(false);
            getPresenter().setCanControlUsb(false);
            if (!isTeacherOrAdmin) {
                Gone(environmentCardView, environmentCardViewOnlyKey);
            } else {
                Gone(environmentCardView);
                Show(environmentCardViewOnlyKey);
            }
        } else {
            getPresenter().setCanControlMouse(true);
            getPresenter().setCanControlUsb(true);
            if (hasPcs()) {
                Show(environmentCardView);
                Gone(environmentCardViewOnlyKey);
                if (isTeacherOrAdmin)
                    Show(KeyHolder.Layout);
                else
                    Gone(KeyHolder.Layout);
            } else {
                if (isTeacherOrAdmin) {
                    Show(environmentCardViewOnlyKey);
                    Gone(environmentCardView);
                    Show(KeyHolder.Layout);
                } else {
                    Gone(environmentCardViewOnlyKey);
                    Gone(environmentCardView);
                    Gone(KeyHolder.Layout);
                }
            }
        }
        // Whatever the branches above chose, these two lines leave the key-only card and the key
        // entry hidden.
        Gone(environmentCardViewOnlyKey);
        Gone(KeyHolder.Layout);
        if (!MousePermit) {
            getPresenter().setCanControlMouse(false);
            getPresenter().setCanControlUsb(false);
        }
        NotifyMouse();
        NotifyUsb();
    }

    private void initRtmpCameraSelectMenuData(List<RoomBean57.Camera> cameras, String recordIp, boolean isHighDefinition) {
        // An empty camera list produces an empty selector, which clears the address and shows the
        // "no camera" label.
        if (DataUtil.isNoData(cameras)) {
            if (!DataUtil.isNoData(cameras)) {
                logError("录播服务器地址不对并且有摄像头，走摄像头直连 RecordIpk：" + recordIp);
                initCameraSelectMenuData(cameras);
                return;
            }
            initCameraSelectMenuView(null);
        } else {
            List<CameraMenuItem57> cameraMenuItems = new ArrayList<>();
            for (RoomBean57.Camera camera : cameras) {
                CameraMenuItem57 cameraMenuItem57 = new CameraMenuItem57(getCameraShowName(camera.CameraName), camera);
                String resolution;
                if (isHighDefinition) {
                    resolution = "_1080P";
                } else {
                    resolution = "_480P";
                }
                String playUrl;
                if (!TextUtils.isEmpty(camera.CameraName) && camera.CameraName.contains("Tea")) {
                    playUrl = "rtmp://" + recordIp + "/live/" + getPresenter().getRoomId() + "tch" + resolution;
                } else if (!TextUtils.isEmpty(camera.CameraName) && camera.CameraName.equals("Stu")) {
                    playUrl = "rtmp://" + recordIp + "/live/" + getPresenter().getRoomId() + "stu" + resolution;
                } else if (!TextUtils.isEmpty(camera.CameraName) && camera.CameraName.equals("Koq")) {
                    playUrl = "rtmp://" + recordIp + "/live/" + getPresenter().getRoomId() + "koq" + resolution;
                } else {
                    // A camera with any other name still gets a menu entry, but with a null
                    // address; selecting it leads to the "no address" toast on open.
                    logError("摄像头名称不正确：" + camera.toString());
                    playUrl = null;
                }
                cameraMenuItem57.PlayUrl = playUrl;
                cameraMenuItems.add(cameraMenuItem57);
            }
            // Marks the RTMP line as active before the selector is rebuilt, so a playback error no
            // longer offers the switch.
            isOnRtmpCamera = true;
            initCameraSelectMenuView(cameraMenuItems);
        }
    }

    private void initCameraSelectMenuData(List<RoomBean57.Camera> cameras) {
        if (DataUtil.isNoData(cameras)) {
            initCameraSelectMenuView(null);
        } else {
            List<CameraMenuItem57> cameraMenuItems = new ArrayList<>();
            for (RoomBean57.Camera camera : cameras) {
                CameraMenuItem57 cameraMenuItem57 = new CameraMenuItem57(getCameraShowName(camera.CameraName), camera);
                // A direct address needs a valid IP and port. A camera that fails this check is
                // still listed, with no address.
                if (FormatUtil.isRightIp(camera.CameraIP) && FormatUtil.isPortLegal(camera.CameraPort)) {
                    // The account and password are embedded in the URL, which is why log lines go
                    // through hideUrlAccount. CameraType 3 adds "/live/av0", type 4 adds "/ch1",
                    // and other types use the bare host and port.
                    String playUrl = "rtsp://" + camera.CameraAccount + ":" + camera.CameraPwd + "@" + camera.CameraIP + ":"
                            + camera.CameraPort;
                    if (camera.CameraType == 3) {
                        playUrl = playUrl + "/live/av0";
                    }
                    if (camera.CameraType == 4) {
                        playUrl = playUrl + "/ch1";
                    }
                    cameraMenuItem57.PlayUrl = playUrl;
                    cameraMenuItems.add(cameraMenuItem57);
                    continue;
                }
                cameraMenuItems.add(cameraMenuItem57);
                logError("摄像头ip格式不正确：" + camera.toString());
            }
            // Direct addresses clear the RTMP flag, so a later error can offer the line switch
            // again.
            isOnRtmpCamera = false;
            initCameraSelectMenuView(cameraMenuItems);
        }
    }

    public String getCameraShowName(String cameraName) {
        if (TextUtils.isEmpty(cameraName))
            return "";
        // Maps role names, case-insensitively, to display labels. Names it does not know,
        // including Koq1 and Koq2, are shown unchanged, and an empty name becomes "".
        if (cameraName.equalsIgnoreCase("Tea1"))
            return "教师1号摄像头";
        if (cameraName.equalsIgnoreCase("Tea2"))
            return "教师2号摄像头";
        if (cameraName.equalsIgnoreCase("Stu1"))
            return "学生1号摄像头";
        if (cameraName.equalsIgnoreCase("Stu2"))
            return "学生2号摄像头";
        if (cameraName.equalsIgnoreCase("Tea"))
            return "教师摄像头";
        if (cameraName.equalsIgnoreCase("Stu"))
            return "学生摄像头";
        return cameraName.equalsIgnoreCase("Koq") ? "考勤摄像头" : cameraName;
    }

    private void initCameraSelectMenuView(List<CameraMenuItem57> cameraMenuItems) {
        // The menu width is the arrow view's current width plus 3 dp; it is 3 dp alone if the
        // arrow has not been laid out yet.
        int menuWidth = mVideoViewHolder.SelectCameraViewDown.getWidth() + DisPlayUtil.dip2px(this, 3.0F);
        // With no entries, the address is cleared, playback stops, and the selector is dropped, so
        // SwitchCamera and onResume see null.
        if (DataUtil.isNoData(cameraMenuItems)) {
            videoPath = null;
            mVideoViewHolder.CameraText.setText("无摄像头");
            reSetCameraSelectViewWidth("无摄像头");
            if (isVideoPlaying())
                onCloseCamera();
            mCameraSelectMenu = null;
            return;
        }
        mCameraSelectMenu = new CameraSelectMenu(this);
        mVideoViewHolder.CameraText.setText("无摄像头");
        mCameraSelectMenu.setData(cameraMenuItems);
        mCameraSelectMenu.initView(menuWidth);
        mCameraSelectMenu.setOnCameraSelectListener(new CameraSelectMenu.OnCameraSelectListener() {
            @Override
            public void onSelect(CameraMenuItem57 item, Boolean openCamera) {
                // Runs for programmatic and user selections alike; it updates CurrentCamera, the
                // label and videoPath, and shows the controls.
                CurrentCamera = item.cameraBean;
                mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);
                String cameraName;
                if (TextUtils.isEmpty(item.CameraName)) {
                    cameraName = "未知名称";
                } else {
                    cameraName = item.CameraName;
                }
                reSetCameraSelectViewWidth(cameraName);
                mVideoViewHolder.CameraText.setText(cameraName);
                // Compared before videoPath is overwritten, so choosing the entry that is already
                // playing does not restart the stream.
                Boolean isSamePath = !TextUtils.isEmpty(videoPath) && item.cameraBean != null
                        && DataUtil.isStrEqual(videoPath, item.PlayUrl);
                // An entry without a camera object leaves the address null.
                videoPath = null;
                if (item.cameraBean != null)
                    videoPath = item.PlayUrl;
                if (CurrentCamera == null) {
                    ShowToast("无可用摄像头");
                    videoPath = null;
                } else {
                    Logger.e("onControlViewControl", "videoPath" + hideUrlAccount(videoPath));
                    // When asked to open and the camera is already open, a different address is
                    // switched to immediately. When the camera is closed, only the closed UI is
                    // refreshed, and the new address waits for the open button.
                    if (openCamera) {
                        if (IsCameraOpened) {
                            if (!isSamePath)
                                onOpenCamera(false);
                            else
                                ShowToast("同一个摄像头地址");
                        } else {
                            onCameraClosedUi();
                        }
                    }
                }
                mCameraSelectMenu.dismiss();
            }
        });
        // Selects the first entry programmatically, before the widths are adjusted and playback is
        // decided.
        mCameraSelectMenu.PerformClick(0);
        ReSetCameraMenuWidth();
        // A rebuild while a camera is open closes it. A rebuild while closed tries to start
        // playback, subject to the mobile-data setting.
        if (IsCameraOpened)
            onCloseCamera();
        else
            onOpenCamera(true);
    }

    private void reSetCameraSelectViewWidth(String cameraName) {
        // The width is the label text plus 2 × 10 dp padding, 10 dp margin and the arrow width
        // plus 3 dp. For example, at density 2 a 120 px label and a 24 px arrow give 120 + 40 + 20
        // + 30 = 210 px.
        int downWidth = mVideoViewHolder.SelectCameraViewDown.getMeasuredWidth() + DisPlayUtil.dip2px(this, 3.0F);
        float padding = DisPlayUtil.dip2px(this, 10.0F) * 2;
        float margin = DisPlayUtil.dip2px(this, 10.0F);
        ViewGroup.LayoutParams layoutParams = mVideoViewHolder.SelectCameraView.getLayoutParams();
        layoutParams.width = (int) (mVideoViewHolder.CameraText.getPaint().measureText("" + cameraName) + padding + margin + downWidth);
        // The width never drops below 80 px, so a short label still leaves a tappable switch.
        if (layoutParams.width < 80)
            layoutParams.width = 80;
    }

    private void ReSetCameraMenuWidth() {
        // The switch is matched to the menu's width only once the menu reports a positive width.
        if (mCameraSelectMenu.getWidth() > 0) {
            ViewGroup.LayoutParams layoutParams = mVideoViewHolder.SelectCameraView.getLayoutParams();
            layoutParams.width = mCameraSelectMenu.getWidth();
            mVideoViewHolder.SelectCameraView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Views of the indoor-readings card, bound in findViewIds and filled by onIndoorEnvironment.
     */
    private class IndoorEnvironmentHolder {
        TextView humidity;
        TextView pm;
        TextView temperature;
        TextView sunShine;
    }

    /**
     * One toggleable entry on the environment card, with the picture resources for its forbidden
     * and permitted states.
     */
    private class EnvironmentDeviceHolder {
        LinearLayout Layout = null;
        LinearLayout ParentLayout = null;
        ImageView Pic = null;
        TextView Text = null;
        int ForbiddenPic;
        int PermitPic;

        EnvironmentDeviceHolder(int forbiddenPic, int permitPic) {
            ForbiddenPic = forbiddenPic;
            PermitPic = permitPic;
        }
    }

    /**
     * Views of the player area, bound in InitVideoView. destroyView sets the holder to null, so
     * code reaching it after destruction must check for null.
     */
    private class VideoHolder {
        View CoverBg;
        View LoadingView;
        View ErrorView;
        RelativeLayout mLayout;
        View CameraAnchor;
        VlcVideoView mVideoView;
        ImageView ChangeScreenView;
        View TopView;
        View BottomView;
        TextView HumidityText;
        TextView TemperatureText;
        ImageView OpenOrCloseCameraView;
        View SelectCameraView;
        TextView CameraText;
        View CameraLoading;
        View SelectCameraViewDown;
    }

    /**
     * Header views for the current layout. The three PC fields are null in the no-PC layout, and
     * that null is the PC-mode flag.
     */
    private class ClassRoomMsgHolder {
        ImageView mPersonInChargePic;
        View mPersonInChargeClick;
        TextView mPersonInChargeText;
        TextView mStateText;
        TextView mAddressText;
        TextView mPcsOnText;
        TextView mPcsAllText;
        TextView mPcsBadText;
        TextView mClassroomTypeText;
    }

    /**
     * A close button on a menu calls the same toggle as that menu's tile. Since the sheet is open
     * when its button is pressed, the toggle hides it.
     */
    private class MenuCloseClickListener implements DeviceMenuHolder.OnCloseClickListener {
        private int id;

        public MenuCloseClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onCloseClick() {
            switch (id) {
                case MenuCloseId_Sound://功放
                    ShowSoundControlMenu();
                    break;
                case MenuCloseId_Curtain://窗帘
                    ShowCurtainControlMenu();
                    break;
                case MenuCloseId_Light://灯光
                    ShowLightControlMenu();
                    break;
                case MenuCloseId_Fan://风扇
                    ShowFanControlMenu();
                    break;
                case MenuCloseId_NewFan://新风机
                    ShowNewFanControlMenu();
                    break;
                case MenuClose_Projector://投影仪
                    ShowProjectorControlMenu();
                    break;
                case MenuCloseId_ProjectorScreen://投影幕
                    ShowProjectorScreenControlMenu();
                    break;
                case MenuCloseId_Adapters://插座
                    ShowAdaptersControlMenu();
                    break;
                case MenuCloseId_Signal://信号源
                    ShowSignalControlMenu();
                    break;
                case MenuCloseId_AccessControl://门禁
                    ShowAccessControlMenu();
                    break;
                case MenuCloseId_RoomPower://教室电源
                    ShowRoomPowerControlMenu();
                    break;
                case MenuCloseId_AirCondition://空调
                    ShowAirConditionControlMenu();
                    break;
            }
        }
    }

    @Override
    public void onPageDataSuccess(RoomBean57 roomInfo) {
        mRefreshLayout.finishRefresh();
        // Cleared first, so a response without basic data leaves no stale room for the line-switch
        // dialog.
        roomInfoBean = null;
        // A response without basic data is handled as a failure, with a message view that retries
        // on tap.
        if (roomInfo.basic == null) {
            onPageDataFail("无可用数据,点击重新加载");
        } else {
            loadPageDataSuccess = true;
            onReFreshView(roomInfo);
            ShowDataViewWithAnimation();
        }
    }

    @Override
    public void onPageDataFail(String errMsg) {
        loadPageDataSuccess = false;
        mRefreshLayout.finishRefresh();
        mMessageView.setMessageText(errMsg);
        ShowMessageViewWithAnimation();
        // Tapping the message shows the loading view and repeats the full load.
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingView();
                getPresenter().LoadPageData();
            }
        });
    }

    @Override
    public void onPageRefreshFail(String errMsg) {
        mRefreshLayout.finishRefresh();
        ShowToast("刷新失败了");
    }

    @Override
    public void onDeviceControlStart(DeviceType57 deviceType, String DeviceName) {
        ShowToast("开始操作：" + DeviceName);
    }

    private void onNoNet() {
        ShowToast("没有网络");
    }

    @Override
    public void onDeviceControlSuccess(DeviceType57 deviceType, String DeviceName, DeviceControlTask.OutPutBean outPutBean) {
        // Without the socket, the reply's Value decides the outcome: empty gives a "returned
        // empty" failure, "-1" gives a failure with that code, and anything else is a success. In
        // socket mode, only the sending is confirmed; light rows four to six are announced with
        // the fan-row texts shown here.
        if (!AppConstant.UseSocket)
            if (TextUtils.isEmpty(outPutBean.Value))
                onDeviceControlFail(deviceType, DeviceName, "返回为空");
            else if (outPutBean.Value.equals("-1"))
                onDeviceControlFail(deviceType, DeviceName, "-1");
            else
                ShowToast("操作成功：" + DeviceName);
        else if (DeviceName.equals("四排灯光开"))
            ShowToast("已发送：一排电扇开");
        else if (DeviceName.equals("五排灯光开"))
            ShowToast("已发送：二排电扇开");
        else if (DeviceName.equals("六排灯光开"))
            ShowToast("已发送：三排电扇开");
        else if (DeviceName.equals("四排灯光关"))
            ShowToast("已发送：一排电扇关");
        else if (DeviceName.equals("五排灯光关"))
            ShowToast("已发送：二排电扇关");
        else if (DeviceName.equals("六排灯光关"))
            ShowToast("已发送：三排电扇关");
        else
            ShowToast("已发送：" + DeviceName);
    }

    @Override
    public void onDeviceControlFail(DeviceType57 deviceType, String DeviceName, String msg) {
        ShowToast("操作失败：" + DeviceName + "," + msg);
    }

    @Override
    public void onMouseOpenSuccess() {
    }

    @Override
    public void onMouseOpenFail(String errMsg) {
        // Undoes the optimistic toggle from MouseClick and redraws the icon; onMouseCloseFail
        // below does the reverse.
        MousePermit = false;
        NotifyMouse();
        ShowToast(errMsg);
    }

    @Override
    public void onMouseCloseSuccess() {
    }

    @Override
    public void onMouseCloseFail(String errMsg) {
        // A failed disable leaves the mouse allowed.
        MousePermit = true;
        NotifyMouse();
        ShowToast(errMsg);
    }

    @Override
    public void onUsbOpenSuccess() {
    }

    @Override
    public void onUsbOpenFail(String errMsg) {
        UsbPermit = false;
        NotifyUsb();
        ShowToast(errMsg);
    }

    @Override
    public void onMouseOpening() {
        ShowToast("正在启动鼠标键盘中..");
    }

    @Override
    public void onMouseClosing() {
        ShowToast("正在禁止鼠标键盘中..");
    }

    @Override
    public void onUsbOpening() {
        ShowToast("正在打启动USB中..");
    }

    @Override
    public void onUsbClosing() {
        ShowToast("正在禁止USB...");
    }

    @Override
    public void onDeviceStatusSuccess(RoomDevices57 roomDevices57) {
        List<DeviceState57> listData = new ArrayList<>();

        // Only entries whose type text is "AIRCONDITIONER" go to the menu, which may be null when
        // the room has no air conditioner.
        for (DeviceState57 deviceState57 : roomDevices57.getDeviceStatus()) {
            if (deviceState57.getDeviceType().equals("AIRCONDITIONER")) {
                listData.add(deviceState57);
            }
        }
        if (mAirConditionMenu != null)
            mAirConditionMenu.updateStatus(listData);

    }

    @Override
    public void onDeviceStatusFail(String msg) {
        ShowToast(msg);
    }

    @Override
    public void onUsbCloseSuccess() {
    }

    @Override
    public void onUsbCloseFail(String errMsg) {
        UsbPermit = true;
        NotifyUsb();
        ShowToast(errMsg);
    }

    @Override
    public void onSocketException(Throwable e) {
        // Only timeouts, unknown hosts and refused connections are shown to the user; other
        // exceptions are ignored.
        if (e == null)
            return;
        if (e instanceof SocketTimeoutException)
            onFail(e.toString());

        if (e instanceof UnknownHostException)
            onFail(e.toString());

        if (e instanceof ConnectException)
            onFail(e.toString());

    }

    @Override
    public void onFail(String msg) {
        ShowToast(msg);
        logError("socket 数据异常 " + msg);
    }

    @Override
    public void onSuccess(short MainType, short SubType, String MessageBody) {
        AppSocketMessageType.Type type = AppSocketMessageType.getType(MainType, SubType);
        // Seat-state replies and room-status pushes are handled; other message types fall through
        // the switch unhandled.
        switch (type) {
            case GetSeatState:
                onGetSearSateSuccess(MessageBody);
                break;
            case RoomStateChange:
                Logger.e(tag, "教室状态改变：" + MessageBody);
                onRoomStatusChange(MessageBody);
                break;
        }
    }

    private void onRoomStatusChange(String xml) {
        if (TextUtils.isEmpty(xml))
            return;
        try {
            NotifyRoomStatus(ParseRoomStateData(xml));
        } catch (Exception e) {
            logError("socket 教室状态改变 Exception：" + e.toString());
        }
    }

    private void NotifyRoomStatus(List<SocketRoomStateBean> roomBeanList) {
        Boolean hasTarget = false;
        // Starts from the current status, so a message without this room changes nothing.
        int state = getPresenter().getRoomStatus();
        for (SocketRoomStateBean room : roomBeanList) {
            // The first entry with this room's id wins.
            if (getPresenter().getRoomId() != null && getPresenter().getRoomId().equals(room.RoomId)) {
                state = room.MsgType;
                hasTarget = true;
                break;
            }
        }
        if (hasTarget) {
            // The presenter is updated even when the screen is already torn down; only the label
            // update is skipped.
            getPresenter().setRoomStatus(state);
            if (IsActivityDestroied() || mClassRoomMsgHolder == null || mClassRoomMsgHolder.mStateText == null)
                return;
            final int finalState = state;
            // runOnUiThread makes the label change on the main thread, whatever thread delivers
            // the socket data.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mClassRoomMsgHolder.mStateText.setText(RoomState.getNameByState(finalState));
                }
            });
        }
    }

    private List<SocketRoomStateBean> ParseRoomStateData(String xmlString) {
        String[] attrNames = new String[]{"MsgType", "RoomId"};
        SocketRoomStateBean socketRoomStateBean = new SocketRoomStateBean();
        // Each item list found under the "root" element becomes one SocketRoomStateBean carrying
        // MsgType and RoomId.
        List<SocketXmlItem> classOnlyAttr = SocketXmlItem.ObjectToItemsOnlyOneAttr(socketRoomStateBean, attrNames, "msgType", "roomId");

        List<List<SocketXmlItem>> allItems = AppSocketXmlUtil.ParseXml(xmlString, "root", classOnlyAttr);

        List<SocketRoomStateBean> list = new ArrayList<>();
        for (List<SocketXmlItem> RoomStateItems : allItems) {
            SocketRoomStateBean classRoom = SocketXmlItem.ItemsToObject(RoomStateItems, SocketRoomStateBean.class);
            list.add(classRoom);
        }
        return list;
    }

    private void logError(String err) {
        // Errors go both to the console log and to the exception log under the same tag.
        Logger.e(tag, err);
        ExceptionLogger.log(tag, err);
    }

    private void onGetSearSateSuccess(String xml) {
        if (TextUtils.isEmpty(xml)) {
            logError("onGetSearSateSuccess but Data isEmpty");
            return;
        }
        try {
            // Parses every TerminalInfo under AllTerminalInfos into PC states. Any parse exception
            // is swallowed, and an empty result leaves the counts unchanged.
            List<List<SocketXmlItem>> items = AppSocketXmlUtil.ParseXml(xml, "AllTerminalInfos", SocketXmlItem.ObjectToItems(new SocketTerminalInfoBean(), "TerminalInfo"));
            List<PcStateBean> pcStateBeanList = new ArrayList<>();
            for (List<SocketXmlItem> socketXmlItems : items) {
                if (socketXmlItems != null && socketXmlItems.size() > 0)
                    pcStateBeanList.addAll(PcStatePollingTask.getPcStateBeansFromXmlItems(socketXmlItems));
            }
            if (pcStateBeanList.size() > 0)
                onPcStateUi(pcStateBeanList);
        } catch (Exception e) {

        }
    }

    private void onPcStateUi(List<PcStateBean> pcList) {
        int total = 0;
        int normal = 0;
        int badCount = 0;
        if (pcList != null && pcList.size() > 0) {
            total = pcList.size();
            // Hardware status 2 counts as faulty whatever the run status is. Otherwise, status 1
            // is on and status 2 is faulty. For example, 30 PCs with 25 on, 3 at status 2, 1
            // hardware fault and 1 at status 0 show 30, 25 and 4.
            for (PcStateBean pcStateBean : pcList) {
                //硬件状态为2或运行状态为2均计为故障
                if (pcStateBean.Hardware_status == 2) {
                    badCount++;
                } else {
                    switch (pcStateBean.Status) {
                        case 1:
                            normal++;
                            break;
                        case 2:
                            badCount++;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        final int finalTotal1 = total;
        final int finalCurrent1 = normal;
        final int finalBadCount1 = badCount;
        // The PC fields exist only in PC mode; in the no-PC header they are null and the update is
        // skipped.
        Boolean hasPCs = mClassRoomMsgHolder.mPcsAllText != null;
        if (IsActivityDestroied())
            return;

        if (!hasPCs)
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mClassRoomMsgHolder.mPcsAllText.setText(finalTotal1 + "");
                mClassRoomMsgHolder.mPcsOnText.setText(finalCurrent1 + "");
                mClassRoomMsgHolder.mPcsBadText.setText(finalBadCount1 + "");
                if (finalBadCount1 > 0) {
                    mClassRoomMsgHolder.mStateText.setText("故障");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult", "requestCode:" + requestCode + "/resultCode:" + resultCode);
        // Only the key-setting result is read; an empty or missing "newPwd" keeps the old
        // password.
        if (requestCode == KEY_SETTING_REQUEST) {
            if (data != null) {
                String password = data.getStringExtra("newPwd");
                if (!TextUtils.isEmpty(password))
                    getPresenter().setPsw(password);
            }
        }
    }

    /**
     * Ids for MenuCloseClickListener; each value must stay distinct, or two menus' close buttons
     * would toggle the same sheet.
     */
    private final int MenuCloseId_Sound = 0;
    private final int MenuCloseId_Curtain = 1;
    private final int MenuCloseId_Light = 2;
    private final int MenuCloseId_Signal = 3;
    private final int MenuClose_Projector = 4;
    private final int MenuCloseId_ProjectorScreen = 5;
    private final int MenuCloseId_Adapters = 6;
    private final int MenuCloseId_RoomPower = 7;
    private final int MenuCloseId_AccessControl = 8;
    private final int MenuCloseId_AirCondition = 9;//空调
    private final int MenuCloseId_Fan= 10;//风扇
    private final int MenuCloseId_NewFan = 11;//新风机

    private class CoverViewTouchListener implements View.OnTouchListener {

        /**
         * Time of the last ACTION_DOWN on the cover, compared on release.
         */
        private long DownTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    DownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // Returning true on a release more than 500 ms after the press consumes the
                    // event, so no click follows a long press.
                    if (System.currentTimeMillis() - DownTime > 500)
                        return true;
                    break;
            }
            return false;
        }
    }

    private class VlcMediaListenerEven implements MediaListenerEvent {


        /**
         * Buffering only updates the UI before playback has started. Below 100 % it shows loading;
         * a full buffer counts as the start.
         */
        @Override
        public void eventBuffing(final int event, final float buffer) {
            if (IsActivityDestroied())
                return;
            if (HasStarted) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoViewHolder.mVideoView.setBufferingPercent(buffer);
                    if (buffer < 100.0f) {
                        onVideoShowLoadingUi();
                    } else {
                        onEvenPlay(true);
                    }
                }
            });
        }

        /**
         * Called when a stream initializes. It clears HasStarted so the first frame or a full
         * buffer can mark the start, and shows the controls over the loading overlay.
         */
        @Override
        public void eventPlayInit(boolean playing) {
            if (IsActivityDestroied())
                return;
            HasStarted = false;
            ShowVideoControlView();
            onVideoShowLoadingUi();
        }

        @Override
        public void eventStop(boolean isCameraError) {
            if (IsActivityDestroied())
                return;
            // Stop and error events are ignored once the camera is closed, so closing by hand does
            // not show the error overlay.
            if (!IsCameraOpened)
                return;
            // A stop caused by a camera error shows the error overlay, which may offer the live
            // line; a normal stop returns to the closed state.
            if (isCameraError)
                onVideoShowErrorUi();
            else
                onCameraClosedUi();
        }

        /**
         * Any player error on an open camera shows the error overlay and possibly the line-switch
         * dialog.
         */
        @Override
        public void eventError(int errorCode, boolean isNet) {
            if (IsActivityDestroied())
                return;
            if (!IsCameraOpened)
                return;
            onVideoShowErrorUi();
        }

        /**
         * A play event goes through the same checks as the first-frame listener.
         */
        @Override
        public void eventPlay(boolean playing) {
            onEvenPlay(playing);
        }
    }

    /**
     * Closes this screen when the close-room broadcast arrives; onCreate registers it and
     * onDestroy unregisters it.
     */
    private class RoomBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            // A null Intent or any other action is ignored.
            if (action != null && action.equals(ACTION_CLOSE_ROOM)) {
                finish();

            }
        }
    }

}
