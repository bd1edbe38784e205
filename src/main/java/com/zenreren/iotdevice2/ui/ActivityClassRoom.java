/*
 * Shows one classroom: a live camera pane, room details, indoor environment readings, mouse and
 * USB switches, and a grid of device tiles that open bottom-sheet control menus. initData copies
 * the intent extras into the presenter and, after a 300 ms delay, asks it to load page data.
 * onPageDataSuccess then rebuilds the camera menu, room details, environment card, device grid and
 * permissions, in that order, through onReFreshView. Before VlcVideoView starts, a ping of the
 * first camera's IP chooses between direct RTSP URLs and RTMP streams from the recording server,
 * and an optional password check runs. Socket replies update room status and seat counts, and
 * leaving for anything other than a child page finishes the activity in onPause.
 */
package com.zenreren.iotdevice2.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.widget.NestedScrollView;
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
import com.zenreren.iotdevice2.beans.CameraBean;
import com.zenreren.iotdevice2.beans.CameraMenuItem;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.ClassRoomDeviceBean;
import com.zenreren.iotdevice2.beans.CurtainBaseBean;
import com.zenreren.iotdevice2.beans.DeviceAdaptersBean;
import com.zenreren.iotdevice2.beans.DeviceBean;
import com.zenreren.iotdevice2.beans.DeviceCurtainBean;
import com.zenreren.iotdevice2.beans.DeviceFanBean;
import com.zenreren.iotdevice2.beans.DeviceLightBean;
import com.zenreren.iotdevice2.beans.DeviceSignalBaseBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.beans.EnvironmentBean;
import com.zenreren.iotdevice2.beans.PcStateBean;
import com.zenreren.iotdevice2.beans.RoomIconShowDeviceType;
import com.zenreren.iotdevice2.beans.RoomInfoBean;
import com.zenreren.iotdevice2.beans.RoomState;
import com.zenreren.iotdevice2.beans.RoomType;
import com.zenreren.iotdevice2.beans.SignalMonitorBean;
import com.zenreren.iotdevice2.beans.SignalNoteBookBean;
import com.zenreren.iotdevice2.beans.SignalProjectorBoothBean;
import com.zenreren.iotdevice2.beans.WindowScreeningBean;
import com.zenreren.iotdevice2.beans.socket.AppSocketMessageType;
import com.zenreren.iotdevice2.beans.socket.SocketRoomStateBean;
import com.zenreren.iotdevice2.beans.socket.SocketTerminalInfoBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.DeviceControlListener;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.IpPingTask;
import com.zenreren.iotdevice2.net.PcStatePollingTask;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.DeviceControlTask;
import com.zenreren.iotdevice2.presenter.ClassRoomPresenter;
import com.zenreren.iotdevice2.presenter.IViewClassRoom;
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
import com.zenreren.iotdevice2.weidges.menus.AirConditionHolder;
import com.zenreren.iotdevice2.weidges.menus.AirMenuHolder;
import com.zenreren.iotdevice2.weidges.menus.CameraSelectMenu;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuAdaptersHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuCurtainHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuDoorControlHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuFanHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuLightHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuProjectorHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuProjectorScreenHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuRoomPowerHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuSignalHolder;
import com.zenreren.iotdevice2.weidges.menus.DeviceMenuSoundHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * Acts as the presenter's view, as the listener for every device menu holder, and as a socket data
 * callback registered with AppSocketManager; all three paths write into the same holders and flags
 * declared below.
 */
public class ActivityClassRoom extends MvpUiSwitchActivity<IViewClassRoom, ClassRoomPresenter> implements IViewClassRoom, DeviceControlListener, IAppSocketDataCallBack {

	/**
	 * Log tag used by Logger calls and by logError, which also forwards to ExceptionLogger.
	 */
	private String tag = "ActivityClassRoom";
	private String settingTag = "AppSetting";
	private GridView mGv_Device = null;
	/**
	 * Overlay shown by ShowBottomSheet while any control sheet is open; a short tap on it closes
	 * every control sheet, and bottomSheetCallback hides it again once no sheet remains showing.
	 */
	private View CoverView = null;
	private View mTemtempLayout = null;
	private SmartRefreshLayout mRefreshLayout;
	private ClassRoomMsgHolder mClassRoomMsgHolder;// 教室信息
	private CameraSelectMenu mCameraSelectMenu;// 摄像头切换菜单
	private AdapterClassRoomDevice mDeviceAdapter = null;// 设备适配器
	/**
	 * Each behavior wraps one sheet view looked up in findViewIds; mBottomSheetBehavior drives the
	 * notice sheet toggled by ShowNotice and HideNotice, and the rest drive the device control
	 * menus.
	 */
	private BottomSheetBehavior mBottomSheetBehavior, mCurtainSheetBehavior, mLightSheetBehavior, mFanSheetBehavior,
			mAdaptersSheetBehavior, mSignalSheetBehavior, mSoundSheetBehavior, mProjectorSheetBehavior,
			mProjectorScreenSheetBehavior, mRoomPowerControlBehavior, mAccessControlBehavior, mAirConditionBehavior;
	private DeviceMenuCurtainHolder mCurtainControlMenu;
	private DeviceMenuAdaptersHolder mAdaptersControlMenu;
	private DeviceMenuLightHolder mLightControlMenu;
	private DeviceMenuFanHolder mFanControlMenu;
	private DeviceMenuSignalHolder mSignalControlMenu;
	private DeviceMenuSoundHolder mSoundControlMenu;
	private DeviceMenuProjectorHolder mProjectorControlMenu;
	private DeviceMenuProjectorScreenHolder mProjectorScreenControlMenu;
	private DeviceMenuRoomPowerHolder mRoomPowerControlMenu;
	private DeviceMenuDoorControlHolder mDoorControlMenu;
	private AirConditionHolder mAirConditionMenu;
	private ChartPswDialog CameraPswDialog;
	private View mCurtainControlMenuRootView, mLightControlMenuRootView, mFanControlMenuRootView,
			mAdaptersControlMenuRootView, mSignalControlMenuRootView, mSoundControlMenuRootView,
			mProjectorControlMenuRootView, mProjectorScreenControlMenuRootView, mRoomPowerControlMenuRootView,
			mAccessControlMenuRootView, mAirConditionMenuRootView;
	/**
	 * Two alternative room-detail layouts; findClassRoomMsgHolderView shows exactly one of them
	 * and points mClassRoomMsgHolder at that layout's text views.
	 */
	private View classRoomMsgViewWithPcs, classRoomMsgViewWithNoPcs;
	private VideoHolder mVideoViewHolder;
	/**
	 * Latest successfully loaded room data; cleared at the start of onPageDataSuccess and set
	 * again in onReFreshView, and read by the record-line switch dialog.
	 */
	private RoomInfoBean roomInfoBean;
	private DecimalFormat decimalFormat;
	private View statusBarView;
	private NestedScrollView scrollView;
	private View DeviceViewLayout;
	/**
	 * Request code for the key-setting screen started in KeyClick; onActivityResult matches on it
	 * to pick up a new password.
	 */
	public static final int KEY_SETTING_REQUEST = 0x101;

	@Override
	protected ClassRoomPresenter CreatePresenter() {
		return new ClassRoomPresenter(getApplicationContext());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_classroom_old;
	}

	@Override
	protected int getToolBarColor() {
		return ContextCompat.getColor(this, R.color.classroom_toolbar_color);
	}

	@Override
	protected String getTitleText() {
		return "教室";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The presenter is attached before super.onCreate, so it already has this view when the
		// base class setup runs.
		getPresenter().AttachView(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Lets other screens close this one by broadcasting ACTION_CLOSE_ROOM; the receiver is
		// unregistered in onDestroy.
		roomBroadcastReceiver = new RoomBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION_CLOSE_ROOM);
		registerReceiver(roomBroadcastReceiver, intentFilter);
	}

	@Override
	protected void initData() {
		super.initData();
		// RoomId is the only required extra; the integer extras default to -1, which later code
		// treats as unknown and fills from the loaded room detail.
		String RoomId = getIntent().getStringExtra("RoomId");
		int RoomType = getIntent().getIntExtra("RoomType", -1);
		int RoomStatus = getIntent().getIntExtra("RoomStatus", -1);
		int FunctionType = getIntent().getIntExtra("FunctionType", -1);
		int TerminalType = getIntent().getIntExtra("TerminalType", -1);
		String ClusterIp = getIntent().getStringExtra("ClusterIp");
		// Without a room id nothing can be loaded, so the screen shows a toast and closes before
		// touching any views.
		if (TextUtils.isEmpty(RoomId)) {
			ShowToast("传入参数有误");
			finish();
			return;
		}
		getPresenter().setRoomId(RoomId);
		getPresenter().setRoomType(RoomType);
		getPresenter().setFunctionType(FunctionType);
		// The intent's status is used only when the presenter has none yet (-1), so a status the
		// presenter already holds is not overwritten.
		if (getPresenter().getRoomStatus() == -1) {
			getPresenter().setRoomStatus(RoomStatus);
		}
		getPresenter().setTerminalType(TerminalType);
		getPresenter().setClusterIp(ClusterIp);
		// InitVideoView must come first because OnPortraitWindowSize resizes
		// mVideoViewHolder.mLayout; setBottomSheetHeight relies on the behaviors created in
		// findViewIds.
		InitVideoView();
		OnPortraitWindowSize();
		setBottomSheetHeight();
		ShowLoadingView();
		// Loading is delayed by 300 ms; the destroyed check covers the screen being closed during
		// that delay, for example by the close-room broadcast.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!IsActivityDestroied()) {
					NotifyUsb();
					NotifyMouse();
					NotifyCameraView();
					getPresenter().LoadPageData();
				}
			}
		}, 300);
		// Socket mode announces entry into the room here; onDestroy sends the matching exit
		// message under the same flag.
		if (AppConstant.UseSocket) {
			getPresenter().EnterRoom();
		}
		// Fetched here for onKeyDown, which adjusts the media volume directly.
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	private AudioManager audio = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change STREAM_MUSIC with the system volume UI and a feedback sound and
		// return true so the default handling does not also run; back and all other keys go to the
		// base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;

		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts every sheet hidden and sets each peek height, which is the height a sheet shows in
	 * the collapsed state that ShowBottomSheet uses.
	 */
	private void setBottomSheetHeight() {
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		mBottomSheetBehavior.setPeekHeight(AppContext.getInstance().getWindowHeight());
		// Menu height is 33/75 of the window width, capped at 600 px: a 1080 px wide window gives
		// 35640/75 = 475 px, while 1440 px gives 633 and is capped to 600.
		int menuHeightLandscape = AppContext.getInstance().getWindowWidth() * 33 / 75;
		if (menuHeightLandscape > 600) {
			menuHeightLandscape = 600;
		}
		setMenuSheetBehavior(mCurtainSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mFanSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mSignalSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mSoundSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mProjectorScreenSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mProjectorSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mLightSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mAdaptersSheetBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mRoomPowerControlBehavior, menuHeightLandscape);
		setMenuSheetBehavior(mAccessControlBehavior, menuHeightLandscape);
		// The air conditioning sheet uses a fixed 450 dp instead, which is 1350 px at density 3.0.
		setMenuSheetBehavior(mAirConditionBehavior, dip2px(this, 450));
	}

	private void setMenuSheetBehavior(BottomSheetBehavior templeSheetBehavior, int menuHeightLandscape) {
		// Peek height is set before hiding so that a later setState(STATE_COLLAPSED) opens the
		// sheet at this height.
		templeSheetBehavior.setPeekHeight(menuHeightLandscape);
		templeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	/**
	 * Converts dp to pixels rounded to the nearest whole pixel by adding 0.5 before truncation: 10
	 * dp at density 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 初始化当前视图
	@Override
	protected void findViewIds() {
		// Looks up every view and creates the holders; the sheet behaviors created here are later
		// sized in setBottomSheetHeight and toggled by the Show*ControlMenu methods.
		super.findViewIds();
		scrollView = (NestedScrollView) findViewById(R.id.av_room_scrollerView);
		CameraPswDialog = new ChartPswDialog(this);
		// Each holder takes its off icon first and its on icon second; NotifyEnvironmentDevice
		// picks one of the two from the permit flag.
		MouseHolder = new EnvironmentDeviceHolder(R.mipmap.ic_mouse_off, R.mipmap.ic_mouse_on);
		UsbHolder = new EnvironmentDeviceHolder(R.mipmap.ic_usb_off, R.mipmap.ic_usb_on);
		KeyHolder = new EnvironmentDeviceHolder(R.mipmap.ic_key_made, R.mipmap.ic_key_made_on);
		KeyHolder1 = new EnvironmentDeviceHolder(R.mipmap.ic_key_made, R.mipmap.ic_key_made_on);
		DeviceViewLayout = findViewById(R.id.view_classroomdevices_layout);
		mClassRoomMsgHolder = new ClassRoomMsgHolder();
		environmentCardView = findViewById(R.id.classroom_card_environment);
		environmentCardViewOnlyKey = findViewById(R.id.classroom_card_environment1);
		mTemtempLayout = findViewById(R.id.vedio_temp_view);
		classRoomMsgViewWithPcs = findViewById(R.id.classroom_msg_layout);
		classRoomMsgViewWithNoPcs = findViewById(R.id.classroom_msg_with_nopcs_layout);
		indoorEnvironment = findViewById(R.id.classroom_indoor_environment);// 室内环境
		indoorEnvironmentHolder = new IndoorEnvironmentHolder();
		indoorEnvironmentHolder.humidity = findViewById(R.id.text_room_humidity);
		indoorEnvironmentHolder.temperature = findViewById(R.id.text_room_temperature);
		indoorEnvironmentHolder.sunShine = findViewById(R.id.text_room_sunshine);
		indoorEnvironmentHolder.pm = findViewById(R.id.text_room_pm);
		MouseHolder.ParentLayout = (LinearLayout) findViewById(R.id.classroom_envir_parent_layout);
		// The USB and key holders share the mouse holder's parent layout rather than looking up
		// their own.
		UsbHolder.ParentLayout = (LinearLayout) MouseHolder.ParentLayout;
		KeyHolder.ParentLayout = (LinearLayout) MouseHolder.ParentLayout;
		MouseHolder.Layout = (LinearLayout) findViewById(R.id.classroom_envir_mouse_layout);
		MouseHolder.Pic = (ImageView) findViewById(R.id.classroom_envir_mouse_pic);
		MouseHolder.Text = (TextView) findViewById(R.id.classroom_envir_mouse_text);
		UsbHolder.Layout = (LinearLayout) findViewById(R.id.classroom_envir_usb_layout);
		UsbHolder.Pic = (ImageView) findViewById(R.id.classroom_envir_usb_pic);
		UsbHolder.Text = (TextView) findViewById(R.id.classroom_envir_usb_text);
		KeyHolder.Layout = (LinearLayout) findViewById(R.id.classroom_envir_key_layout);
		KeyHolder.Pic = (ImageView) findViewById(R.id.classroom_envir_key_pic);
		KeyHolder.Text = (TextView) findViewById(R.id.classroom_envir_key_text);
		// 密钥
		KeyHolder.Text.setText("");
		// KeyHolder1 only receives its layout; its Pic and Text stay null, so it must never be
		// passed to NotifyEnvironmentDevice.
		KeyHolder1.Layout = (LinearLayout) findViewById(R.id.classroom_envir_key_layout1);
		CoverView = findViewById(R.id.classroom_coverview);
		// The cover starts hidden and is shown only when a sheet opens.
		Gone(CoverView);
		mCurtainControlMenuRootView = findViewById(R.id.view_bottommenu_curtain1layout);
		mLightControlMenuRootView = findViewById(R.id.view_bottommenu_clights1layout);
		mFanControlMenuRootView = findViewById(R.id.view_bottommenu_fan_layout);
		mAdaptersControlMenuRootView = findViewById(R.id.view_bottommenu_adapter_layout);
		mProjectorScreenControlMenuRootView = findViewById(R.id.view_bottommenu_projectorscreen1layout);
		mProjectorControlMenuRootView = findViewById(R.id.view_bottommenu_projector1layout);
		mRoomPowerControlMenuRootView = findViewById(R.id.view_bottommenu_roomPower_control);
		mAccessControlMenuRootView = findViewById(R.id.view_bottommenu_roomAccess_control);
		mSoundControlMenuRootView = findViewById(R.id.view_bottommenu_sound1layout);
		mSignalControlMenuRootView = findViewById(R.id.view_bottommenu_signal1layout);
		mAirConditionMenuRootView = findViewById(R.id.view_bottommenu_aircondition_control);
		mGv_Device = (GridView) findViewById(R.id.classroom_gridview);
		// BottomSheetBehavior.from throws IllegalArgumentException when the view is not a child of
		// a CoordinatorLayout or has no BottomSheetBehavior attached, so each of these ids must
		// carry that behavior in the layout.
		mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.classroom_bottom_sheet));
		mCurtainSheetBehavior = BottomSheetBehavior.from(mCurtainControlMenuRootView);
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

		// All sheets share one callback so the decision to hide the cover always considers every
		// control sheet, not just the one that closed.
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
	 * Chooses the layout with PC counts when flag is true; otherwise the PC count fields are set
	 * to null, which hasPcs, onResume and onPcStateUi read as the marker that the room has no
	 * seats.
	 */
	private void findClassRoomMsgHolderView(boolean flag) {
		if (flag) {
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

	/**
	 * Builds the VideoHolder and wires its listeners; the pane starts in the closed state with the
	 * cover and controls visible.
	 */
	private void InitVideoView() {
		mVideoViewHolder = new VideoHolder();
		mVideoViewHolder.CoverBg = findViewById(R.id.video_coverbg);
		mVideoViewHolder.LoadingView = findViewById(R.id.video_loading);
		mVideoViewHolder.ErrorView = findViewById(R.id.video_error);
		mVideoViewHolder.CameraAnchor = findViewById(R.id.vedio_cameramenu_anchor);
		mVideoViewHolder.mLayout = (RelativeLayout) findViewById(R.id.VideoView_layout_layout);
		mVideoViewHolder.mVideoView = (VlcVideoView) findViewById(R.id.VideoView);
		mVideoViewHolder.ChangeScreenView = (ImageView) findViewById(R.id.vedio_camera_fullscreenview);
		mVideoViewHolder.TopView = findViewById(R.id.vedio_topview);
		mVideoViewHolder.BottomView = findViewById(R.id.vedio_bottompview);
		mVideoViewHolder.HumidityText = (TextView) findViewById(R.id.classroom_humidity);
		mVideoViewHolder.TemperatureText = (TextView) findViewById(R.id.classroom_temperature);
		mVideoViewHolder.OpenOrCloseCameraView = (ImageView) findViewById(R.id.vedio_camera_onoroffview);
		mVideoViewHolder.SelectCameraView = findViewById(R.id.vedio_cameraswitchview);// 点击弹出摄像头列表，选择摄像头
		mVideoViewHolder.CameraText = (TextView) findViewById(R.id.vedio_cameraswitchview_text);// 摄像头名
		mVideoViewHolder.CameraLoading = findViewById(R.id.camera_open_loading);
		mVideoViewHolder.SelectCameraViewDown = findViewById(R.id.vedio_cameraswitchview_down);
		mVideoViewHolder.OpenOrCloseCameraView.setOnClickListener(OpenCloseVideoClick);
		mVideoViewHolder.ChangeScreenView.setOnClickListener(VideoFullScreenClick);
		mVideoViewHolder.mVideoView.setMediaListenerEvent(new VlcMediaListenerEven());
		mVideoViewHolder.ErrorView.setOnClickListener(VideoErrorClick);
		// Each touch toggles the control bars through mHandler; returning false lets the video
		// view still receive the touch.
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
		// The first rendered frame is treated as the start of playback, which triggers onEvenPlay.
		mVideoViewHolder.mVideoView.setFirstFrameShowListener(new VlcVideoView.FirstFrameShowListener() {
			@Override
			public void onShow() {
				onEvenPlay(true);
			}
		});
		onCameraClosedUi();
	}

	/**
	 * Runs once per playback start: HasStarted must be false and the first frame must be open. It
	 * records the camera use with the presenter, hides the loading and error views, and shows the
	 * controls, which fade after five seconds; callers are the first-frame listener, full
	 * buffering and eventPlay.
	 */
	private void onEvenPlay(boolean isPlaying) {
		if (!IsActivityDestroied() && !HasStarted && isPlaying && mVideoViewHolder.mVideoView.isFirstFrameOpened()) {
			if (CurrentCamera != null) {
				getPresenter().addCameraUseRecord(CurrentCamera.EquipmentID);
			}
			HasStarted = true;
			onVideoPlayingUi();
			mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);// 显示视频操作视图，稍后自动隐藏
		}
	}

	private Boolean isVideoPlaying() {
		return mVideoViewHolder.mVideoView.isPlaying();
	}

	/**
	 * Whether the current playback has passed its start handling; set by StartPlayVideo and
	 * onEvenPlay, reset by eventPlayInit and onCloseCamera, and checked by eventBuffing so
	 * buffering progress is ignored once playback runs.
	 */
	private Boolean HasStarted = false;

	private void onVideoPlayingUi() {
		onVideoMsgViewGoneUi();
	}

	/**
	 * Loading and error views are kept mutually exclusive; the visibility checks avoid redundant
	 * Show and Gone calls.
	 */
	private void onVideoShowLoadingUi() {
		if (mVideoViewHolder == null) {
			return;
		}
		if (mVideoViewHolder.LoadingView.getVisibility() != View.VISIBLE) {
			Show(mVideoViewHolder.LoadingView);
		}
		if (mVideoViewHolder.ErrorView.getVisibility() != View.GONE) {
			Gone(mVideoViewHolder.ErrorView);
		}
	}

	/**
	 * Holds the record-line dialog so a second one is not stacked while the first is showing; its
	 * buttons clear it when it closes.
	 */
	private Dialog cameraLineChangeDialog = null;

	/**
	 * Shows the error view and, when there is a network, the current line is the direct camera
	 * line, a valid recording server IP exists and a camera is selected, offers to retry the same
	 * camera through the recording server.
	 */
	private void onVideoShowErrorUi() {
		if (mVideoViewHolder == null) {
			return;
		}
		if (mVideoViewHolder.LoadingView.getVisibility() != View.GONE) {
			Gone(mVideoViewHolder.LoadingView);
		}
		if (mVideoViewHolder.ErrorView.getVisibility() != View.VISIBLE) {
			Show(mVideoViewHolder.ErrorView);
		}

		Boolean canChangeCamera = NetworkStateUtil.HasNet(this);
		// 如果切换线路弹窗已显示，不再弹出
		if (cameraLineChangeDialog != null && cameraLineChangeDialog.isShowing()) {
			return;
		}

		if (canChangeCamera && !isOnRecordCamera && hasRecordIp && CurrentCamera != null) {
			cameraLineChangeDialog = UiUtils.showAppDialog(this, "当前路线播放失败，是否尝试切换录播线路进行播放？", false,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rebuilds the menu on the recording line, then looks for the entry
							// whose EquipmentID matches the current camera, selects it without the
							// user flag and opens it without the network check.
							onCameraView();
							initRecordCameraSelectMenu(roomInfoBean.Cameras, getRecordServerIp(roomInfoBean));
							if (DataUtil.isNoData(mCameraSelectMenu.getData())) {
								ShowToast("数据异常，切换失败了");
							} else {
								for (CameraMenuItem cameraMenuItem : mCameraSelectMenu.getData()) {
									if (DataUtil.isStrEqual(cameraMenuItem.cameraBean.EquipmentID,
											CurrentCamera.EquipmentID)) {
										mCameraSelectMenu.onSelect(cameraMenuItem, false);
										onOpenCamera(null, false);
										return;
									}
								}
							}
							// Reached only when the menu is empty or no entry matches; the
							// matching path returns earlier.
							cameraLineChangeDialog = null;
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cameraLineChangeDialog = null;
						}
					});
		}
	}

	/**
	 * Closed state: cover shown, flag cleared, switch icon updated. Pending show and fade messages
	 * are removed so the controls stay visible with no fade scheduled.
	 */
	private void onCameraClosedUi() {
		if (mVideoViewHolder == null) {
			return;
		}
		onVideoMsgViewGoneUi();
		Show(mVideoViewHolder.CoverBg);
		IsCameraOpened = false;
		UpdateCameraSwitch();
		mHandler.removeMessages(SHOW_CONTROL_VIEW);
		mHandler.removeMessages(FADE_OUT);
		ShowVideoControlView();
	}

	/**
	 * Opened state hides the cover and flips the switch icon; playback itself is started by the
	 * caller.
	 */
	private void onCameraOpenedUi() {
		if (mVideoViewHolder == null) {
			return;
		}
		onVideoMsgViewGoneUi();
		Gone(mVideoViewHolder.CoverBg);
		IsCameraOpened = true;
		UpdateCameraSwitch();
	}

	private void onVideoMsgViewGoneUi() {
		if (mVideoViewHolder == null) {
			return;
		}
		if (mVideoViewHolder.LoadingView.getVisibility() != View.GONE) {
			Gone(mVideoViewHolder.LoadingView);
		}
		if (mVideoViewHolder.ErrorView.getVisibility() != View.GONE) {
			Gone(mVideoViewHolder.ErrorView);
		}
	}

	private void ShowVideoControlView() {
		if (mVideoViewHolder == null) {
			return;
		}
		Show(mVideoViewHolder.TopView, mVideoViewHolder.BottomView);
	}

	private void HideVideoControlView() {
		if (mVideoViewHolder == null) {
			return;
		}
		Gone(mVideoViewHolder.TopView, mVideoViewHolder.BottomView);
	}

	/**
	 * Runs on the UI thread and passes the camera through startCheckCameraPsw with the dialog
	 * allowed. With a checkerBack, only the check result is reported. Otherwise, when
	 * checkNetState is true, the network state is 2 and auto-play on that state is off, the camera
	 * stays closed; any other case plays, with a toast when the state is 2. Only
	 * initVideoSelectMenu's auto-open passes checkNetState as true.
	 */
	private void onOpenCamera(ICallBack checkerBack, boolean checkNetState) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startCheckCameraPsw(true, new CameraPswCheckListener() {
					@Override
					public void onCheckSuccess() {
						if (TextUtils.isEmpty(videoPath)) {
							ShowToast("无可用摄像头");
							return;
						}
						if (checkerBack != null) {
							checkerBack.onBack(true);
						} else {
							boolean AutoPlayWithoutWifi = AppContext.getInstance().autoPlayVideoWhileCurrentNotWifi();
							if (checkNetState && NetworkStateUtil.getNetworkState(ActivityClassRoom.this) == 2
									&& !AutoPlayWithoutWifi) {
								onCameraClosedUi();
							} else {
								if (NetworkStateUtil.getNetworkState(ActivityClassRoom.this) == 2) {
									ShowToast("正在使用流量播放视频");
								}
								StartPlayVideo();
							}
						}
					}

					@Override
					public void onCheckFail() {
						if (checkerBack != null) {
							checkerBack.onBack(false);
						}
						ShowToast("帐号密码验证不正确");
					}

					@Override
					public void onCheckNoCamera() {
						ShowToast("无可用摄像头");
					}
				});
			}
		});
	}

	/**
	 * Reports onCheckNoCamera when no camera is selected. While isCheckPswBeforeUseCamera is
	 * false, which is its only value in this class, every other call succeeds at once. Otherwise a
	 * camera the presenter already knows passes, and an unknown one either opens the password
	 * dialog or, without the dialog, fails.
	 */
	private void startCheckCameraPsw(Boolean canShowDialog, CameraPswCheckListener controlListener) {
		if (CurrentCamera == null) {
			controlListener.onCheckNoCamera();
			return;
		}
		// Concatenating with an empty string turns a null password or account into the text
		// "null", so the comparisons below never see null.
		String Psw = "" + CurrentCamera.AccessPwd;
		String Account = "" + CurrentCamera.AccessAccount;
		if (!isCheckPswBeforeUseCamera) {
			controlListener.onCheckSuccess();
			return;
		}
		Boolean isCameraExisted = getPresenter().IsCameraExisted(String.valueOf(CurrentCamera.EquipmentID), Account,
				Psw);
		if (canShowDialog) {
			if (isCameraExisted) {
				controlListener.onCheckSuccess();
			} else {
				// The dialog is set up only when it is not already showing; each setup replaces
				// the previous input, confirm and dismiss listeners.
				if (CameraPswDialog != null && !CameraPswDialog.isShowing()) {
					CameraPswDialog.show();
					CameraPswDialog.setTitleText(CurrentCamera.AccessAccount + "");
					CameraPswDialog.setNormalMsg("");
					CameraPswDialog.setTitle(Account);
					CameraPswDialog.clearPsw();
					CameraPswDialog.setInputCallBack(new ChartPswDialog.onPswInputListener() {
						@Override
						public void onInput(String PswInput) {
							if (PswInput.equals(Psw)) {
								CameraPswDialog.setNormalMsg("验证成功");
								getPresenter().SaveCamera(CurrentCamera);
								CameraPswDialog.dismiss();
								controlListener.onCheckSuccess();
							}
						}
					});

					CameraPswDialog.setOnConfirmClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Psw.equals(CameraPswDialog.getInputText())) {
								CameraPswDialog.setNormalMsg("验证通过");
								getPresenter().SaveCamera(CurrentCamera);
								CameraPswDialog.dismiss();
								controlListener.onCheckSuccess();
							} else {
								CameraPswDialog.setWarningMsg("密码不正确");
							}
						}
					});

					CameraPswDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The keyboard is hidden 200 ms after dismissal on a Timer thread; the
							// destroyed check covers the screen closing during that wait.
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									if (!IsActivityDestroied()) {
										CameraPswDialog.HideKeyBord();
									}
								}
							}, 200);
						}
					});
				}
			}
		} else {
			if (isCameraExisted) {
				controlListener.onCheckSuccess();
			} else {
				controlListener.onCheckFail();
			}
		}
	}

	/**
	 * URL of the selected camera, written by the camera menu's onSelect; null or empty means there
	 * is nothing to play.
	 */
	private String videoPath = "";

	/**
	 * Switches to the opened and playing UI before starting the stream; HasStarted is set here and
	 * reset to false by eventPlayInit, which lets onEvenPlay run again when the first frame
	 * arrives.
	 */
	private void StartPlayVideo() {
		onCameraOpenedUi();
		onVideoPlayingUi();
		if (!TextUtils.isEmpty(videoPath)) {
			HasStarted = true;
			mVideoViewHolder.mVideoView.startPlay(videoPath);
			Logger.i(tag, "执行播放视频地址：" + hideUrlAccount(videoPath));
		} else {
			onVideoShowErrorUi();
			ShowToast("地址为空");
		}
	}

	// 去掉地址中的帐号密码后再写日志
	private String hideUrlAccount(String url) {
		return url == null ? null : url.replaceFirst("://.*@", "://");
	}

	/**
	 * The queued SHOW_CONTROL_VIEW is removed again by onCameraClosedUi when this runs on the main
	 * thread, which then shows the controls directly, so they stay up with no fade.
	 */
	private void onCloseCamera() {
		mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);
		onCameraClosedUi();
		if (mVideoViewHolder.mVideoView.isPlaying()) {
			mVideoViewHolder.mVideoView.onStop();
		}
		HasStarted = false;
	}

	public boolean isScreenOrientationPortrait() {
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Ignored while the camera ping is pending or when no menu exists, that is, when there is no
	 * camera.
	 */
	public void SwitchCamera(View v) {
		if (mCameraSelectMenu == null || CheckingCamera) {
			return;
		}
		mCameraSelectMenu.showAsDropDown(mVideoViewHolder.SelectCameraView, 0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// In landscape the home button only returns to portrait; in portrait it closes the screen.
		case android.R.id.home:
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Stores the orientation used by VideoFullScreenClick; landscape enters full screen and
		// resizes the video, while portrait restores the layout and scrolls the device area to the
		// top after 300 ms.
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
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (DeviceViewLayout != null) {
						DeviceViewLayout.scrollTo(0, 0);
					}
				}
			}, 300);
		}
	}

	/**
	 * Makes the status bar view transparent and sets FLAG_FULLSCREEN;
	 * setCancelFullScreenWindowLayoutParams reverses both.
	 */
	public void setFullScreenWindowLayoutParams() {
		if (statusBarView != null) {
			statusBarView.setBackgroundColor(Color.parseColor("#00ffffff"));// 设置状态栏颜色
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setCancelFullScreenWindowLayoutParams() {
		if (statusBarView != null) {
			statusBarView.setBackgroundColor(getToolBarColor());// 设置状态栏颜色
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Assigns the stored window height as the width and the stored width as the height, so if the
	 * stored size was measured in portrait the video fills the rotated screen.
	 */
	private void OnLandscapeWindowSize() {
		setFullScreenWindowLayoutParams();
		int widthPixels = AppContext.getInstance().getWindowWidth();
		int heightPixels = AppContext.getInstance().getWindowHeight();
		LinearLayout.LayoutParams mVideoViewLp = (LinearLayout.LayoutParams) mVideoViewHolder.mLayout.getLayoutParams();
		mVideoViewLp.width = heightPixels;
		mVideoViewLp.height = widthPixels;
		mVideoViewHolder.mLayout.setLayoutParams(mVideoViewLp);
	}

	/**
	 * Full width with a 0.7 aspect: a 1080 px wide window gives a 1080 x 756 px video area.
	 */
	private void OnPortraitWindowSize() {
		setCancelFullScreenWindowLayoutParams();
		double widthPixels = (double)AppContext.getInstance().getWindowWidth();
		LinearLayout.LayoutParams mVideoViewLp = (LinearLayout.LayoutParams) mVideoViewHolder.mLayout.getLayoutParams();
		mVideoViewLp.width = (int)widthPixels;
		mVideoViewLp.height = (int) (widthPixels * 0.7);
		mVideoViewHolder.mLayout.setLayoutParams(mVideoViewLp);
	}

	/**
	 * Ids passed to the close listeners; each maps to the Show*ControlMenu call that toggles that
	 * sheet shut.
	 */
	private final int MenuCloseId_Sound = 0, MenuCloseId_Curtain = 1, MenuCloseId_Light = 2, MenuCloseId_Signal = 3,
			MenuClose_Projector = 4, MenuCloseId_ProjectorScreen = 5, MenuCloseId_Adapters = 6,
			MenuCloseId_RoomPower = 7, MenuCloseId_AccessControl = 8, MenuCloseId_AirCondition = 9,
			MenuCloseId_Fan = 10;

	/**
	 * Keeps the status bar view returned by StatusBarCompat so the full-screen switch can recolor
	 * it later.
	 */
	@Override
	protected void setToolBar() {
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			getSupportActionBar().setTitle(getTitleText());
			mToolbar.setBackgroundColor(getToolBarColor());
			// 设置状态栏颜色
			statusBarView = StatusBarCompat.compat(this, getToolBarColor());
		}
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		// A tile tap first closes every control sheet and then toggles the chosen one or starts a
		// child page.
		mGv_Device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClassRoomDeviceBean menuItem = (ClassRoomDeviceBean) mDeviceAdapter.getItem(position);
				hideAllControlMenu();
				// 按设备类型的序号分发
				switch (menuItem.deviceDeviceType.ordinal()) {
				case 1:
					ShowSoundControlMenu();
					break;
				case 0:
					ShowSignalControlMenu();
					break;
				case 6:
					ShowProjectorControlMenu();
					break;
				case 2:
					ShowProjectorScreenControlMenu();
					break;
				case 5:// 窗帘控制
					ShowCurtainControlMenu();
					break;
				case 3:
					ShowLightControlMenu();
					break;
				case 4:
					ShowAdaptersControlMenu();
					break;
				case 7:
					// Set before startActivity so onPause does not finish this screen; onResume
					// clears it again.
					isGotoInnerPage = true;
					Intent pcIntent = new Intent();
					pcIntent.setClass(ActivityClassRoom.this, ActivityComputers.class);
					pcIntent.putExtra("RoomId", getPresenter().getRoomId());
					pcIntent.putExtra("RoomType", getPresenter().getRoomType());
					pcIntent.putExtra("TerminalType", getPresenter().getTerminalType());
					pcIntent.putExtra("ClusterIp", getPresenter().getClusterIp());
					startActivity(pcIntent);
					break;
				case 8:// 查看历史使用记录
					isGotoInnerPage = true;
					Intent recordIntent = new Intent();
					recordIntent.setClass(ActivityClassRoom.this, ActivityRoomUseRecord.class);
					recordIntent.putExtra("RoomId", getPresenter().getRoomId());
					recordIntent.putExtra("RoomType", getPresenter().getRoomType());
					startActivity(recordIntent);
					break;
				case 11:// 教室公告
					isGotoInnerPage = true;
					Intent notice = new Intent();
					notice.setClass(ActivityClassRoom.this, ActivityNotice.class);
					notice.putExtra("RoomId", getPresenter().getRoomId());
					notice.putExtra("RoomType", getPresenter().getRoomType());
					startActivity(notice);
					break;
				case 9:// 教室开关
					ShowRoomPowerControlMenu();
					break;
				case 14:
					ShowFanControlMenu();
					break;
				case 10:// 门禁控制
					ShowAccessControlMenu();
					break;
				case 13:// 空调控制
					ShowAirConditionControlMenu();
					break;
				case 12:// 查看电表记录
					isGotoInnerPage = true;
					Intent ammeterIntent = new Intent();
					ammeterIntent.setClass(ActivityClassRoom.this, ActivityAmmeter.class);
					ammeterIntent.putExtra("RoomId", getPresenter().getRoomId());
					startActivity(ammeterIntent);
					break;
				default:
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
		// Long presses on the cover are consumed so they do not count as the tap that closes the
		// menus.
		CoverView.setOnTouchListener(new CoverViewTouchListener());
		mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
		// Pull-to-refresh goes through the presenter; its result comes back through
		// onPageDataSuccess or onPageRefreshFail, both of which stop the refresh animation.
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getPresenter().RefreshPageData();
			}
		});
	}

	/**
	 * True when any device control sheet is open; the notice sheet is not included.
	 */
	private Boolean IsHasControlMenuShowing() {
		return isBehaviorShowing(mProjectorSheetBehavior) || isBehaviorShowing(mProjectorScreenSheetBehavior)
				|| isBehaviorShowing(mLightSheetBehavior) || isBehaviorShowing(mFanSheetBehavior)
				|| isBehaviorShowing(mAdaptersSheetBehavior) || isBehaviorShowing(mCurtainSheetBehavior)
				|| isBehaviorShowing(mSignalSheetBehavior) || isBehaviorShowing(mSoundSheetBehavior)
				|| isBehaviorShowing(mRoomPowerControlBehavior) || isBehaviorShowing(mAccessControlBehavior)
				|| isBehaviorShowing(mAirConditionBehavior);
	}

	/**
	 * COLLAPSED counts as showing because menus open collapsed at their peek height; SETTLING
	 * counts so a sheet that is still animating keeps the cover up.
	 */
	private Boolean isBehaviorShowing(BottomSheetBehavior behavior) {
		return behavior != null && (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
				|| behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
				|| behavior.getState() == BottomSheetBehavior.STATE_SETTLING);
	}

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

	private void ShowAirConditionControlMenu() {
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

	private EnvironmentDeviceHolder MouseHolder, UsbHolder, KeyHolder, KeyHolder1;
	private View environmentCardView, environmentCardViewOnlyKey;
	private View indoorEnvironment;
	private IndoorEnvironmentHolder indoorEnvironmentHolder;// 室内环境

	/**
	 * ShowNotice and HideNotice both toggle the notice sheet, so either one opens it when hidden
	 * and closes it otherwise.
	 */
	public void ShowNotice(View view) {
		showOrCloseBottomSheet(mBottomSheetBehavior);
	}

	public void HideNotice(View view) {
		showOrCloseBottomSheet(mBottomSheetBehavior);
	}

	/**
	 * Needs a network and presenter permission, and refuses while a mouse operation is in
	 * progress. It requests the opposite of MousePermit, flips the flag and icon at once, and
	 * relies on onMouseOpenFail or onMouseCloseFail to restore them if the request fails.
	 */
	public void MouseClick(View view) {
		if (!NetworkStateUtil.HasNet(this)) {
			onNoNet();
			return;
		}
		if (getPresenter().CanControlMouse()) {
			if (getPresenter().isMouseClosing()) {
				onMouseClosing();
				return;
			} else if (getPresenter().isMouseOpening()) {
				onMouseOpening();
				return;
			}
			if (MousePermit) {
				getPresenter().MouseOff();
			} else {
				getPresenter().MouseOn();
			}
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

	/**
	 * Boxed flags: onEnvironments copies them from the room data and turns null into false.
	 */
	private Boolean MousePermit = false;
	private Boolean UsbPermit = false;

	/**
	 * Same flow as MouseClick, using the USB flag and the presenter's USB calls and failure
	 * callbacks.
	 */
	public void UsbClick(View view) {
		if (!NetworkStateUtil.HasNet(this)) {
			onNoNet();
			return;
		}
		if (getPresenter().CanControlUse()) {
			if (getPresenter().isUsbClosing()) {
				onUsbClosing();
				return;
			} else if (getPresenter().isUsbOpening()) {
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

	/**
	 * Opens key setting with the current password and waits for a new one in onActivityResult.
	 */
	public void KeyClick(View view) {
		isGotoInnerPage = true;
		Intent key = new Intent();
		key.setClass(this, ActivityRoomKeySetting.class);
		key.putExtra("RoomId", getPresenter().getRoomId());
		key.putExtra("RoomName", "" + getPresenter().getRoomName());
		key.putExtra("OldPwd", getPresenter().getPsw());
		startActivityForResult(key, KEY_SETTING_REQUEST);
	}

	private void NotifyUsb() {
		NotifyEnvironmentDevice(UsbPermit, UsbHolder);
	}

	private void NotifyMouse() {
		NotifyEnvironmentDevice(MousePermit, MouseHolder);
	}

	/**
	 * Chooses icon and label from the permit flag; Holder must have Pic and Text set, which
	 * MouseHolder and UsbHolder do.
	 */
	private void NotifyEnvironmentDevice(Boolean permit, EnvironmentDeviceHolder Holder) {
		if (permit) {
			Holder.Pic.setBackgroundResource(Holder.PermitPic);
			Holder.Text.setText("(未禁用)");
		} else {
			Holder.Pic.setBackgroundResource(Holder.ForbiddenPic);
			Holder.Text.setText("(禁用)");
		}
	}

	/**
	 * Only closes the notice sheet.
	 */
	public void SendNotice(View view) {
		HideNotice(null);
	}

	private void UpdateCameraSwitch() {
		if (IsCameraOpened) {
			mVideoViewHolder.OpenOrCloseCameraView.setBackgroundResource(R.mipmap.ic_cameraoon);
		} else {
			mVideoViewHolder.OpenOrCloseCameraView.setBackgroundResource(R.mipmap.ic_cameraoff);
		}
	}

	private Boolean IsCameraOpened = false;

	private void NotifyCameraView() {
		UpdateCameraSwitch();
	}

	/**
	 * Toggle: a hidden sheet is opened and any other state closes it, which is why the close
	 * buttons can reuse the Show*ControlMenu methods.
	 */
	private void showOrCloseBottomSheet(BottomSheetBehavior templeSheetBehavior) {
		if (templeSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
			ShowBottomSheet(templeSheetBehavior);
		} else {
			CloseBottomSheet(templeSheetBehavior);
		}
	}

	/**
	 * Opens at peek height and shows the cover; the cover is hidden by bottomSheetCallback, not
	 * here.
	 */
	private void ShowBottomSheet(BottomSheetBehavior templeSheetBehavior) {
		templeSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		Show(CoverView);
	}

	private void CloseBottomSheet(BottomSheetBehavior templeSheetBehavior) {
		templeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(View bottomSheet, int newState) {
			// The cover is hidden only when the last open control sheet reaches the hidden state.
			if (newState == BottomSheetBehavior.STATE_HIDDEN && !IsHasControlMenuShowing()) {
				Gone(CoverView);
			}

		}

		@Override
		public void onSlide(View bottomSheet, float slideOffset) {

		}
	};

	@Override
	protected Boolean onBackPress() {
		// Back first leaves landscape by clicking the full-screen button, which only shows a toast
		// while the camera ping is pending, then closes any open sheet, and only then goes to the
		// base handling.
		if (!isScreenOrientationPortrait()) {
			mVideoViewHolder.ChangeScreenView.performClick();
			return true;
		} else if (IsHasControlMenuShowing()) {
			hideAllControlMenu();
			return true;
		} else {
			return super.onBackPress();
		}
	}

	@Override
	protected void onPause() {
		// Stops video and socket callbacks on every pause; unless a child page was opened, the
		// screen is finished.
		super.onPause();
		hasPaused = true;
		if (mVideoViewHolder != null) {
			onCloseCamera();
		}
		AppSocketManager.getInstance().removeDataCallBack(this);
		if (!isGotoInnerPage) {
			finish();
		}
	}

	private Boolean isGotoInnerPage = false;// 点击跳转子界面

	@Override
	protected void onResume() {
		super.onResume();
		isGotoInnerPage = false;
		// With no menu yet, the view is put into the no-camera state; posting to the view defers
		// this to a later main-thread turn, when the arrow view measured in initVideoSelectMenu
		// has a width.
		if (mCameraSelectMenu == null && mVideoViewHolder != null) {
			mVideoViewHolder.SelectCameraView.post(new Runnable() {
				@Override
				public void run() {
					initCameraSelectMenu(null);
				}
			});
		}
		// Brings the cover back in line with the sheet states after returning from another page.
		if (CoverView != null) {
			if (IsHasControlMenuShowing()) {
				Show(CoverView);
			} else {
				Gone(CoverView);
			}
		}
		// Re-registers the socket callback removed in onPause.
		AppSocketManager.getInstance().AddDataCallBack(this);
		Boolean hasPcs = mClassRoomMsgHolder.mPcsAllText != null;
		// Seat counts are refreshed only after returning from a pause, after a successful load, in
		// a room with PCs.
		if (hasPaused && loadPageDataSuccess && hasPcs) {
			UpdateSeatStates();
		}
		hasPaused = false;
	}

	/**
	 * Requests seat states over the socket with service type 17 and message type 7005 and the text
	 * roomId|userId, for example "R1|U2"; the reply reaches onGetSearSateSuccess through
	 * onSuccess.
	 */
	private void UpdateSeatStates() {
		String text = getPresenter().getRoomId() + "|" + AppContext.getInstance().getSocketMsgUserId();
		AppSocketMessage message = AppSocketMessage.getSendMessage((short) 17, (short) 7005, text);
		AppSocketManager.getInstance().Write(message);
	}

	private Boolean hasPaused = false;
	/**
	 * Handler message codes: SHOW_CONTROL_VIEW shows the video bars and schedules FADE_OUT.
	 */
	private static final int SHOW_CONTROL_VIEW = 2;
	private static final int FADE_OUT = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (IsActivityDestroied()) {
				return;
			}
			switch (msg.what) {
			case SHOW_CONTROL_VIEW:
				// Clearing both codes first restarts the five-second countdown on every show
				// request.
				removeMessages(SHOW_CONTROL_VIEW);
				removeMessages(FADE_OUT);
				ShowVideoControlView();
				Message message = obtainMessage(FADE_OUT);
				sendMessageDelayed(message, 5000);
				break;
			case FADE_OUT:
				removeMessages(FADE_OUT);
				// The bars are hidden only while video plays, so a closed or failed camera keeps
				// its controls; an open camera menu closes with them.
				if (mVideoViewHolder.mVideoView.isPlaying()) {
					HideVideoControlView();
					if (mCameraSelectMenu != null && mCameraSelectMenu.isShowing()) {
						mCameraSelectMenu.dismiss();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The order matters: leave the room and detach callbacks, stop the player, close sheets
		// and dialogs while the views still exist, then drop references in destroyView and empty
		// the handler before clearing it.
		if (AppConstant.UseSocket) {
			getPresenter().SendExistRoomMessage();
		}
		if (ipPingTask != null) {
			ipPingTask.setListener(null);
		}
		stopPlayBack();
		AppSocketManager.getInstance().removeDataCallBack(this);
		if (roomBroadcastReceiver != null) {
			unregisterReceiver(roomBroadcastReceiver);
		}
		if (IsHasControlMenuShowing()) {
			hideAllControlMenu();
		}
		if (CameraPswDialog != null && CameraPswDialog.isShowing()) {
			CameraPswDialog.dismiss();
		}
		if (mVideoViewHolder != null) {
			mVideoViewHolder.OpenOrCloseCameraView.setOnClickListener(null);
			mVideoViewHolder.ChangeScreenView.setOnClickListener(null);
			mVideoViewHolder.mVideoView.setMediaListenerEvent(null);
			mVideoViewHolder.ErrorView.setOnClickListener(null);
			mVideoViewHolder.mVideoView.setOnTouchListener(null);
		}
		destroyView();
		// A null token removes every pending message and runnable, including the delayed page load
		// and the scroll runnables.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		super.onDestroy();
		System.gc();// 提示系统回收

	}

	/**
	 * Drops view, menu and behavior references and dismisses the record-line dialog if it is still
	 * showing.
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
		mTemtempLayout = null;
		mRefreshLayout = null;
		mVideoViewHolder = null;
		mDeviceAdapter = null;
		mClassRoomMsgHolder = null;
		classRoomMsgViewWithPcs = null;
		classRoomMsgViewWithNoPcs = null;
		environmentCardView = null;
		environmentCardViewOnlyKey = null;
		CameraPswDialog = null;
		if (cameraLineChangeDialog != null && cameraLineChangeDialog.isShowing()) {
			cameraLineChangeDialog.dismiss();
		}
		cameraLineChangeDialog = null;
	}

	private void stopPlayBack() {
		// Stops and then releases the player; only stopPlayBack calls onDestroy on the view.
		if (mVideoViewHolder != null) {
			mVideoViewHolder.mVideoView.onStop();
			mVideoViewHolder.mVideoView.onDestroy();
		}
	}

	private String resultFormat(String value) {
		// One decimal place. "23.46" gives "23.5" and "60" gives "60.0". A trailing unit is kept
		// after the number, so "23.46℃" gives "23.5℃". Text that does not start with a number
		// throws NumberFormatException to the caller.
		decimalFormat = new DecimalFormat("0.0");
		// Cuts the text at the first character that is not a digit, dot or sign: "45%RH" gives the
		// number "45" and the suffix "%RH", so the result is "45.0%RH". DecimalFormat uses the
		// default locale's decimal separator.
		String number = value.replaceFirst("[^0-9.+\\-].*$", "");
		return decimalFormat.format(Double.parseDouble(number)) + value.substring(number.length());
	}

	private RoomBroadcastReceiver roomBroadcastReceiver;

	private class RoomBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Finishes the screen when a broadcast with ACTION_CLOSE_ROOM arrives; other intents are
		 * ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null && action.equals(ACTION_CLOSE_ROOM)) {
					finish();
				}
			}
		}
	}

	/**
	 * Public action string that senders must use to close this screen.
	 */
	public static String ACTION_CLOSE_ROOM = "closeRoom";

	/**
	 * Logs each section of the room data, then fills the room detail card; data.Detail must be
	 * non-null, which onPageDataSuccess guarantees before calling onReFreshView.
	 */
	private void onRoomMsg(RoomInfoBean data) {
		if (data.Detail != null) {
			Logger.e(tag, "Detail:" + data.Detail.toString());
		}
		if (data.Cameras != null) {
			Logger.e(tag, "Cameras:" + data.Cameras.toString());
		}
		if (data.Projectors != null) {
			Logger.e(tag, "Projectors:" + data.Projectors.toString());
		}
		if (data.CollectionBoxes != null) {
			Logger.e(tag, "CollectionBoxes:" + data.CollectionBoxes.toString());
		}
		if (data.Curtains != null) {
			Logger.e(tag, "Curtains:" + data.Curtains.toString());
		}
		if (data.Lights != null) {
			Logger.e(tag, "Lights:" + data.Lights.toString());
		}
		if (data.Fans != null) {
			Logger.e(tag, "Fans:" + data.Fans.toString());
		}
		if (data.Adapters != null) {
			Logger.e(tag, "Adapters:" + data.Adapters.toString());
		}
		if (data.Seats != null) {
			Logger.e(tag, "Seats:" + data.Seats.toString());
		}
		if (data.Addition != null) {
			Logger.e(tag, "Addition:" + data.Addition.toString());
		}

		// A room type unknown from the intent (-1) is taken from the loaded detail.
		if (getPresenter().getRoomType() == -1) {
			getPresenter().setRoomType(data.Detail.RoomType);
		}
		// Every room type other than 2 gets the layout with PC counts; this choice also decides
		// whether hasPcs returns true for the rest of the refresh.
		Boolean hasPcs = getPresenter().getRoomType() != 2;
		findClassRoomMsgHolderView(hasPcs);
		ClassRoomDetailBean mDetail = data.Detail;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(mDetail.Name + "");
		}
		getPresenter().setRoomName(mDetail.Name + "");
		getPresenter().setPsw(mDetail.Pwd + "");
		String mPersonName = TextUtils.isEmpty(mDetail.RPersonName) ? "无" : mDetail.RPersonName;
		mClassRoomMsgHolder.mPersonInChargeText.setText(mPersonName);
		Boolean hasPhone = !TextUtils.isEmpty(("" + mDetail.RPersonPhone).trim());
		if (hasPhone) {
			Show(mClassRoomMsgHolder.mPersonInChargePic);
			mClassRoomMsgHolder.mPersonInChargeClick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the dialer with a tel: URI for the person in charge; nothing is
					// dialled until the user confirms in the dialer.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDetail.RPersonPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		} else {
			Gone(mClassRoomMsgHolder.mPersonInChargePic);
			mClassRoomMsgHolder.mPersonInChargeClick.setOnClickListener(null);
		}

		String address = TextUtils.isEmpty(mDetail.BuildingName) ? "暂无地址" : mDetail.BuildingName;
		mClassRoomMsgHolder.mAddressText.setText(address);
		// Presenter status, from the intent or a socket update, takes precedence over the status
		// in the loaded detail.
		int roomStatus = getPresenter().getRoomStatus();
		if (roomStatus == -1) {
			roomStatus = mDetail.RoomStatus;
		}
		mClassRoomMsgHolder.mClassroomTypeText.setText(RoomType.getRoomNameByRoomType(mDetail.RoomType));
		String stateRoom = RoomState.getNameByState(roomStatus);
		mClassRoomMsgHolder.mStateText.setText(stateRoom);
		if (hasPcs) {
			if (data.Seats != null) {
				// Counts from the loaded data are shown first; UpdateSeatStates then requests live
				// counts, which onPcStateUi writes over them.
				mClassRoomMsgHolder.mPcsAllText.setText(data.Seats.TotalNum + "");
				mClassRoomMsgHolder.mPcsOnText.setText(data.Seats.BootedNum + "");
				mClassRoomMsgHolder.mPcsBadText.setText(data.Seats.FaultNum + "");
			}
			UpdateSeatStates();
		}
	}

	/**
	 * Reads the marker set by findClassRoomMsgHolderView, so it is meaningful only after onRoomMsg
	 * has run.
	 */
	private Boolean hasPcs() {
		return mClassRoomMsgHolder.mPcsAllText != null;
	}

	private Boolean loadPageDataSuccess = false;

	// 设置设备列表
	private void onDevices(RoomInfoBean data) {
		// The adapter is rebuilt on every load so a refresh does not duplicate tiles.
		if (mDeviceAdapter != null) {
			mDeviceAdapter.getData().clear();
			mDeviceAdapter = null;
		}
		mDeviceAdapter = new AdapterClassRoomDevice(this);
		// Function types 21, 23 or 24, or a valid central IP and port, enable the device tiles;
		// projector, curtain, light and adapter tiles also require the central address. For
		// example, type 21 without a valid address still shows signal and sound but no projector.
		Boolean canLoadDevice = getPresenter().getFunctionType() == 21;
		Boolean haveCenterAddress = HasCenterIp(data.Detail);
		Boolean canOpenDevice = getPresenter().getFunctionType() == 23;
		Boolean showGoOutDevice = getPresenter().getFunctionType() == 24;
		Boolean canShowDevice = canLoadDevice || canOpenDevice || showGoOutDevice || haveCenterAddress;
		Boolean hasProjector = canShowDevice && data.Projectors != null && data.Projectors.size() > 0
				&& haveCenterAddress;
		Boolean hasCurtainDevice = canShowDevice && data.Curtains != null && data.Curtains.size() > 0
				&& haveCenterAddress;
		Boolean hasLight = canShowDevice && data.Lights != null && data.Lights.size() > 0 && haveCenterAddress;
		Boolean hasAdapters = canShowDevice && data.Adapters != null && data.Adapters.size() > 0 && haveCenterAddress;
		Boolean hasAirConditionDevice = canShowDevice && data.hasAircondition && haveCenterAddress;
		Boolean hasAccessDevice = canShowDevice && data.hasDoorControl && haveCenterAddress;
		Boolean hasAmmeterDevice = canShowDevice && data.hasAmmeter && haveCenterAddress;
		Boolean hasPc = hasPcs();

		Boolean hasNotice = true;
		if (canShowDevice) {
			// Tiles appear in the grid in the order they are added here.
			mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Signal,
					R.mipmap.ic_device_signal, "信号源"));
			setSignalData(data.Detail);
			mSignalControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Signal));
		}
		if (canShowDevice) {
			mSoundControlMenu = new DeviceMenuSoundHolder(this, mSoundControlMenuRootView, data.Detail);
			mDeviceAdapter.getData()
					.add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Sound, R.mipmap.ic_device_sound, "功放"));
			mSoundControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Sound));
			mSoundControlMenu.setControlListener(this);
		}
		if (hasProjector) {
			mProjectorControlMenu = new DeviceMenuProjectorHolder(this, mProjectorControlMenuRootView, data.Detail,
					data.Projectors);
			mDeviceAdapter.getData().add(
					new ClassRoomDeviceBean(RoomIconShowDeviceType.Projector, R.mipmap.ic_device_projector, "投影仪/大屏"));
			mProjectorControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuClose_Projector));
			mProjectorControlMenu.setControlListener(this);
		}
		if (hasProjector) {
			mProjectorScreenControlMenu = new DeviceMenuProjectorScreenHolder(this, mProjectorScreenControlMenuRootView,
					data.Detail);
			mDeviceAdapter.getData()
					.add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Screen, R.mipmap.ic_device_screen, "投影幕"));
			mProjectorScreenControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_ProjectorScreen));
			mProjectorScreenControlMenu.setControlListener(this);
		}
		if (hasCurtainDevice) {
			mDeviceAdapter.getData()
					.add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Curtain, R.mipmap.ic_device_curtain, "窗帘"));
			setCurtainMenuData(data.Curtains, data.Detail);
			mCurtainControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Curtain));
		}
		if (hasLight) {
			mDeviceAdapter.getData()
					.add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Lights, R.mipmap.ic_device_lights, "灯光"));
			setLightsData(data.Lights, data.Detail);
			mLightControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Light));
		}
		if (hasAdapters) {
			mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Adapters,
					R.mipmap.ic_device_switch, "插座"));
			setAdaptersData(data.Adapters, data.Detail);
			mAdaptersControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_Adapters));
		}
		if (hasPc) {
			mDeviceAdapter.getData()
					.add(new ClassRoomDeviceBean(RoomIconShowDeviceType.PCs, R.mipmap.ic_device_pcs, "学生座位"));
		}

		//公告都显示
		if (hasNotice) {
			mDeviceAdapter.getData().add(
					new ClassRoomDeviceBean(RoomIconShowDeviceType.Notice, R.mipmap.ic_device_notice, "教室公告"));
		}

		// Air conditioning and ammeter tiles depend only on the room data flags, not on the
		// function type or the central address.
		if (data.hasAircondition) {
			mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.AirCondition,
					R.mipmap.ic_air_condition, "空调控制"));
			mAirConditionMenu = new AirConditionHolder(this, mAirConditionMenuRootView, data.Detail, getPresenter().getRoomId(),
					getPresenter().getRoomType(), getPresenter().getTerminalType(), getPresenter().getClusterIp());
			mAirConditionMenu.setOnCloseClickListener(new AirCloseClickListener(MenuCloseId_AirCondition));
			mAirConditionMenu.setControlListener(this);
		}

		if (data.hasAmmeter) {// 查看电量
			mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.Ammeter,
					R.mipmap.ic_ammeter, "查看电量"));
		}

		// The room power menu and tile are added for every room.
		mRoomPowerControlMenu = new DeviceMenuRoomPowerHolder(this, mRoomPowerControlMenuRootView, data.Detail,
				getPresenter().getRoomId(), getPresenter().getRoomType(), getPresenter().getTerminalType(),
				getPresenter().getClusterIp());
		mRoomPowerControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_RoomPower));
		mRoomPowerControlMenu.setControlListener(this);
		mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.RoomOffOrON,
				R.mipmap.ic_close_room, "教室开关"));
		if (data.hasDoorControl) {
			mDoorControlMenu = new DeviceMenuDoorControlHolder(this, mAccessControlMenuRootView, data.Detail,
					getPresenter().getRoomId(), AppContext.getInstance().getUserId());
			mDoorControlMenu.setOnCloseClickListener(new MenuCloseClickListener(MenuCloseId_AccessControl));
			mDoorControlMenu.setControlListener(this);
			mDeviceAdapter.getData().add(new ClassRoomDeviceBean(RoomIconShowDeviceType.AccessOnOrOff,
					R.mipmap.ic_door_control, "门禁控制"));
		}
		mGv_Device.setAdapter(mDeviceAdapter);
	}

	/**
	 * True only when both the central IP and its port pass the FormatUtil checks.
	 */
	private boolean HasCenterIp(ClassRoomDetailBean detail) {
		return FormatUtil.isRightIp(detail.CentralIP) && FormatUtil.isPortLegal(detail.CentralPort);
	}

	private void setSignalData(ClassRoomDetailBean detail) {
		List<DeviceSignalBaseBean> data = new ArrayList<>();
		data.add(new SignalMonitorBean());
		data.add(new SignalNoteBookBean());
		// Monitor and notebook are always offered; the booth source is added unless RoomVersion is
		// "x86", and a null version becomes "null", which also gets the booth.
		if (!(detail.RoomVersion + "").equals("x86")) {
			data.add(new SignalProjectorBoothBean());
		}
		mSignalControlMenu = new DeviceMenuSignalHolder(this, mSignalControlMenuRootView, detail);
		mSignalControlMenu.setControlListener(this);
		mSignalControlMenu.setData(data);
	}

	/**
	 * Only the number of devices is used: three entries give rows labelled 1 to 3 in order.
	 */
	private void setLightsData(List<DeviceBean> data, ClassRoomDetailBean roomMsg) {
		List lights = new ArrayList<>();
		if (data != null) {
			int i = 1;
			for (DeviceBean deviceBean : data) {
				lights.add(new DeviceLightBean("第" + (i++) + "排灯光"));
			}
		}
		mLightControlMenu = new DeviceMenuLightHolder(this, mLightControlMenuRootView, roomMsg);
		mLightControlMenu.setData(lights);
		mLightControlMenu.setControlListener(this);
	}

	private void setFansData(List<DeviceBean> data, ClassRoomDetailBean roomMsg) {
		List fans = new ArrayList<>();
		// Starts at index 3: five entries give indices 3 and 4, labelled rows 1 and 2; three or
		// fewer give an empty list.
		if (data != null && data.size() > 3) {
			for (int i = 3; i < data.size(); i++) {
				fans.add(new DeviceFanBean("第" + (i - 2) + "排风扇"));
			}
		}
		mFanControlMenu = new DeviceMenuFanHolder(this, mFanControlMenuRootView, roomMsg);
		mFanControlMenu.setData(fans);
		mFanControlMenu.setControlListener(this);
	}

	/**
	 * One numbered socket entry per device, counting from 1.
	 */
	private void setAdaptersData(List<DeviceBean> data, ClassRoomDetailBean roomMsg) {
		List adapters = new ArrayList<>();
		if (data != null) {
			int i = 1;
			for (DeviceBean deviceBean : data) {
				adapters.add(new DeviceAdaptersBean("第" + (i++) + "个"));
			}
		}
		mAdaptersControlMenu = new DeviceMenuAdaptersHolder(this, mAdaptersControlMenuRootView, roomMsg);
		mAdaptersControlMenu.setData(adapters);
		mAdaptersControlMenu.setControlListener(this);
	}

	private void setCurtainMenuData(List<DeviceBean> data, ClassRoomDetailBean roomMsg) {
		List<CurtainBaseBean> curtains = new ArrayList<>();
		if (data != null) {
			// Each device adds two entries, a curtain and a window screen, so two devices give
			// four entries.
			for (DeviceBean deviceBean : data) {
				curtains.add(new DeviceCurtainBean());
				curtains.add(new WindowScreeningBean());
			}
		}
		mCurtainControlMenu = new DeviceMenuCurtainHolder(this, mCurtainControlMenuRootView, roomMsg);
		mCurtainControlMenu.setData(curtains);
		mCurtainControlMenu.setControlListener(this);
	}

	/**
	 * Last orientation reported to onConfigurationChanged; VideoFullScreenClick reads it to block
	 * full screen while the camera is closed in portrait.
	 */
	private int CurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Player callbacks from VlcVideoView; eventBuffing moves its work onto the UI thread with
	 * runOnUiThread.
	 */
	private class VlcMediaListenerEven implements MediaListenerEvent {
		@Override
		public void eventBuffing(int event, float buffing) {
			if (!IsActivityDestroied() && !HasStarted) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.e(tag, "eventBuffing+HasStarted：" + String.valueOf(HasStarted) + " buffing：" + buffing);
						mVideoViewHolder.mVideoView.setBufferingPercent(buffing);
						// Buffering below 100 percent shows loading; reaching 100 is treated as
						// playback starting. Both are ignored once HasStarted is set.
						if (buffing < 100) {
							onVideoShowLoadingUi();
						} else {
							onEvenPlay(true);
						}
					}
				});
			}
		}

		@Override
		public void eventPlayInit(boolean isFirst) {
			Logger.e(tag, "eventPlayInit");
			if (!IsActivityDestroied()) {
				// A new stream resets the start flag and shows the controls with the loading view.
				HasStarted = false;
				ShowVideoControlView();
				onVideoShowLoadingUi();// 初始化，显示loading
			}
		}

		@Override
		public void eventStop(boolean isError) {
			Logger.e(tag, "eventStop:" + isError);
			// Ignored when the camera is not marked open; onCloseCamera marks it closed before
			// stopping, so a user stop is not shown as an error.
			if (!IsActivityDestroied() && IsCameraOpened) {
				if (isError) {
					onVideoShowErrorUi();
				} else {
					onCameraClosedUi();
				}
			}
		}

		@Override
		public void eventError(int error, boolean isStop) {
			Logger.e(tag, "eventError");
			if (!IsActivityDestroied() && IsCameraOpened) {
				onVideoShowErrorUi();
			}
		}

		@Override
		public void eventPlay(boolean isPlaying) {
			Logger.e(tag, "eventPlay,isPlaying:" + isPlaying);
			Logger.e(tag, "eventPlay,HasStarted:" + String.valueOf(HasStarted));
			onEvenPlay(isPlaying);
		}
	}

	/**
	 * Hides the card when there are no readings; otherwise each reading falls back to the
	 * placeholder text and is filled by its item name, with one decimal place and a unit appended
	 * when the value has none. Humidity "55" becomes "55.0rh", while "55RH" becomes "55.0RH".
	 */
	private void onIndoorEnvironment(RoomInfoBean infoBean) {
		if (DataUtil.isNoData(infoBean.Environments)) {
			Gone(indoorEnvironment);
			return;
		} else {
			Show(indoorEnvironment);
		}
		indoorEnvironmentHolder.humidity.setText("无");
		indoorEnvironmentHolder.pm.setText("无");
		indoorEnvironmentHolder.temperature.setText("无");
		indoorEnvironmentHolder.sunShine.setText("无");
		for (EnvironmentBean environmentBean : infoBean.Environments) {
			if (DataUtil.isStrEqual("湿度", environmentBean.Item)) {
				if (("" + environmentBean.Value).contains("RH") || ("" + environmentBean.Value).contains("rh")) {
					indoorEnvironmentHolder.humidity.setText("" + resultFormat(environmentBean.Value));
				} else {
					indoorEnvironmentHolder.humidity
							.setText(resultFormat(environmentBean.Value) + "rh");
				}
				continue;
			}
			if (DataUtil.isStrEqual("光照", environmentBean.Item)) {// Lx
				if (("" + environmentBean.Value).contains("Lx") || ("" + environmentBean.Value).contains("lx")) {
					indoorEnvironmentHolder.sunShine.setText("" + resultFormat(environmentBean.Value));
				} else {
					indoorEnvironmentHolder.sunShine
							.setText(resultFormat(environmentBean.Value) + "lx");
				}
				continue;
			}
			if (DataUtil.isStrEqual("温度", environmentBean.Item)) {
				if (("" + environmentBean.Value).contains("℃")) {
					indoorEnvironmentHolder.temperature.setText(resultFormat(environmentBean.Value) + "");
				} else {
					indoorEnvironmentHolder.temperature
							.setText(resultFormat(environmentBean.Value) + "℃");
				}
				continue;
			}
			if (DataUtil.isStrEqual("PM2.5", environmentBean.Item)) {
				if (("" + environmentBean.Value).contains("μg")) {
					indoorEnvironmentHolder.pm.setText(resultFormat(environmentBean.Value) + "");
				} else {
					indoorEnvironmentHolder.pm.setText(resultFormat(environmentBean.Value) + "μg");
				}
				continue;
			}
		}
	}

	/**
	 * Returns an empty string without detail or server IP; a value containing '|' yields its
	 * second field, so "A|B|C" gives "B".
	 */
	private String getRecordServerIp(RoomInfoBean roomInfoBean) {
		if (roomInfoBean != null && roomInfoBean.Detail != null) {
			logError("录播完整地址：" + roomInfoBean.Detail.RecordServerIP);
		}
		if (roomInfoBean == null || roomInfoBean.Detail == null
				|| TextUtils.isEmpty(roomInfoBean.Detail.RecordServerIP)) {
			return "";
		} else {
			String ip = roomInfoBean.Detail.RecordServerIP;
			if (ip.contains("|")) {
				ip = ip.split("\\|", 4)[1];
			}
			return ip;
		}
	}

	/**
	 * True while the camera ping is pending; it blocks camera switching and full screen and swaps
	 * the switch icon for a spinner.
	 */
	private Boolean CheckingCamera = false;
	private IpPingTask ipPingTask = null;
	/**
	 * hasRecordIp marks a valid recording server IP; isOnRecordCamera marks that the current menu
	 * uses recording server URLs; both decide whether the error UI offers a line switch.
	 */
	private Boolean hasRecordIp = false;
	private Boolean isOnRecordCamera = false;

	/**
	 * Resets the line flags, then pings the first camera's IP when it is valid; the listener
	 * builds the direct menu on success or the recording menu on failure. Without a valid first
	 * IP, no menu is built here.
	 */
	private void onCameras(RoomInfoBean infoBean) {
		isOnRecordCamera = false;
		hasRecordIp = false;
		if (FormatUtil.isRightIp(getRecordServerIp(infoBean))) {
			hasRecordIp = true;
		}
		String onlyCameraIp = null;
		if (!DataUtil.isNoData(infoBean.Cameras)) {
			if (FormatUtil.isRightIp(infoBean.Cameras.get(0).CamIP)) {
				onlyCameraIp = infoBean.Cameras.get(0).CamIP;
			}
		}
		if (ipPingTask != null) {
			// The previous ping loses its listener, so a late result from an earlier load cannot
			// rebuild the menu.
			ipPingTask.setListener(null);// 置空个Listener 释放当前对象
		}
		if (onlyCameraIp != null) {
			Gone(mVideoViewHolder.CoverBg);
			onVideoShowLoadingUi();
			CheckingCamera = true;
			ipPingTask = new IpPingTask();
			mVideoViewHolder.CameraText.setText("检测中");
			reSetCameraSelectViewWidth("检测中");
			ipPingTask.startAsyPing(onlyCameraIp, new CameraIpPingListener(infoBean));
		} else {
			CheckingCamera = false;
		}
		onCameraView();
	}

	/**
	 * Keeps the room data of the load that started the ping and switches back to the UI thread
	 * before touching views.
	 */
	private class CameraIpPingListener implements IpPingTask.IpPingListener {
		private RoomInfoBean roomInfoBean;

		public CameraIpPingListener(RoomInfoBean infoBean) {
			roomInfoBean = infoBean;
		}

		@Override
		public void onSuccess() {
			if (!IsActivityDestroied()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						logError("摄像头检测通过，可以直连");
						CheckingCamera = false;
						onCameraView();
						initCameraSelectMenu(roomInfoBean.Cameras);
					}
				});
			}
		}

		@Override
		public void onFail() {
			if (!IsActivityDestroied()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						logError("摄像头检测不通过，准备走录播");
						CheckingCamera = false;
						onCameraView();
						initRecordCameraSelectMenu(roomInfoBean.Cameras, getRecordServerIp(roomInfoBean));
					}
				});
			}
		}

		@Override
		public void onMsg(String msg) {
			logError("CameraIpPingListener:" + msg);
		}
	}

	/**
	 * Spinner while the ping is pending; otherwise the open and close switch is shown.
	 */
	private void onCameraView() {
		if (CheckingCamera) {
			Show(mVideoViewHolder.CameraLoading);
			Gone(mVideoViewHolder.OpenOrCloseCameraView);
		} else {
			Gone(mVideoViewHolder.CameraLoading);
			Show(mVideoViewHolder.OpenOrCloseCameraView);
		}
	}

	/**
	 * Sets the mouse and USB permissions and which environment card shows; it relies on hasPcs, so
	 * it must follow onRoomMsg.
	 */
	private void onEnvironments(RoomInfoBean roomInfoBean) {
		Boolean isManager = AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager();
		Boolean hasPcs = hasPcs();
		// Missing extra data, or a RoomID of "-1", disables mouse and USB control and clears both
		// flags.
		if (roomInfoBean.Addition == null || roomInfoBean.Addition.RoomID == null
				|| roomInfoBean.Addition.RoomID.equals("-1")) {
			MousePermit = false;
			UsbPermit = false;
			getPresenter().setCanControlMouse(false);
			getPresenter().setCanControlUsb(false);
			if (!isManager) {
				Gone(environmentCardView, environmentCardViewOnlyKey);
			} else {
				Gone(environmentCardView);
				Show(environmentCardViewOnlyKey);
			}
		} else {
			getPresenter().setCanControlMouse(true);
			getPresenter().setCanControlUsb(true);
			// The keyboard flag drives the mouse switch.
			MousePermit = roomInfoBean.Addition.Keyboard;
			UsbPermit = roomInfoBean.Addition.USB;
			if (hasPcs) {
				Show(environmentCardView);
				Gone(environmentCardViewOnlyKey);
				if (isManager) {
					Show(KeyHolder.Layout);
				} else {
					Gone(KeyHolder.Layout);
				}
			} else {
				if (isManager) {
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
		// After the branches, the key-only card and the key layout end up hidden whatever was
		// chosen above.
		Gone(environmentCardViewOnlyKey);
		Gone(KeyHolder.Layout);
		// Null flags from the room data are treated as disabled, and control is turned off with
		// them.
		if (MousePermit == null) {
			MousePermit = false;
			getPresenter().setCanControlMouse(false);
		}
		if (UsbPermit == null) {
			UsbPermit = false;
			getPresenter().setCanControlUsb(false);
		}
		NotifyMouse();
		NotifyUsb();
	}

	/**
	 * Without a valid recording IP it falls back to the direct menu when cameras exist, or to the
	 * empty state when none exist. Otherwise it builds RTMP URLs from the camera name, which is
	 * matched case-sensitively; unknown names keep a null URL but still get a menu entry.
	 */
	private void initRecordCameraSelectMenu(List<CameraBean> cameras, String RecordIp) {
		List<CameraMenuItem> cameraMenuItemList = null;
		if (!FormatUtil.isRightIp(RecordIp) || DataUtil.isNoData(cameras)) {
			if (!DataUtil.isNoData(cameras)) {
				logError("录播服务器地址不对并且有摄像头，走摄像头直连 RecordIpk：" + RecordIp);
				initCameraSelectMenu(cameras);
				return;
			}
			initVideoSelectMenu(null);
		} else {
			cameraMenuItemList = new ArrayList<>();
			for (CameraBean cameraBean : cameras) {
				CameraMenuItem cameraMenuItem = new CameraMenuItem(getCameraShowName(cameraBean.Name), cameraBean);
				String rtspUrl = null;
				if (!TextUtils.isEmpty(cameraBean.Name) && cameraBean.Name.equals("Tea1")) {
					rtspUrl = "rtmp://" + RecordIp + "/live/" + getPresenter().getRoomId() + "tch_480P";
				} else if (!TextUtils.isEmpty(cameraBean.Name) && cameraBean.Name.equals("Tea2")) {
					rtspUrl = "rtmp://" + RecordIp + "/live/" + getPresenter().getRoomId() + "tch2_480P";
				} else if (!TextUtils.isEmpty(cameraBean.Name) && cameraBean.Name.equals("Stu1")) {
					rtspUrl = "rtmp://" + RecordIp + "/live/" + getPresenter().getRoomId() + "stu_480P";
				} else if (!TextUtils.isEmpty(cameraBean.Name) && cameraBean.Name.equals("Stu2")) {
					rtspUrl = "rtmp://" + RecordIp + "/live/" + getPresenter().getRoomId() + "stu2_480P";
				} else {
					rtspUrl = null;
					logError("摄像头名称不正确：" + cameraBean.toString());
				}
				cameraMenuItem.PlayUrl = rtspUrl;
				cameraMenuItemList.add(cameraMenuItem);
			}
			isOnRecordCamera = true;
			initVideoSelectMenu(cameraMenuItemList);
		}
	}

	private void initCameraSelectMenu(List<CameraBean> cameras) {
		List<CameraMenuItem> cameraMenuItemList = null;
		if (DataUtil.isNoData(cameras)) {
			initVideoSelectMenu(null);
		} else {
			cameraMenuItemList = new ArrayList<>();
			for (CameraBean cameraBean : cameras) {
				CameraMenuItem cameraMenuItem = new CameraMenuItem(getCameraShowName(cameraBean.Name), cameraBean);
				if (FormatUtil.isRightIp(cameraBean.CamIP) && FormatUtil.isPortLegal(cameraBean.CamPort)) {
					String rtspUrl = "rtsp://" + cameraBean.AccessAccount + ":" + cameraBean.AccessPwd + "@"
							+ cameraBean.CamIP + ":" + cameraBean.CamPort;
					if (cameraBean.CamType == 3) {
						rtspUrl = rtspUrl + "/live/av0";
					}
					if (cameraBean.CamType == 4) {
						rtspUrl = rtspUrl + "/ch1";
					}
					cameraMenuItem.PlayUrl = rtspUrl;
					cameraMenuItemList.add(cameraMenuItem);
				} else {
					cameraMenuItemList.add(cameraMenuItem);
					logError("摄像头ip格式不正确：" + cameraBean.toString());
				}
			}
			isOnRecordCamera = false;
			initVideoSelectMenu(cameraMenuItemList);
		}
	}

	// 显示界面摄像头名称
	public String getCameraShowName(String name) {
		// Name matching here ignores case, unlike the name matching in initRecordCameraSelectMenu;
		// other names are returned unchanged, and null or empty ones as "".
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		if (name.equalsIgnoreCase("Tea1")) {
			return "教师1号摄像头";
		}
		if (name.equalsIgnoreCase("Tea2")) {
			return "教师2号摄像头";
		}
		if (name.equalsIgnoreCase("Stu1")) {
			return "学生1号摄像头";
		}
		if (name.equalsIgnoreCase("Stu2")) {
			return "学生2号摄像头";
		}
		return name;
	}

	/**
	 * An empty list clears the path, sets the no-camera label, stops playback and drops the menu.
	 * Otherwise it creates the menu, selects the first entry, and then either closes an open
	 * camera or tries to auto-open with the network check.
	 */
	private void initVideoSelectMenu(List<CameraMenuItem> cameraMenuItemList) {
		// Offset is the arrow's width plus 3 dp; it reads zero until the arrow has been laid out.
		int xOffset = mVideoViewHolder.SelectCameraViewDown.getWidth()
				+ DisPlayUtil.dip2px(ActivityClassRoom.this, 3);
		if (DataUtil.isNoData(cameraMenuItemList)) {
			videoPath = null;
			mVideoViewHolder.CameraText.setText("无摄像头");
			reSetCameraSelectViewWidth("无摄像头");
			if (isVideoPlaying()) {
				onCloseCamera();
			}
			mCameraSelectMenu = null;
			return;
		}
		mCameraSelectMenu = new CameraSelectMenu(ActivityClassRoom.this);
		mVideoViewHolder.CameraText.setText("无摄像头");
		mCameraSelectMenu.setData(cameraMenuItemList);
		mCameraSelectMenu.initView(xOffset);
		mCameraSelectMenu.setOnCameraSelectListener(new CameraSelectMenu.OnCameraSelectListener() {
			@Override
			public void onSelect(CameraMenuItem cameraMenuItem, final Boolean isFromUser) {
				CurrentCamera = cameraMenuItem.cameraBean;
				mHandler.sendEmptyMessage(SHOW_CONTROL_VIEW);
				String cameraName = TextUtils.isEmpty(cameraMenuItem.CameraName) ? "未知名称" : cameraMenuItem.CameraName;
				reSetCameraSelectViewWidth(cameraName);
				mVideoViewHolder.CameraText.setText(cameraName);
				// Computed before videoPath is replaced, so it compares the old URL with the new
				// one.
				final Boolean isSameUrl = !TextUtils.isEmpty(videoPath) && cameraMenuItem.cameraBean != null
						&& DataUtil.isStrEqual(videoPath, cameraMenuItem.PlayUrl);
				videoPath = null;
				if (cameraMenuItem.cameraBean != null) {
					videoPath = cameraMenuItem.PlayUrl;
				}
				Logger.e("onControlViewControl", "videoPath" + hideUrlAccount(videoPath));
				// The check runs without the dialog; only a user selection changes playback,
				// reopening an open camera when the URL differs or resetting the closed UI.
				startCheckCameraPsw(false, new CameraPswCheckListener() {
					@Override
					public void onCheckSuccess() {
						if (isFromUser) {
							if (IsCameraOpened) {
								if (!isSameUrl) {
									onOpenCamera(null, false);
								} else {
									ShowToast("同一个摄像头地址");
								}
							} else {
								onCameraClosedUi();
							}
						}
					}

					@Override
					public void onCheckFail() {
						if (isFromUser) {
							if (isVideoPlaying()) {
								onCloseCamera();
							} else {
								onCameraClosedUi();
							}
						}
					}

					@Override
					public void onCheckNoCamera() {
						videoPath = null;
					}
				});
				mCameraSelectMenu.dismiss();
			}
		});
		// Selects the first entry, setting CurrentCamera and videoPath before the open or close
		// below.
		mCameraSelectMenu.PerformClick(0);
		ReSetCameraMenuWidth();
		if (IsCameraOpened) {
			onCloseCamera();
		} else {
			onOpenCamera(null, true);
		}
	}

	private void reSetCameraSelectViewWidth(String show) {
		// Width = 2 x 10 dp padding + 10 dp icon + text width + arrow width + 3 dp, with a floor
		// of 80 px: at density 3, with 120 px of text and a 45 px arrow, that is 60 + 30 + 120 +
		// 54 = 264 px. The existing params object is changed in place.
		final int offSpace = mVideoViewHolder.SelectCameraViewDown.getMeasuredWidth()
				+ DisPlayUtil.dip2px(ActivityClassRoom.this, 3);
		int leftRightSpace = 2 * DisPlayUtil.dip2px(ActivityClassRoom.this, 10);
		int imgSpace = DisPlayUtil.dip2px(ActivityClassRoom.this, 10);
		ViewGroup.LayoutParams mLp = mVideoViewHolder.SelectCameraView.getLayoutParams();
		mLp.width = (int) (leftRightSpace + imgSpace + mVideoViewHolder.CameraText.getPaint().measureText(show + "")
				+ offSpace);
		if (mLp.width < 80) {
			mLp.width = 80;
		}
	}

	/**
	 * Applies the menu's width to the switch view when the menu reports a positive width.
	 */
	private void ReSetCameraMenuWidth() {
		if (mCameraSelectMenu.getWidth() > 0) {
			ViewGroup.LayoutParams mLp = mVideoViewHolder.SelectCameraView.getLayoutParams();
			mLp.width = mCameraSelectMenu.getWidth();
			mVideoViewHolder.SelectCameraView.setLayoutParams(mLp);
		}
	}

	/**
	 * Stops the refresh animation; data without a detail is handled as a failure, anything else is
	 * drawn.
	 */
	@Override
	public void onPageDataSuccess(RoomInfoBean data) {
		mRefreshLayout.finishRefresh();
		roomInfoBean = null;
		if (data.Detail == null) {
			onPageDataFail("无可用数据,点击重新加载");
		} else {
			loadPageDataSuccess = true;
			onReFreshView(data);
			ShowDataViewWithAnimation();
		}
	}

	/**
	 * The order matters: onRoomMsg picks the layout that hasPcs reads, and onDevices and
	 * onEnvironments run after it; the camera setup comes first so its ping starts early.
	 */
	private void onReFreshView(RoomInfoBean data) {
		roomInfoBean = data;
		onCameras(data);
		onRoomMsg(data);
		onIndoorEnvironment(data);
		onDevices(data);
		onEnvironments(data);
		AppSocketManager.getInstance().AddDataCallBack(this);
		// Scrolls the device area to the top after the new tiles are laid out.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DeviceViewLayout.scrollTo(0, 0);
			}
		});
	}

	/**
	 * Shows the error in the message view; tapping it shows loading and loads again.
	 */
	@Override
	public void onPageDataFail(String error) {
		loadPageDataSuccess = false;
		mRefreshLayout.finishRefresh();
		mMessageView.setMessageText(error);
		ShowMessageViewWithAnimation();
		mMessageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowLoadingView();
				getPresenter().LoadPageData();
			}
		});
	}

	@Override
	public void onPageRefreshFail(String error) {
		mRefreshLayout.finishRefresh();
		ShowToast("刷新失败了");
	}

	/**
	 * The failure callbacks restore the flag flipped early in MouseClick or UsbClick and update
	 * the icon; the success callbacks need no work.
	 */
	@Override
	public void onMouseOpenFail(String error) {
		MousePermit = false;
		NotifyMouse();
		ShowToast(error);
	}

	@Override
	public void onMouseOpenSuccess() {

	}

	@Override
	public void onMouseCloseFail(String error) {
		MousePermit = true;
		NotifyMouse();
		ShowToast(error);
	}

	@Override
	public void onMouseCloseSuccess() {

	}

	@Override
	public void onUsbOpenFail(String error) {
		UsbPermit = false;
		NotifyUsb();
		ShowToast(error);
	}

	@Override
	public void onUsbOpenSuccess() {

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
	public void onUsbCloseFail(String error) {
		UsbPermit = true;
		NotifyUsb();
		ShowToast(error);
	}

	@Override
	public void onUsbCloseSuccess() {

	}

	@Override
	public void onDeviceControlStart(DeviceType deviceType, String deviceName) {
		// The monitor switch label is shown under a teacher-screen name in toasts.
		ShowToast("开始操作：" + (deviceName.contains("显示器切换") ? "教师屏幕切换" : deviceName));
	}

	@Override
	public void onDeviceControlSuccess(DeviceType deviceType, String deviceName, DeviceControlTask.OutPutBean deviceBean) {
		if (deviceName.contains("显示器切换")) {
			deviceName = "教师屏幕切换";
		}

		if (!AppConstant.UseSocket) {// 调用成功不一定是开启成功，可能是返回值
			// Over HTTP, an empty or "-1" Value is reported through onDeviceControlFail even
			// though the call succeeded.
			if (TextUtils.isEmpty(deviceBean.Value)) {
				onDeviceControlFail(deviceType, deviceName, "返回为空");
			} else if (deviceBean.Value.equals("-1")) {
				onDeviceControlFail(deviceType, deviceName, "-1");
			} else {
				ShowToast("操作成功：" + deviceName);
			}
		} else {// Socket只要调用成功的就是执行成功
			// Over the socket, light commands for rows four to six are reported as fan rows one to
			// three; all other names are shown as sent.
			if (deviceName.equals("四排灯光开")) {
				ShowToast("已发送：一排电扇开");
			} else if (deviceName.equals("五排灯光开")) {
				ShowToast("已发送：二排电扇开");
			} else if (deviceName.equals("六排灯光开")) {
				ShowToast("已发送：三排电扇开");
			} else if (deviceName.equals("四排灯光关")) {
				ShowToast("已发送：一排电扇关");
			} else if (deviceName.equals("五排灯光关")) {
				ShowToast("已发送：二排电扇关");
			} else if (deviceName.equals("六排灯光关")) {
				ShowToast("已发送：三排电扇关");
			} else {
				ShowToast("已发送：" + deviceName);
			}
		}
	}

	@Override
	public void onDeviceControlFail(DeviceType deviceType, String deviceName, String Resion) {
		ShowToast("操作失败：" + deviceName + "," + Resion);
	}

	private void onNoNet() {
		ShowToast("没有网络");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("onActivityResult", "requestCode:" + requestCode + "/resultCode:" + resultCode);
		switch (requestCode) {
		case KEY_SETTING_REQUEST:
			if (data == null)
				break;
			String newPwd = data.getStringExtra("newPwd");
			if (!TextUtils.isEmpty(newPwd)) {
				getPresenter().setPsw(newPwd);
			}
			break;
		}
	}

	/**
	 * Close button handler for device menus: the id selects the Show*ControlMenu toggle, which
	 * closes the sheet because it is open.
	 */
	private class MenuCloseClickListener implements DeviceMenuHolder.OnCloseClickListener {
		private int id;

		public MenuCloseClickListener(int id) {
			this.id = id;
		}

		@Override
		public void onCloseClick() {
			switch (id) {
			case MenuCloseId_Sound:
				ShowSoundControlMenu();
				break;
			case MenuCloseId_Curtain:
				ShowCurtainControlMenu();
				break;
			case MenuCloseId_Light:
				ShowLightControlMenu();
				break;
			case MenuCloseId_Signal:
				ShowSignalControlMenu();
				break;
			case MenuClose_Projector:
				ShowProjectorControlMenu();
				break;
			case MenuCloseId_ProjectorScreen:
				ShowProjectorScreenControlMenu();
				break;
			case MenuCloseId_Adapters:
				ShowAdaptersControlMenu();
				break;
			case MenuCloseId_RoomPower:
				ShowRoomPowerControlMenu();
				break;
			case MenuCloseId_AccessControl:
				ShowAccessControlMenu();
				break;
			case MenuCloseId_AirCondition:
				ShowAirConditionControlMenu();
				break;
			case MenuCloseId_Fan:
				ShowFanControlMenu();
				break;
			}
		}
	}

	/**
	 * Same mapping for the air conditioning holder, which uses its own close listener interface.
	 */
	private class AirCloseClickListener implements AirMenuHolder.OnCloseClickListener {
		private int id;

		public AirCloseClickListener(int id) {
			this.id = id;
		}

		@Override
		public void onCloseClick() {
			switch (id) {
			case MenuCloseId_Sound:
				ShowSoundControlMenu();
				break;
			case MenuCloseId_Curtain:
				ShowCurtainControlMenu();
				break;
			case MenuCloseId_Light:
				ShowLightControlMenu();
				break;
			case MenuCloseId_Signal:
				ShowSignalControlMenu();
				break;
			case MenuClose_Projector:
				ShowProjectorControlMenu();
				break;
			case MenuCloseId_ProjectorScreen:
				ShowProjectorScreenControlMenu();
				break;
			case MenuCloseId_Adapters:
				ShowAdaptersControlMenu();
				break;
			case MenuCloseId_RoomPower:
				ShowRoomPowerControlMenu();
				break;
			case MenuCloseId_AccessControl:
				ShowAccessControlMenu();
				break;
			case MenuCloseId_AirCondition:
				ShowAirConditionControlMenu();
				break;
			case MenuCloseId_Fan:
				ShowFanControlMenu();
				break;
			}
		}
	}

	/**
	 * View references for the video pane; InitVideoView fills them and destroyView drops the
	 * holder.
	 */
	private class VideoHolder {
		View CoverBg;
		View LoadingView;
		View ErrorView;
		View CameraAnchor;
		RelativeLayout mLayout;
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
	 * Points at whichever room-detail layout findClassRoomMsgHolderView chose; the PC count fields
	 * are null for rooms without seats.
	 */
	private class ClassRoomMsgHolder {
		View mPersonInChargeClick;
		ImageView mPersonInChargePic;
		TextView mPersonInChargeText;
		TextView mStateText;
		TextView mAddressText;
		TextView mPcsOnText;
		TextView mPcsAllText;
		TextView mPcsBadText;
		TextView mClassroomTypeText;
	}

	private class IndoorEnvironmentHolder {
		TextView humidity, temperature, sunShine, pm;
	}

	/**
	 * Links a switch's views to its off and on icons for NotifyEnvironmentDevice.
	 */
	private class EnvironmentDeviceHolder {
		LinearLayout Layout = null, ParentLayout = null;
		ImageView Pic = null;
		TextView Text = null;
		int ForbiddenPic, PermitPic;

		EnvironmentDeviceHolder(int ForbiddenPic, int PermitPic) {
			this.ForbiddenPic = ForbiddenPic;
			this.PermitPic = PermitPic;
		}
	}

	/**
	 * Writes to the debug log and to ExceptionLogger.
	 */
	private void logError(String msg) {
		Logger.e(tag, msg);
		ExceptionLogger.log(tag, msg);
	}

	@Override
	public void onSocketException(Throwable socketException) {
		if (socketException != null) {
			if (socketException instanceof SocketTimeoutException) {// Socket超时
				onFail("" + socketException.toString());
			}
			if (socketException instanceof UnknownHostException) {// 未知的地址
				onFail("" + socketException.toString());
			}
			if (socketException instanceof ConnectException) {// 连接不上异常
				onFail("" + socketException.toString());
			}
		}
	}

	@Override
	public void onFail(String error) {
		ShowToast(error);
		logError("socket 数据异常 " + error);
	}

	@Override
	public void onSuccess(short ServeType, short MsgType, String data) {
		AppSocketMessageType.Type type = AppSocketMessageType.getType(ServeType, MsgType);
		switch (type) {
		case RoomStateChange:// 教室状态改变
			Logger.e(tag, "教室状态改变：" + data);
			onRoomStatusChange(data);
			break;
		case GetSeatState:// 老师 获取当前教室的授课座位状态
			onGetSearSateSuccess(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Parse errors are logged, not thrown, so a malformed message leaves the shown status
	 * unchanged.
	 */
	private void onRoomStatusChange(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			NotifyRoomStatus(ParseRoomStateData(data));
		} catch (Exception e) {
			logError("socket 教室状态改变 Exception：" + e.toString());
		}
	}

	/**
	 * Takes the status of the first entry whose id matches this room; without a match nothing
	 * changes. The text is updated on the UI thread because socket callbacks may arrive on another
	 * thread.
	 */
	private void NotifyRoomStatus(List<SocketRoomStateBean> RoomStateBeanList) {
		Boolean hasMine = false;
		int roomStatus = getPresenter().getRoomStatus();
		for (SocketRoomStateBean roomStateBean : RoomStateBeanList) {
			if (getPresenter().getRoomId() != null && getPresenter().getRoomId().equals(roomStateBean.RoomId)) {
				hasMine = true;
				roomStatus = roomStateBean.MsgType;
				break;
			}
		}
		if (hasMine) {
			getPresenter().setRoomStatus(roomStatus);
			if (!IsActivityDestroied() && mClassRoomMsgHolder != null && mClassRoomMsgHolder.mStateText != null) {
				final int state = roomStatus;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mClassRoomMsgHolder.mStateText.setText(RoomState.getNameByState(state));
					}
				});
			}
		}
	}

	/**
	 * Parses every item under the root element into a bean, mapping the attributes msgType and
	 * roomId to MsgType and RoomId.
	 */
	private List<SocketRoomStateBean> ParseRoomStateData(String DataJson) {
		String[] attrs = { "MsgType", "RoomId" };
		SocketRoomStateBean roomStateBean = new SocketRoomStateBean();
		List<SocketXmlItem> xmlItems = SocketXmlItem.ObjectToItemsOnlyOneAttr(roomStateBean, attrs, "msgType", "roomId");
		List<List<SocketXmlItem>> items = AppSocketXmlUtil.ParseXml(DataJson, "root", xmlItems);
		List<SocketRoomStateBean> RoomStateBeanList = new ArrayList<>();
		for (List<SocketXmlItem> item : items) {
			SocketRoomStateBean roomStateBeanP = SocketXmlItem.ItemsToObject(item, SocketRoomStateBean.class);
			RoomStateBeanList.add(roomStateBeanP);
		}
		return RoomStateBeanList;
	}

	/**
	 * Collects PC states from every non-empty TerminalInfo group; the UI is updated only when at
	 * least one state was parsed.
	 */
	private void onGetSearSateSuccess(String data) {
		if (TextUtils.isEmpty(data)) {
			logError("onGetSearSateSuccess but Data isEmpty");
			return;
		}
		try {
			SocketTerminalInfoBean socketTerminalInfoBean = new SocketTerminalInfoBean();
			List<SocketXmlItem> xmlItems = SocketXmlItem.ObjectToItems(socketTerminalInfoBean, "TerminalInfo");
			List<List<SocketXmlItem>> items = AppSocketXmlUtil.ParseXml(data, "AllTerminalInfos", xmlItems);
			List<PcStateBean> pcStateBeanList = new ArrayList<>();
			for (List<SocketXmlItem> item : items) {
				if (item != null && item.size() > 0) {
					List<PcStateBean> pcStateBeanP = PcStatePollingTask.getPcStateBeansFromXmlItems(item);
					pcStateBeanList.addAll(pcStateBeanP);
				}
			}
			if (pcStateBeanList.size() > 0) {
				onPcStateUi(pcStateBeanList);
			}
		} catch (Exception e) {
			logError("socket 座位状态 Exception：" + e.toString());
		}
	}

	/**
	 * Counts PCs: Hardware_status 2 is bad, otherwise Status 1 is on and Status 2 is bad. For
	 * example, one hardware-faulty PC, one on and one off give all 3, on 1, bad 1, and the room
	 * state shows the fault label.
	 */
	private void onPcStateUi(List<PcStateBean> pcStateBeanList) {
		int allCount = 0;
		int onCount = 0;
		int badCount = 0;
		if (pcStateBeanList != null && pcStateBeanList.size() > 0) {
			allCount = pcStateBeanList.size();
			for (PcStateBean pcStateBean : pcStateBeanList) {
				if (pcStateBean.Hardware_status == 2) {
					badCount++;
					continue;
				}
				switch (pcStateBean.Status) {
				case 0:
					break;
				case 1:
					onCount++;
					break;
				case 2:
					badCount++;
					break;
				}
			}
		}
		// Rooms without seats have null count fields and skip the update.
		final Boolean isNeedRefresh = mClassRoomMsgHolder.mPcsAllText != null;
		final int allCountValue = allCount;
		final int onCountValue = onCount;
		final int badCountValue = badCount;
		if (!IsActivityDestroied() && isNeedRefresh) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mClassRoomMsgHolder.mPcsAllText.setText(allCountValue + "");
					mClassRoomMsgHolder.mPcsOnText.setText(onCountValue + "");
					mClassRoomMsgHolder.mPcsBadText.setText(badCountValue + "");
					if (badCountValue > 0) {
						mClassRoomMsgHolder.mStateText.setText("故障");
					}
				}
			});
		}
	}

	/**
	 * Result of startCheckCameraPsw: passed, wrong password, or no camera selected.
	 */
	private interface CameraPswCheckListener {
		void onCheckSuccess();

		void onCheckFail();

		void onCheckNoCamera();
	}

	/**
	 * Camera behind the current menu selection; set in onSelect and read by the password check and
	 * the record-line switch.
	 */
	private CameraBean CurrentCamera;

	/**
	 * Records the press time and consumes the release of any press longer than 500 ms, so only
	 * short taps reach the cover's click listener.
	 */
	private class CoverViewTouchListener implements View.OnTouchListener {
		private long DownTime = 0;

		private CoverViewTouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DownTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				if (System.currentTimeMillis() - DownTime > 500) {
					return true;
				}
				break;
			}
			return false;
		}
	}

	/**
	 * Retries the current URL when the error view is tapped; does nothing when there is no URL.
	 */
	private View.OnClickListener VideoErrorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(videoPath)) {
				onOpenCamera(null, false);
			}
		}
	};
	/**
	 * Switches the camera between open and closed from IsCameraOpened.
	 */
	private View.OnClickListener OpenCloseVideoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (IsCameraOpened) {
				onCloseCamera();
			} else {
				onOpenCamera(null, false);
			}
		}
	};
	/**
	 * Blocked while the ping is pending, and in portrait while the camera is closed; otherwise,
	 * after the password check, it flips between portrait and landscape. onConfigurationChanged
	 * then resizes the video.
	 */
	private View.OnClickListener VideoFullScreenClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CheckingCamera) {
				ShowToast("检测摄像头环境中...");
				return;
			}
			if (CurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT
					&& mVideoViewHolder.CoverBg.getVisibility() == View.VISIBLE) {
				return;
			}
			startCheckCameraPsw(true, new CameraPswCheckListener() {
				@Override
				public void onCheckSuccess() {
					if (mVideoViewHolder.mVideoView != null) {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						} else if (getResources().getConfiguration()
								.orientation == Configuration.ORIENTATION_PORTRAIT) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
				}

				@Override
				public void onCheckFail() {
					ShowToast("摄像头密码验证失败");
				}

				@Override
				public void onCheckNoCamera() {
					if (!TextUtils.isEmpty(videoPath)) {
						videoPath = null;
					}
					ShowToast("无可用摄像头");
				}
			});
		}
	};
	/**
	 * Gate for the camera password check in startCheckCameraPsw; nothing in this class sets it to
	 * true.
	 */
	private Boolean isCheckPswBeforeUseCamera = false;
}
