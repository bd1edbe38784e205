/*
 * Runs the main screen. After login it saves the current user's data and settings. It then loads
 * the building menu, the monthly usage chart and the classroom list through NetDataProducer chains
 * and reports each result to the attached IViewMain. It also looks up server addresses (resource
 * server, door address, education bureau server) through NetServerInfoObtain, with a retry counter
 * for each lookup, checks whether the stored server is reachable, and filters the cached room list
 * for searches. The room list in listData is shared state: list fetches replace it, appointment
 * fetches annotate its entries and onSearch reads it, so appointment states and searches only
 * cover rooms loaded by an earlier list fetch. onLoginSuccess must run before onLogOut or a token
 * callback, because it creates mOperate.
 */
package com.zenreren.iotdevice2.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.InfoListener;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenListener;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppActivityManager;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.base.PswRecordDB;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.beans.BuildingBean;
import com.zenreren.iotdevice2.beans.BuildingBean57;
import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.ClassRoomDayUseTimeBean;
import com.zenreren.iotdevice2.beans.ClassRoomUseTimeInOneMonthBean;
import com.zenreren.iotdevice2.beans.ConnectCheckResponseBean;
import com.zenreren.iotdevice2.beans.HomeMenuBean;
import com.zenreren.iotdevice2.beans.HomeMenuTagBean;
import com.zenreren.iotdevice2.beans.PswRecordBean;
import com.zenreren.iotdevice2.beans.PushTagBean;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.interfaces.IObtainListener;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.ApiInData;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.NetRsAddressConnectChecker;
import com.zenreren.iotdevice2.net.NetServerInfoObtain;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.SynchronousDataProducer;
import com.zenreren.iotdevice2.net.requesttasks.AllBuildingPositionsFetchTask57;
import com.zenreren.iotdevice2.net.requesttasks.AllClassRoomsFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.ClassRoomsUseTimeInRecentMonthFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.EducationBureauSchoolFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.PushTagFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.RoomAppointmentFetchTask;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.FormatUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Almost every callback below first checks isViewAttached or the activity's destroyed flag,
 * because network results can arrive after the screen has gone.
 */
public class MainPresenter extends PresenterBase<IViewMain> implements IMainPresenter {

	 /**
	  * These action codes are passed to onNotNet so the view knows which load step was blocked by
	  * having no network; each code is used only by the matching on... method below.
	  */
	 public static final int LoadAction_GetResourceServerFromYun = 0;

	 public static final int LoadAction_CheckCurrentResourceCanBeUsed = 1;

	 public static final int LoadAction_GetEducationBureauServer = 2;
	 public static final int LoadAction_GetEducationBureauSchool = 3;
	 private String tag = "MainPresenter";
	 /**
	  * Null until onLoginSuccess runs; onFinish checks for null, but onLogOut and the token dialog
	  * use it directly.
	  */
	 private LoginOperate mOperate;
	 private MainActivity activity;
	 /**
	  * Cached room list, replaced in place by each successful list fetch and cleared when a fetch
	  * returns no rows; onSearch and the appointment merge both read it.
	  */
	 private List<ClassRoomBean> listData = new ArrayList<>();
	 /**
	  * Holds the last chart bean parsed successfully; it is set only on success and is not cleared
	  * on failure.
	  */
	 private ClassRoomUseTimeInOneMonthBean mChartData;

	 
	  public MainPresenter(MainActivity activity){
		  this.activity = activity;
	  }
	  
	  /**
	   * Flag 0 reopens the login dialog on the UI thread, and its exit callback closes the app;
	   * flag 1 closes the app directly; any other flag is ignored.
	   */
	  private TokenListener tokenListener = new TokenListener() {
			
			@Override
			public void tokenInvalid(int flag) {
				if(activity.IsActivityDestroied()){
					return;
				}
				if (flag == 0) {
					activity.runOnUiThread(new Runnable() {
						
						@Override 
						public void run() {
							mOperate.openLoginDialog(new LoginBack() {

								@Override
								public void loginSuccess() {
									// Passes false so that a re-login after an invalid token keeps
									// the stored device-control and appointment settings, which
									// only the first login sets.
									setLoginSuccessData(false);
								}
							},true,false,new ExitBack() {
								
								@Override
								public void exit() {
										closeApp();
								}
							});
						}
					});
				}else if(flag==1){
                    Logger.e(tag, "tokenListener flag == 1 case closeApp()");
					 activity.runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                    	closeApp();
		                    }
		                });
				}
			}
		};
		
		private InfoListener infoListener = new InfoListener() {
			
			@Override
			public void infoRefresh() {
				if(activity.IsActivityDestroied()){
					return;
				}
				activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
			}
		};

		/**
		 * Each server lookup allows two attempts per counter. The resource and bureau counters are
		 * reset only after a successful save. The door counter is only ever incremented, so after
		 * two attempts onGetDoorAddress does nothing for the life of this presenter.
		 */
		private int GetServer_from_Yun_TryCount = 0;
		private int getDoorAddressRetryNum = 0;
		private int GetEducationBureauServer_TryCount = 0;

	@Override
	public void onLoginSuccess() {
        // mOperate is created before the token listener is registered, because that listener uses
        // mOperate to open the login dialog.
        mOperate = new LoginOperate(activity);
        TokenManager.getInstance().addTokenListener(tokenListener);
        TokenManager.getInstance().setInfoListener(infoListener);
        setLoginSuccessData(true);
        checkPswRecord();
	}

	/**
	 * Compares the stored user id of the first saved record with the current user id, ignoring
	 * case. If they differ, the whole table is deleted; an empty table is left as it is. The table
	 * is closed on every path.
	 */
	private void checkPswRecord() {
		//账号变更时删除以前存着的密码
		PswRecordDB pswRecordDB = new PswRecordDB(activity);
		pswRecordDB.CreateTable();
		List<PswRecordBean> pswRecords = pswRecordDB.getAllRecords();
		if(pswRecords.size()>0){
			if(!DataUtil.isStrEqualIgnoreCase(pswRecords.get(0).UserId,AppContext.getInstance().getUserId())){
				pswRecordDB.DelectTable();
			}
		}
		pswRecordDB.closeTable();
	}

	/**
	 * Copies the CurrentUser fields and the stored base address into a new UserInfoBean, derives
	 * the school code, updates the settings, refreshes the IP data and then saves the user info.
	 */
	private void setLoginSuccessData(boolean isFirstLogin){
		UserInfoBean userInfoBean = new UserInfoBean();
		AddressOperater addop = new AddressOperater(activity);
		String baseAddress = addop.getBaseAddress();
		userInfoBean.UserID = CurrentUser.UserID;
		userInfoBean.UserName = CurrentUser.UserName;
		userInfoBean.GroupName = CurrentUser.GroupName;
		userInfoBean.GroupID = CurrentUser.GroupID;
		userInfoBean.UserType = CurrentUser.UserType;
		userInfoBean.SchoolID = CurrentUser.SchoolID;
		userInfoBean.Token = CurrentUser.Token;
		userInfoBean.PhotoPath = CurrentUser.PhotoPath;
		userInfoBean.BaseAdress = baseAddress;

		// The school code is the second dash-separated part of SchoolID, split with a limit of 3.
		// For example "A-B-C-D" gives ["A","B","C-D"] and the code is "B". An id with no dash
		// leaves tempCode empty, so an empty school code is saved.
		String SchoolIDStrs = CurrentUser.SchoolID + "";
		String tempCode = "";

		if(SchoolIDStrs.contains("-")){
			String [] codes = SchoolIDStrs.split("-",3);
			if(codes.length>=2){
				tempCode = codes[1];
			}
		}


		AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
		AppSettingsBean appSettingsBean = appSettings.getSettings();

		// Only the first login forces device control on (1) and the appointment feature off (0);
		// later logins keep whatever values are stored.
		if(isFirstLogin){
			appSettingsBean.setCanUserDeviceControl(1);
			appSettingsBean.setShowAppointmentFeature(0);
		}
		appSettingsBean.setSchoolCode(""+tempCode);

		// In this class every settings write uses the same null-then-bean pair of saves and is
		// followed by IpReFresh.
		appSettings.saveSettings(null);
		appSettings.saveSettings(appSettingsBean);

		AppContext.getInstance().IpReFresh();

		AppContext.getInstance().getPersistentDataCenter().getUserInfo().saveUserInfo(userInfoBean);
		Logger.e(tag, "userInfoBean:" + userInfoBean.toString());
		ExceptionLogger.log(tag, "userInfoBean:" + userInfoBean.toString());
	}
	
	
	/**
	 * Finishes every activity tracked by AppActivityManager and then ends the process; nothing
	 * after System.exit runs.
	 */
	public void closeApp() {
		AppActivityManager.getInstance().FinishAllActivity();
		System.exit(0);
	}

	@Override
	public void onLogOut() {
		AppConstant.loginSuccess=false; 
		AppContext.getInstance().getPersistentDataCenter().ExistSystem();
		mOperate.logOut();
		activity.startActivity(new Intent(activity,LoginActivity.class));
	}

	@Override
	public void onFinish() {
		TokenManager.getInstance().removeTokenListener(tokenListener);
		TokenManager.getInstance().setInfoListener(null);

		if(mOperate!=null){
			mOperate.stopService();
		}

	}

	 /**
	  * Groups the menu, chart and list producers under one SynchronousDataProducer, whose listener
	  * reports overall success or the first error. Each producer's own listener still delivers its
	  * data to the view; the chart is built with isPullRefresh false, so chart failures are also
	  * reported.
	  */
	 @Override public void getPageData() {

		 SynchronousDataProducer synProducer = new SynchronousDataProducer();
		 synProducer.setDoneListener(new SynchronousDataProducer.SynchronousDataProducerListener() {
			 @Override public void onDone() {
				 if(isViewAttached()){
					 getView().onPageDataSuccess();
				 }
			 }

			 @Override public void onHasError(String errorMsg) {
				 if(isViewAttached()){
					 getView().onPageDataFail(errorMsg);
				 }
			 }
		 });

		 synProducer.AddNetDataProducer(getMenuDataProducer());
		 synProducer.AddNetDataProducer(getChartDataProducer(false));
		 synProducer.AddNetDataProducer(getClassRoomsAllDataProducer(false));

		 synProducer.StartProduce();
	 }

	 /**
	  * Only one appointment request is kept at a time; a new request cancels the one before it.
	  */
	 private RoomAppointmentFetchTask roomAppointmentFetchTask;

	 /**
	  * 请求当前教室的预约时间
	  * @param dayInyyMMddForm
	  */
	@Override public void updateRoomsAppointmentTimeByDay(int dayInyyMMddForm) {

		// When the appointment feature is off, no request is made and the view gets no callback.
		if(!AppContext.getInstance().showAppointmentFeature()){
			return;
		}

		 if(roomAppointmentFetchTask!=null){
			 roomAppointmentFetchTask.cancel();
			 roomAppointmentFetchTask = null;
		 }
		 roomAppointmentFetchTask = new RoomAppointmentFetchTask();
		 roomAppointmentFetchTask.fetch(-1, dayInyyMMddForm, new DataProduceListener<RoomAppointmentMsgBean>() {
			 @Override public void onSuccess(ParsedData<RoomAppointmentMsgBean> data) {
				 if(isViewAttached()){
			 	// The results are merged into the cached rooms before the view is told, so a
			 	// search on state 5 that follows already sees the new states. An empty result
			 	// produces no view callback.
			 	if(data.hasData()){
			 		addAppointsDataToSave(data.getData());
					 getView().onFetchRoomsAppointmentsTimeSuccess(data.getData(),dayInyyMMddForm);
				}
				 }
			 }

			 // For each cached room it finds the first message whose RoomID matches, comparing as
			 // strings. It sets AppointMsgState to 0 when the reserve list is empty, 2 when a
			 // reserve in state 1 starts more than 30 minutes from now, and 1 otherwise. A null
			 // reserve list attaches the message but leaves the state as it was, and rooms with no
			 // match keep their old message and state.
			 private void addAppointsDataToSave(List<RoomAppointmentMsgBean> data) {

				 if(DataUtil.isNoData(data)){
					 return;
				 }

				 for(ClassRoomBean classRoomBean : getClassRooms()){

					 for(RoomAppointmentMsgBean roomAppointmentMsgBean : data){
						 if(DataUtil.isStrEqual(classRoomBean.RoomID,""+roomAppointmentMsgBean.getRoomID())){
							 classRoomBean.appointmentMsg = roomAppointmentMsgBean;
							 if(roomAppointmentMsgBean!=null&&roomAppointmentMsgBean.getReserves()!=null){
								 if(roomAppointmentMsgBean.getReserves().size()==0){
									 classRoomBean.AppointMsgState = 0;
									 // This break leaves the message loop, which ends the work for
									 // this room.
									 break;
								 }

								 boolean isAboutToComeForAppoint = false;

								 for(RoomAppointmentMsgBean.ReservesBean reservesBean : classRoomBean.appointmentMsg.getReserves()){
									 // The yyMMdd day is reformatted to yyyyMMdd, joined by a
									 // space to the HH:mm:ss start time and parsed to epoch
									 // milliseconds.
									 long startTS = TimeUtil.stringToLong(TimeUtil.getTimeByString(reservesBean.getDay()+"","yyMMdd","yyyyMMdd")+" "+reservesBean.getStartTime(),"yyyyMMdd HH:mm:ss");
									 long currentTS = System.currentTimeMillis();
									 //开始时间需晚于当前时间30分钟以上
									 isAboutToComeForAppoint = reservesBean.getState()==1&&startTS>(currentTS+1800000);
									 if(isAboutToComeForAppoint){
										 classRoomBean.AppointMsgState = 2;
										 break;
									 }
								 }

								 if(!isAboutToComeForAppoint){
									 classRoomBean.AppointMsgState = 1;
								 }
							 }
							 break;
						 }

					 }
				 }
			 }

			 @Override public void onFail(String errorMsg) {
				 if(isViewAttached()){
					 // A fixed message is shown whatever errorMsg the task reported.
					 getView().onFetchRoomsAppointmentsTimeFail("获取预约信息失败");
				 }
			 }
		 });

	 }


	 /********Page Data Begin**************************************************************/
	 public List<ClassRoomBean> getClassRooms() {
		// Returns the live cached list rather than a copy, so callers that change it change the
		// cache.
		return this.listData;
	 }

	 /**
	  * The first item is the pre-selected "all" entry, tagged with the sentinel "全部*&*" that
	  * onSearch treats as no building filter; one item follows per building name. A null list
	  * gives only the "all" item.
	  */
	 public List<HomeMenuBean> getPositionMenuData(List<BuildingBean> buildings) {
		 List<HomeMenuBean> typeData = new ArrayList<HomeMenuBean>();
		 typeData.add(new HomeMenuBean(true, true, "全部", HomeMenuTagBean.newAdress("全部*&*")));
		 if(buildings!=null){
			 for(BuildingBean info :buildings){
				 typeData.add(new HomeMenuBean(false,false , info.Name+"",HomeMenuTagBean.newAdress(info.Name)));
			 }
		 }
		 return typeData;
	 }


	 /**
	  * Same as getPositionMenuData but reads BuildingName from the BuildingBean57 rows returned by
	  * the menu producer.
	  */
	 public List<HomeMenuBean> getPositionMenuData57(List<BuildingBean57> buildings) {
		 List<HomeMenuBean> typeData = new ArrayList<HomeMenuBean>();
		 typeData.add(new HomeMenuBean(true, true, "全部", HomeMenuTagBean.newAdress("全部*&*")));
		 if(buildings!=null){
			 for(BuildingBean57 info :buildings){
				 typeData.add(new HomeMenuBean(false,false , info.BuildingName+"",HomeMenuTagBean.newAdress(info.BuildingName)));
			 }
		 }
		 return typeData;
	 }


	 /**
	  * The tag -1 means "all", because onSearch skips the type filter for any negative value.
	  * Types 1 to 3 are always listed; type 4 appears only when the appointment feature is shown.
	  */
	 public List<HomeMenuBean> getTypeMenuData() {
		 List<HomeMenuBean> typeData = new ArrayList<HomeMenuBean>();

		 typeData.add(new HomeMenuBean(true, true, "全部", HomeMenuTagBean.newType(-1)));
		 typeData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newType(1)));
		 typeData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newType(2)));
		 typeData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newType(3)));

		if(AppContext.getInstance().showAppointmentFeature()){
			typeData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newType(4)));
		}
		 return typeData;
	 }

	 /**
	  * In onSearch, state -1 disables the filter, 1 and 0 are compared with RoomStatus, 2 matches
	  * HardWareStatus 1 or 2, and 5 matches rooms whose AppointMsgState is 2.
	  */
	 public List<HomeMenuBean> getStateMenuData() {

		 List<HomeMenuBean> stateData = new ArrayList<HomeMenuBean>();
		 stateData.add(new HomeMenuBean(true, true, "全部", HomeMenuTagBean.newState(-1)));

		 stateData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newState(1)));
		 stateData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newState(0)));
		 stateData.add(new HomeMenuBean(false, false, HomeMenuTagBean.newState(2)));
		 stateData.add(new HomeMenuBean(false, false, "可预约",HomeMenuTagBean.newState(5)));

		 return stateData;
	 }


	 /**
	  * Clears the chart and shows placeholder text for a null bean or an empty day list. Otherwise
	  * it plots one entry per day at x equal to the day's index, with the day bean attached to
	  * each entry.
	  */
	 public void initLineChart(LineChart mChart,final ClassRoomUseTimeInOneMonthBean bean) {

		 mChart.clear();

		 if(bean == null)
		 {
			 mChart.setNoDataText("获取数据失败");
			 mChart.invalidate();
			 return;
		 }

		 final List<ClassRoomDayUseTimeBean> DaysDuration = bean.DaysDuration;
		 if (DataUtil.isNoData(DaysDuration)) {
			 mChart.setNoDataText("暂无数据");
			 mChart.invalidate();
			 return;
		 }

		 ArrayList<Entry> values = new ArrayList<>();
		 int count = 0;
		 int maxValue = 0;
		 boolean littleMoreThanOneDay = true;

		 count = DaysDuration==null?0:DaysDuration.size();

		 int temp = 0;
		 ClassRoomDayUseTimeBean DataBean = null;

		 for (int i = 0; i < count; i++) {
			 DataBean = DaysDuration.get(i);
			 // The cast truncates the duration, so 3.7 is plotted as 3; the flag stays true only
			 // when no day is above 0.
			 temp = (int) DataBean.Duration;
			 if(temp > 0) {
				 littleMoreThanOneDay = false;
			 }
			 if (temp > maxValue) {
			 	maxValue = temp;
			 }

			 Entry entry = new Entry(i, temp);
			 entry.setData(DataBean);
			 values.add(entry);
		 }

		 // The x axis always spans at least eight slots (maximum 7.5). With 30 days the maximum is
		 // 29.5.
		 if(count >= 8){
			 mChart.getXAxis().setAxisMaximum(count-1 + 0.5f);
		 }else{
			 mChart.getXAxis().setAxisMaximum(7.5f);
		 }


		 if(count >= 8){
			 // Scaling x by count/8 shows about eight days at a time, for example 3.75× for 30
			 // days. The later moveViewToX(count) scrolls to the most recent days.
			 Matrix matrix = new Matrix();
			 matrix.postScale(count/8f, 1f);
			 mChart.getViewPortHandler().refresh(matrix, mChart, false);
		 }


		 // When both the available and average durations are 0, no limit lines are drawn and no
		 // headroom is added, so the axis maximum is the raw daily maximum.
		 boolean allZeroForAvg = false;

		 if (bean.AvailableDuration == 0 && bean.AvgDuration == 0) {
			 allZeroForAvg = true;
		 }
		 if(!allZeroForAvg)
		 {
			 // Headroom above the highest day: a maximum below 10 gets +2 (6 becomes 8); otherwise
			 // it gets a fifth by integer division (23 becomes 23 + 4 = 27). The same value caps
			 // the available-hours line.
			 if (maxValue < 10) {
				 maxValue += 2;
			 } else {
				 maxValue += maxValue / 5;
			 }
			 setAvgLine(mChart, bean.AvailableDuration, bean.AvgDuration,maxValue);
		 }

		 mChart.getAxisLeft().setAxisMaximum(maxValue);


		 // When every day is 0 or less and both averages are 0, the axis maximum is forced to 1 so
		 // the flat line still has a visible range.
		 if(littleMoreThanOneDay && allZeroForAvg) {
			 mChart.getAxisLeft().setAxisMaximum(1);
		 }

		 // A minimum of -0.5 puts a line of all zeros above the bottom edge; otherwise the axis
		 // starts at 0.
		 if(littleMoreThanOneDay) {
			 mChart.getAxisLeft().setAxisMinimum(-0.5f);
		 }else{
			 mChart.getAxisLeft().setAxisMinimum(0);
		 }



		 mChart.moveViewToX(count);

		 // Each day's label is compared with today's MM-dd text and replaced by "今天" when they
		 // match.
		 String Today = TimeUtil.getCurrentDateString("MM-dd");

		 final int finalcount = count;
		 // A negative index gets an empty label, and an index inside the data shows that day's
		 // DayTime as MM-dd. Padding slots past the data get the date TimeUtil gives for offset
		 // index - count + 1; for example, with 5 days index 6 passes 2.
		 mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
			 @Override
			 public String getFormattedValue(float value, AxisBase axis) {
				 String str ="";
				 int index = (int)value;
				 if (index<0) {
					 return str;
				 } else {
					 if(index<finalcount){
						 str = ""+TimeUtil.getTimeByString(DaysDuration.get(index).DayTime, "yyyy-MM-dd hh:mm:ss", "MM-dd");
						 if (str.equals(Today)) {
							 str = "今天";
						 }
					 }else{
						 str = TimeUtil.getTimefarFromCurrentdateByDay(index-finalcount+1,"MM-dd");
					 }

					 return str;
				 }

			 }
		 });

		 LineDataSet set1 = new LineDataSet(values, "");

		 set1.setColor(Color.parseColor("#5dbcfe"));
		 set1.setLineWidth(1.0f);
		 set1.setCircleRadius(4f);

		 set1.setHighlightEnabled(true);

		 set1.setDrawCircles(true);
		 set1.setHighLightColor(Color.parseColor("#005dbcfe"));
		 set1.setCircleHoleRadius(2f);
		 set1.setCircleColorHole(ContextCompat.getColor(activity,R.color.appbgcolor));
		 set1.setCircleColor(Color.parseColor("#5bbcff"));

		 set1.setDrawFilled(true);
		 // A drawable fill is used from API 18 (JELLY_BEAN_MR2) upward; older devices get a flat
		 // fill colour.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			 set1.setFillDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_mianchart_filldrawable));
		 } else {
			 set1.setFillColor(Color.parseColor("#445dbcfe"));
		 }
		 set1.setDrawValues(false);
		 set1.setValueTextColor(Color.parseColor("#5abdfe"));

		 List<ILineDataSet> dataSets = new ArrayList<>();
		 dataSets.add(set1);
		 LineData data = new LineData(dataSets);
		 mChart.setData(data);

		 mChart.invalidate();

		 mChart.animateXY(1000, 1000);

	 }

	 /**
	  * Rounds both values to one decimal and drops the fraction when it is whole. It clears old
	  * limit lines so redraws don't stack them, then adds each line only when its value is above
	  * 0.
	  */
	 private void setAvgLine(final LineChart mLineChart, float availableDuration, float avgDuration, final float maxValueOfChart) {

		 availableDuration = FormatUtil.getFloat_KeepOneDecimalplaces(availableDuration);
		 avgDuration = FormatUtil.getFloat_KeepOneDecimalplaces(avgDuration);

		 if(FormatUtil.IsInt(availableDuration)){
		 	availableDuration = (int)availableDuration;
		 }

		 if(FormatUtil.IsInt(avgDuration)){
			 avgDuration = (int)avgDuration;
		 }

		final float a = availableDuration;

		 boolean isEqual = false;
		// An available value at or above the chart maximum is drawn at the maximum but labelled
		// with its real value; for example 40 on a 27-high axis is drawn at 27 and labelled 40.
		// The average line is never clamped.
		if(availableDuration>=maxValueOfChart){
			isEqual = true;
		}

		float b = avgDuration;
		 mLineChart.getAxisLeft().removeAllLimitLines();

		//当前可用课时
		 if(availableDuration > 0){
			 LimitLine limitLineAvb;
			 float fa = a;
			 if(isEqual){
				 fa = maxValueOfChart;
				 limitLineAvb = new LimitLine(fa, "可用");
			 }else{
				  limitLineAvb = new LimitLine(fa, "可用");
			 }
			 limitLineAvb.setTextColor(Color.YELLOW);
			 limitLineAvb.setLabel("可用课时("+FormatUtil.getFloat_KeepOneDecimalplaces(a)+")");
			 limitLineAvb.setLineWidth(1f);
			 limitLineAvb.setEnabled(true);
			 limitLineAvb.setLineColor(Color.YELLOW);
			 limitLineAvb.enableDashedLine(5f, 10f, 0f);//"设置虚线样式";
			 limitLineAvb.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
			 limitLineAvb.setTextSize(10f);
			 mLineChart.getAxisLeft().addLimitLine(limitLineAvb);
		 }

		//平均值
		 if(avgDuration > 0){
			 LimitLine limitLineAvg = new LimitLine(b, "均值");
			 limitLineAvg.setLabel("均值("+FormatUtil.getFloat_KeepOneDecimalplaces(b)+")");
			 limitLineAvg.setTextColor(Color.parseColor("#5dbcfe"));
			 limitLineAvg.setLineWidth(1f);
			 limitLineAvg.setEnabled(true);
			 limitLineAvg.setLineColor(Color.parseColor("#5dbcfe"));
			 limitLineAvg.enableDashedLine(5f, 10f, 0f);//"设置虚线样式";
			 limitLineAvg.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			 limitLineAvg.setTextSize(10f);
			 mLineChart.getAxisLeft().addLimitLine(limitLineAvg);
		 }
	 }


	 @Override
	 public void getChartData(Boolean isPullRefresh) {
	 	getChartDataProducer( isPullRefresh).ProduceData();
	 }

	 @Override
	 public void getMenuData() {
		getMenuDataProducer().ProduceData();
	}

	 @Override public void getListData() {

		 getClassRoomsAllDataProducer(false).ProduceData();
	 }

	 /**
	  * Identical to getListData except that onListDataSuccess receives true as its refresh flag.
	  */
	 @Override public void refreshListData() {
		 getClassRoomsAllDataProducer(true).ProduceData();
	 }

	 /**
	  * Keeps only cached rooms that pass all three filters: type (negative means any), state (see
	  * getStateMenuData) and building (the "全部*&*" sentinel means any). The matches go in a new
	  * list, and the cache is left unchanged.
	  */
	 @Override public void onSearch(int selectedRoomType, int selectedRoomState, String selectedPosition) {

		 List<ClassRoomBean> matchedData = new ArrayList<>();
		 for (ClassRoomBean classRoomBean : getClassRooms()) {
			 boolean bflag = false, bflag2 = false, bflag3 = false;
			 if (selectedRoomType >= 0) {
				 bflag = selectedRoomType == classRoomBean.RoomType;
			 } else {
				 bflag = true;
			 }

			 if (selectedRoomState >= 0) {
			 	if(selectedRoomState==5){
					if(classRoomBean.AppointMsgState==2){
						bflag2 = true;
					}
				}else {
					if(selectedRoomState==2){
						//进行了合并
						if(classRoomBean.HardWareStatus==2){
							bflag2 = true;
						}else if(classRoomBean.HardWareStatus==1){
							bflag2 = true;
						}
					}else{
						bflag2 = classRoomBean.RoomStatus == selectedRoomState;
					}

				}
			 } else {
				 bflag2 = true;
			 }

			 // The building filter is an exact, case-sensitive match of the menu text against
			 // BuildingName; a null name becomes the text "null" and matches nothing real.
			 if (!selectedPosition.equals("全部*&*")) {
				 String suffix = "" + classRoomBean.BuildingName;
				 bflag3 = selectedPosition.equals(suffix);
			 } else {
				 bflag3 = true;
			 }

			 if (bflag2 && bflag && bflag3) {
				 matchedData.add(classRoomBean);
			 }
		 }

		 getView().onSearchSuccess(matchedData);

	 }
 
     /**
      * Parses the payload as ApiInData wrapping a building list. Only an error field of 0 in the
      * first parsed element counts as success; any other value sends its msg to onFail, which
      * reports a menu failure.
      */
     private NetDataProducer getMenuDataProducer(){

		 return NetDataProducer.Create("menuData").setRequestTask(new AllBuildingPositionsFetchTask57())
			 .setDataParser(new ObjectDataParser<BuildingBean57>() {

				 @Override protected TypeToken getTypeToken() {
					 return new TypeToken<ApiInData<List<BuildingBean57>>> (){};
				 }
			 })
			 .setDataProduceListener(new DataProduceListener<ApiInData<List<BuildingBean57>>>() {
				 @Override  public void onSuccess(ParsedData<ApiInData<List<BuildingBean57>>> data) {
				 	if(!isViewAttached()){
				 		return;
					}
					 if(!data.HasError()){
						 if(data.hasData()){
							 ApiInData apiInData = data.getData().get(0);
							 if(apiInData.error == 0){
								 getView().onPositionMenuData(getPositionMenuData57((List<BuildingBean57>)apiInData.data));
							 }else {
								 onFail(apiInData.msg);
							 }
						 }else{
							 onFail(data.getErrorMsg());
						 }
					 }else{
						 onFail(data.getErrorMsg());
					 }
				}

				 @Override public void onFail(String errorMsg) {
					 if(!isViewAttached()){
						 return;
					 }
					 getView().onMenuDataGetFail(errorMsg);
				}
			});
	 }
 
	 /**
	  * The first parsed element becomes mChartData and is sent to the view. Any error or empty
	  * result goes through onFail, which stays silent on pull refresh.
	  */
	 private NetDataProducer<ClassRoomUseTimeInOneMonthBean> getChartDataProducer(final Boolean isPullRefresh){

		 return NetDataProducer.Create("chartData").setRequestTask(new ClassRoomsUseTimeInRecentMonthFetchTask())
			 .setDataParser(new ObjectDataParser<ClassRoomUseTimeInOneMonthBean>() {

				 @Override protected TypeToken getTypeToken() {
					 return new TypeToken<ClassRoomUseTimeInOneMonthBean>() {};
				 }
			 })
			 .setDataProduceListener(new DataProduceListener<ClassRoomUseTimeInOneMonthBean>() {
				 @Override  public void onSuccess(ParsedData<ClassRoomUseTimeInOneMonthBean> data) {
					 if(!isViewAttached()){
						 return;
					 }
					 if(!data.HasError()){
						 if(data.hasData()){
							 mChartData = data.getData().get(0);
							 getView().onChartDataGetSuccess(mChartData);
						 }else{
							 onFail(data.getErrorMsg());
						 }
					 }else{
						 onFail(data.getErrorMsg());
					 }
				 }

				 @Override public void onFail(String errorMsg) {
					 if(!isViewAttached()){
						 return;
					 }
					 if(!isPullRefresh){
						 getView().onChartDataGetFail(errorMsg);
					 }
				 }
			 });
	 }

	 /**
	  * The base IP, port and URL are read when the producer is built, so settings changed after
	  * that are not used by this request.
	  */
	 private NetDataProducer<ClassRoomBean> getClassRoomsAllDataProducer(final Boolean isRrfresh){

		 return NetDataProducer.Create("listData").setRequestTask(new AllClassRoomsFetchTask(AppContext.getInstance().getBaseIP()
		 	,AppContext.getInstance().getBasePort(),AppContext.getInstance().getUrlBase()))
			 .setDataParser(new ListDataParser<ClassRoomBean>() {

				 @Override protected TypeToken getTypeToken() {
					 return new TypeToken<List<ClassRoomBean>>() {
					 };
				 }
			 })
			 .setDataProduceListener(new DataProduceListener<ClassRoomBean>() {
				 @Override public void onSuccess(ParsedData<ClassRoomBean> data) {
					 if(!isViewAttached()){
						 return;
					 }
					 if(!data.HasError()) {
						 if(data.hasData()){
							 // A room keeps its HasTestedPwd flag only when an old entry has the
							 // same RoomID and the same Pwd, so a changed password resets the flag
							 // to the freshly parsed value.
							 for(ClassRoomBean newData : data.getData()){
								 for(ClassRoomBean oldData : listData){
									 if(DataUtil.isStrEqual(oldData.RoomID,newData.RoomID)&&DataUtil.isStrEqual(oldData.Pwd,newData.Pwd)){
										 newData.HasTestedPwd = oldData.HasTestedPwd;
									 }
								 }
							 }

							 // The list is replaced in place, so anyone holding the list from
							 // getClassRooms sees the new rooms.
							 listData.clear();
							 listData.addAll(data.getData());
						 }else{
							 listData.clear();
						 }
						 getView().onListDataSuccess(data.getData(),isRrfresh);
					 }else{
						 onFail(data.getErrorMsg());
					 }
				 }

				 @Override public void onFail(String errorMsg) {
					 if(!isViewAttached()){
						 return;
					 }
					 getView().onListDataFail(errorMsg);
				 }
			 });
	 }

	 /*********Page Data End*************************************************************/

	 @Override public void onGetServerFromYun() {
		 if(!isViewAttached()){
			 return;
		 }
		 if (!NetworkStateUtil.HasNet(activity)) {
			 getView().onNotNet(LoadAction_GetResourceServerFromYun);
			 return;
		 }


		 if(GetServer_from_Yun_TryCount>=2) {
			 getView().onGetResourceServerFailFromYun();
			 return;
		 }
		 GetServer_from_Yun_TryCount ++;

		 //从所在学校域名中获取服务器地址列表
		 final UserInfoBean userInfoBean = AppContext.getInstance().getUserInfo();
		 new NetServerInfoObtain().Obtain(activity, userInfoBean.BaseAdress, AppConstant.SystemId, new IObtainListener<NetServerInfoObtain.ServerInfoResponse>(){

			 @Override public void onObtained(final NetServerInfoObtain.ServerInfoResponse data) {
				 if(!isViewAttached()){
					 return;
				 }
				 switch (data.msg) {
					 case TimeOut:
						 Logger.e(tag,"获取服务器地TimeOut");
						 // TimeOut is reported on the UI thread without a retry, while the retry
						 // cases call this method on the callback's thread.
						 activity.runOnUiThread(new Runnable() { @Override public void run() {
							 getView().onGetResourceServerTimeOutFromYun();
						 } });
						 break;
					 case UnknowHost:
						 Logger.e(tag,"获取服务器地unKnowHost");
						 onRetry();
						 break;
					 case Normal:
						 Logger.e(tag,"获取服务器地Normal"+AppContext.getInstance().getSettingsBean().getEducationBureauBaseIp());
						 activity.runOnUiThread(new Runnable() { @Override public void run() {
							 SaveBaseAddress(data);
						 }
						 });
						 break;
					 case BaseUrlIllegal:
						 Logger.e(tag,"获取服务器地址BaseUrlIllegal");
						 onRetry();
						 break;
					 case RequestNotSuccess:
						 Logger.e(tag,"获取服务器地RequestNotSuccess");
						 onRetry();
						 break;
					 case OnNoServer:
						 Logger.e(tag,"获取服务器地OnNoServer");
						 onRetry();
						 break;
					 case OnNoData:
						 Logger.e(tag,"获取服务器地OnNoData");
						 onRetry();
						 break;
					 case OnError:
						 Logger.e(tag,"获取服务器地BaseUrlIllegal");
						 onRetry();
						 break;
					 case DataParsedException:
						 Logger.e(tag,"获取服务器地DataParsedException");
						 onRetry();
						 break;
					 case NoNetWork:
						 Logger.e(tag,"获取服务器地BaseUrlIllegal");
						 onRetry();
						 break;
					 default:
						 break;
				 }
			 }

			 // Parses the returned address as a URL and stores the full address, host and port;
			 // java.net.URL gives -1 as the port when none is written. It then refreshes the IP
			 // data, tells the view and requests push tags. A malformed address reports failure.
			 private void SaveBaseAddress(NetServerInfoObtain.ServerInfoResponse data) {

				 AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().appSettings;

				 AppSettingsBean astb = appSettings.getSettings();
				 GetServer_from_Yun_TryCount = 0;
				 try {
					 URL url=new URL(data.infoIpBean.Address);
					 astb.setBaseAddr(data.infoIpBean.Address);
					 astb.setBaseIp(url.getHost());
					 astb.setBasePort(url.getPort());

					 Logger.e("Address","Address:"+data.infoIpBean.Address);
					 Logger.e("Address","getHost:"+url.getHost());
					 Logger.e("Address","getPort:"+url.getPort());

					 //保存
					 appSettings.saveSettings(null);
					 appSettings.saveSettings(astb);

					 AppContext.getInstance().IpReFresh();

					 getView().onGetResourceServerSuccessFromYun();
					 getPushTag();
				 } catch (MalformedURLException e){
					 getView().onGetResourceServerFailFromYun();
					 e.printStackTrace();
				 }

			 }


			 private void onRetry() {
				 onGetServerFromYun();
			 }
		 });
	 }

	 /**
	  * Silent lookup with no view callbacks: unlike the other lookups, TimeOut also retries. A
	  * valid address is stored under "DoorAddress" in shared preferences.
	  */
	 @Override public void onGetDoorAddress() {
		 if(getDoorAddressRetryNum>=2){
			 return;
		 }
		 getDoorAddressRetryNum++;
		//获取服务器url
		 final UserInfoBean userInfoBean = AppContext.getInstance().getUserInfo();
		 new NetServerInfoObtain().Obtain(activity, userInfoBean.BaseAdress, AppConstant.SysId, new IObtainListener<NetServerInfoObtain.ServerInfoResponse>(){

			 @Override public void onObtained(final NetServerInfoObtain.ServerInfoResponse data) {
				 if(!isViewAttached()){
					 return;
				 }
				 switch (data.msg) {
					 case TimeOut:
						 onRetry();
						 break;
					 case UnknowHost:
						 Logger.e(tag,"获取服务器地unKnowHost");
						 onRetry();
						 break;
					 case Normal:
						 Logger.e(tag,"获取服务器地Normal"+AppContext.getInstance().getSettingsBean().getEducationBureauBaseIp());
						 activity.runOnUiThread(new Runnable() { @Override public void run() {
							 SaveBaseAddress(data);
						 }
						 });
						 break;
					 case BaseUrlIllegal:
						 Logger.e(tag,"获取服务器地址BaseUrlIllegal");
						 onRetry();
						 break;
					 case RequestNotSuccess:
						 Logger.e(tag,"获取服务器地RequestNotSuccess");
						 onRetry();
						 break;
					 case OnNoServer:
						 Logger.e(tag,"获取服务器地OnNoServer");
						 onRetry();
						 break;
					 case OnNoData:
						 Logger.e(tag,"获取服务器地OnNoData");
						 onRetry();
						 break;
					 case OnError:
						 Logger.e(tag,"获取服务器地BaseUrlIllegal");
						 onRetry();
						 break;
					 case DataParsedException:
						 Logger.e(tag,"获取服务器地DataParsedException");
						 onRetry();
						 break;
					 case NoNetWork:
						 Logger.e(tag,"获取服务器地BaseUrlIllegal");
						 onRetry();
						 break;
					 default:
						 break;
				 }
			 }

			 private void SaveBaseAddress(NetServerInfoObtain.ServerInfoResponse data) {
              try {
					 //校验地址格式
					 new URL(data.infoIpBean.Address);
					 // Constructing a URL only checks the format; a malformed address is dropped
					 // and nothing is stored or retried.
					 SharedPreferencesUtils.getInstance(activity).putStringToShare("DoorAddress", data.infoIpBean.Address);
				 } catch (MalformedURLException e){
					 e.printStackTrace();
				 }
			 }

			 private void onRetry() {
				 onGetDoorAddress();
			 }
		 });
	 }

	 @Override
	 public void onCheckServerCanConnect() {
		 if(!isViewAttached()){
			 return;
		 }
		 if (!NetworkStateUtil.HasNet(activity)) {
			 getView().onNotNet(LoadAction_CheckCurrentResourceCanBeUsed);
			 return;
		 }
		 if (!TextUtils.isEmpty(AppContext.getInstance().getBaseIP())) {
			 CheckAddressConnectable();
		 }else{
			 getView().onCurrentServerEmpty();
		 }
	 }
	 /**
	  * 测试服务器地址是否可用
	  */
	 private void CheckAddressConnectable() {
		 activity.ShowLoadingView();

		 if (TextUtils.isEmpty(AppContext.getInstance().getBaseIP())) {
			 getView().onTryConnectResourceServerFail();
			 return;
		 }

		 new NetRsAddressConnectChecker(AppContext.getInstance().getBaseIP()
		 	,AppContext.getInstance().getBasePort(),AppContext.getInstance().getUrlBase())
	 	.Check(new ICallBack() {
			 @Override
			 public void onBack(Object... params) {
				 if(activity.IsActivityDestroied()){
					 return;
				 }

				 ConnectCheckResponseBean response = (ConnectCheckResponseBean)params[0];
				 if (response.CanConnect) {
					getView().onTryConnectResourceServerSuccess();
				 } else if (response.ConnectTimeOut) {
					 getView().onTryConnectResourceServerTimeOut();
				 } else if(response.UnKnowHost){
					 getView().onTryConnectResourceServerUnKnowHost();
				 }else{
					 getView().onTryConnectResourceServerFail();
				 }
			 }
		 });
	 }

	 //查询教育局服务器下的学校信息
	 @Override public void onGetEducationBureauSchool() {
		 if(!isViewAttached()){
			 return;
		 }
		 if (!NetworkStateUtil.HasNet(activity)) {
			 getView().onNotNet(LoadAction_GetEducationBureauSchool);
			 return;
		 }
		 EducationBureauSchoolFetchTask ebsftask = new EducationBureauSchoolFetchTask();
		 AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
		 AppSettingsBean settingsBean = appSettings.getSettings();
		 String bureauBaseAddress = "http://"+settingsBean.getEducationBureauBaseIp()+":"+settingsBean.getEducationBureauBasePort()+"/";
		 ebsftask.fetch(bureauBaseAddress, new ICallBack() {
			 @Override
			 public void onBack(Object... params) {
				 Boolean connectSuccess = (Boolean)params[0];
				 Boolean hasData = (Boolean)params[1];
				 String errorMsg = (String)params[2];
				 if(!isViewAttached()){
					 return;
				 }
				 if(!connectSuccess)
				 {
					 getView().onGetGetEducationBureauSchoolFail();
				 }else if(!hasData){
					 getView().onGetGetEducationBureauSchoolNoData();
				 }else{
					 getView().onGetGetEducationBureauSchoolSuccess();
				 }
			 }
		 });
	 }

	 //查询当前学校域名下的教育局服务器地址
	 @Override
     public void onGetEducationBureauServer() {
		 //将旧地址之前清空
		 AppContext.getInstance().setEducationBureauApp(false);
		 AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().appSettings;
		 appSettings.getSettings().setEducationBureauBaseIp("");
		 appSettings.getSettings().setEducationBureauBasePort(0);
		 AppSettingsBean appSettingsBean = appSettings.getSettings();
		 appSettings.saveSettings(null);
		 appSettings.saveSettings(appSettingsBean);
		 AppContext.getInstance().IpReFresh();
		 if(!isViewAttached()){
			 return;
		 }
		 if (!NetworkStateUtil.HasNet(activity)) {
			 getView().onNotNet(LoadAction_GetEducationBureauServer);
			 return;
		 }
		 if(GetEducationBureauServer_TryCount>=2) {
			 getView().onGetEducationBureauServerFail();
			 return;
		 }
		 GetEducationBureauServer_TryCount ++;
		 //从所在学校域名中获取服务器地址列表
		 final UserInfoBean userInfoBean = AppContext.getInstance().getUserInfo();
		 new NetServerInfoObtain().Obtain(activity, userInfoBean.BaseAdress, AppConstant.BureauOfEducationSystemId, new IObtainListener<NetServerInfoObtain.ServerInfoResponse>(){
			 @Override public void onObtained(final NetServerInfoObtain.ServerInfoResponse data) {
				 if(!isViewAttached()){
					 return;
				 }
				 switch (data.msg) {
					 case TimeOut:
						 Logger.e(tag,"获取教育局服务器地TimeOut");
						 getView().onGetEducationBureauServerFail();
						 break;
					 case UnknowHost:
						 Logger.e(tag,"获取教育局服务器地unKnowHost");
						 onRetry();
						 break;
					 case Normal:
						 Logger.e(tag,"获取教育局服务器地Normal");
						 SaveEducationBaseAddress(data);
						 break;
					 case BaseUrlIllegal:
						 Logger.e(tag,"获取教育局服务器地址BaseUrlIllegal");
						 onRetry();
						 break;
					 case RequestNotSuccess:
						 Logger.e(tag,"获取教育局服务器地RequestNotSuccess");
						 onRetry();
						 break;
					 // OnNoData has no break and falls through into OnNoServer; both clear the
					 // bureau address again and report that there is no data.
					 case OnNoData:
						 Logger.e(tag,"获取教育局服务器地OnNoData");
					 case OnNoServer:
						 Logger.e(tag,"获取教育局服务器地OnNoServer");

						 AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
						 AppSettingsBean appSettingsBean = appSettings.getSettings();
						 appSettingsBean.setEducationBureauBaseIp("");
						 appSettingsBean.setEducationBureauBasePort(0);
						 appSettings.saveSettings(null);
						 appSettings.saveSettings(appSettingsBean);
						 AppContext.getInstance().IpReFresh();

						 getView().onGetEducationBureauServerNoData();
						 break;
					 case OnError:
						 Logger.e(tag,"获取教育局服务器地BaseUrlIllegal");
						 onRetry();
						 break;
					 case DataParsedException:
						 Logger.e(tag,"获取教育局服务器地DataParsedException");
						 onRetry();
						 break;
					 case NoNetWork:
						 Logger.e(tag,"获取教育局服务器地BaseUrlIllegal");
						 onRetry();
						 break;
					 default:
						 break;
				 }
			 }
			 // Unlike the resource-server save, this runs on the callback's thread. On success it
			 // stores the address, host and port, resets the retry counter and refreshes the IP
			 // data.
			 private void SaveEducationBaseAddress(NetServerInfoObtain.ServerInfoResponse data) {

				 AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().appSettings;
				 AppSettingsBean astb = appSettings.getSettings();
				 GetEducationBureauServer_TryCount = 0;
				 try {
					 URL url = new URL(data.infoIpBean.Address);
					 astb.setEducationBureauAddr(data.infoIpBean.Address);
					 astb.setEducationBureauBaseIp(url.getHost());
					 astb.setEducationBureauBasePort(url.getPort());
					 Logger.e("EduAddress","getHost:"+url.getHost());
					 Logger.e("EduAddress","getPort:"+url.getPort());

					 //保存
					 appSettings.saveSettings(null);
					 appSettings.saveSettings(astb);
					 AppContext.getInstance().IpReFresh();
					 getView().onGetEducationBureauServerSuccess();
				 } catch (MalformedURLException e){
					 getView().onGetEducationBureauServerFail();
					 e.printStackTrace();
				 }

			 }
			 private void onRetry(){
				 onGetEducationBureauServer();
			 }
		 });
	 }

	 /**
	  * Called after the resource server address is saved. The first parsed PushTagBean goes to
	  * onGetPushTagSuccess; an error or empty result is passed to onFail with a message.
	  */
	 @Override public void getPushTag() {
		 NetDataProducer.Create("getPushTag").setRequestTask(new PushTagFetchTask()).setDataParser(new ObjectDataParser<PushTagBean>() {
			 @Override
			 protected TypeToken getTypeToken() {
				 return new TypeToken<PushTagBean>() {
				 };
			 }

		 }).setDataProduceListener(new DataProduceListener<PushTagBean>() {

			 @Override public void onSuccess(ParsedData<PushTagBean> data) {

				 if (!isViewAttached()) {
					 return;
				 }

				 if (!data.HasError()) {
					 if (data.hasData()) {
						 onGetPushTagSuccess(data.getData().get(0));
					 }else{
						 onFail("返回的没有推送标签");
					 }
				 }else{
					 onFail(data.getErrorMsg());
				 }

			 }

			 @Override
			 public void onFail(String errorMsg) {
				 if (!isViewAttached()) {
					 return;
				 }
				 onGetPushTagFail(errorMsg);
			 }
		 }).ProduceData();
	 }

	 /**
	  * An empty tag is treated as a failure. Otherwise the set holds the server tag plus the user
	  * type and user id as text; the HashSet drops duplicates, so a tag equal to the user id text
	  * leaves two entries.
	  */
	 private void onGetPushTagSuccess(PushTagBean pushTagBean) {
		 Logger.e(tag,"获取推送标签成功了："+pushTagBean.Tag);
		 ExceptionLogger.log(tag,"获取推送标签成功了："+pushTagBean.Tag);
		 if(TextUtils.isEmpty(pushTagBean.Tag)){
			 onGetPushTagFail("tag isEmpty ");
		 }else{
			 Set<String> tagSet = new HashSet<>();

			 tagSet.add(pushTagBean.Tag);

			 tagSet.add(AppContext.getInstance().getUserInfo().UserType+"");
			 tagSet.add(AppContext.getInstance().getUserInfo().UserID+"");

			 setTags(tagSet);
			 Logger.e(tag,"获取推送设置成功了33，"+tagSet.toString());
			 ExceptionLogger.log(tag,"获取推送设置成功了2");
		 }
	 }


	 /**
	  * Failures are only logged; the view is never told.
	  */
	 private void onGetPushTagFail(String errorMsg) {
		 Logger.e(tag,"获取推送标签可能失败了："+errorMsg);
		 ExceptionLogger.log(tag,"获取推送标签可能失败了："+errorMsg);
	 }

	 private boolean hasSetTagSuccess = false;

	 private void setTags(Set<String> tagSet){
	 }

}
