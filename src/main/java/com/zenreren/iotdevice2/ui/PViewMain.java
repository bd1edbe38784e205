/*
 * Connects the main screen's presenter callbacks and the app socket's data callbacks to
 * MainActivity and its MainViews. Startup runs as a chain: server lookup, then the connect check,
 * sub-system state, lock data, server version, socket start and app version, and finally page
 * data. Many failures along that chain show a dialog whose buttons log out and finish the
 * activity. Classroom list data enters through onListDataSuccess into the adapter. Socket messages
 * and user-info queries then patch ClassRoomBean items in place and post adapter refreshes to the
 * UI thread. onPause and onResume must be called so the socket data callback is dropped and added
 * again.
 */
package com.zenreren.iotdevice2.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.iotdevice2.base.AppActivityManager;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.ClassRoomUseTimeInOneMonthBean;
import com.zenreren.iotdevice2.beans.HomeMenuBean;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.beans.SecLockBean;
import com.zenreren.iotdevice2.beans.UserInfoOutComeData;
import com.zenreren.iotdevice2.beans.UserInfoQueryBean;
import com.zenreren.iotdevice2.beans.socket.AppSocketMessageType;
import com.zenreren.iotdevice2.beans.socket.SocketAllRoomStatusBean;
import com.zenreren.iotdevice2.beans.socket.SocketBackMessageBean;
import com.zenreren.iotdevice2.beans.socket.SocketRoomStateBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.YunObjectDataParser;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.AppInfoFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.GetAppointTimeTask;
import com.zenreren.iotdevice2.net.requesttasks.GetSubSystemsStateTask;
import com.zenreren.iotdevice2.net.requesttasks.SecCodeFetchTask1;
import com.zenreren.iotdevice2.net.requesttasks.UserInfoQueryTask;
import com.zenreren.iotdevice2.net.requesttasks.UserInfoQueryTaskByDefaultToken;
import com.zenreren.iotdevice2.net.requesttasks.VersionChecker;
import com.zenreren.iotdevice2.presenter.IViewMain;
import com.zenreren.iotdevice2.presenter.MainPresenter;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;
import com.zenreren.iotdevice2.weidges.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves both the presenter (IViewMain) and the socket manager (IAppSocketDataCallBack). List and
 * dialog work is wrapped in runOnUiThread in many places, so the callbacks can be entered from
 * threads other than the UI thread.
 */
public class PViewMain implements IViewMain, IAppSocketDataCallBack {

    /**
     * Log tag passed to both Logger and ExceptionLogger by every log call here.
     */
    private String tag = "PViewMain";

    /**
     * Copied from the last onListDataSuccess call. onListNotifyDataSetChangedMayWithAnim reads it
     * to choose between ending a pull-to-refresh (and reapplying the current search) and a normal
     * list refresh.
     */
    private Boolean isRefresh = false;
    /**
     * Stays true until the first non-refresh notify installs the adapter and runs the layout
     * animation. While it is true on Lollipop and later, the user-info lookup after a status reply
     * waits 1000 ms instead of 100 ms.
     */
    private Boolean isFirstTimeGetListData = true;
    private MainActivity mainActivity;
    private MainViews mViews;
    /**
     * Reset to false on every list load, then set to true when the list is empty or the first
     * all-room status reply arrives. The timeout timer polls it from its own thread.
     */
    private Boolean isGetRoomStatusSuccess = false;

    public PViewMain(MainActivity mainActivity, MainViews mViews) {
        this.mainActivity = mainActivity;
        this.mViews = mViews;
    }

    //界面回调
    private ICallBack RoomUseAuthorityCheckListener;

    /**
     * The listener gets onBack(true, null) when the socket reports authority 1, onBack(false,
     * message) for any other integer, and onBack(true, exceptionText) when the value is not an
     * integer. While it is null, authority messages are dropped.
     */
    public void setRoomUseAuthorityCheckListener(ICallBack roomUseAuthorityCheckListener) {
        RoomUseAuthorityCheckListener = roomUseAuthorityCheckListener;
    }

    //菜单界面数据获取成功
    @Override
    public void onPositionMenuData(List<HomeMenuBean> homeMenuBeans) {
        //find 其他 and put it to the last
        if (!DataUtil.isNoData(homeMenuBeans)) {
            // Moves the first item whose MenuText is "其他" to the end and keeps the others in
            // order, e.g. [A, 其他, B] becomes [A, B, 其他]. Items that DataUtil.isNull flags are
            // skipped, and only the first match moves.
            int othersPosition = -1;
            for (int i = 0; i < homeMenuBeans.size(); i++) {
                if (DataUtil.isNull(homeMenuBeans.get(i), homeMenuBeans.get(i).MenuText))
                    continue;
                if (homeMenuBeans.get(i).MenuText.equals("其他")) {
                    othersPosition = i;
                    break;
                }
            }
            if (othersPosition >= 0) {
                HomeMenuBean item = homeMenuBeans.get(othersPosition);
                homeMenuBeans.remove(othersPosition);
                homeMenuBeans.add(item);
            }
        }
        // Runs even when the list is empty or null, so the menu always gets the result in whatever
        // form it arrived.
        mViews.mMenu.setPositionData(homeMenuBeans);
    }

    //菜单界面数据获取失败
    @Override
    public void onMenuDataGetFail(String messge) {
        mainActivity.ShowMessageViewRightNow("获取数据失败:" + messge);

        // Tapping the full-screen message shows the loading view and asks the presenter for page
        // data again.
        mainActivity.mMessageView.setOnClickListener(PageDataLoadFailClick);
    }

    @Override
    public void onPageDataFail(String messge) {
        mainActivity.ShowMessageViewRightNow("获取数据失败:" + messge);

        mainActivity.mMessageView.setOnClickListener(PageDataLoadFailClick);
    }

    @Override
    public void onPageDataSuccess() {

    }

    @Override
    public void onSearchSuccess(List<ClassRoomBean> classRoomBeans) {
        // The first search result installs the list into the adapter and the adapter into the
        // RecyclerView. Later results clear and refill the same list in place, so the adapter
        // keeps the same list instance.
        if (mViews.mAdapter.getData() == null) {
            mViews.mAdapter.setData(classRoomBeans);

            mViews.mRecyclerView.setAdapter(mViews.mAdapter);

            mainActivity.updateRemindView();
        } else {
            mViews.mAdapter.getData().clear();
            mViews.mAdapter.getData().addAll(classRoomBeans);
        }

        mViews.mAdapter.notifyDataSetChanged();

        //处理提示信息
        mViews.onListMsg(classRoomBeans);
    }

    @Override
    public void onListDataSuccess(List<ClassRoomBean> classRoomBeans, Boolean isRefresh) {
        // The refresh flag decides later whether the pull-to-refresh path or the first-load
        // animation path is taken.
        onListRefresh(classRoomBeans, isRefresh);
    }

    private void onListRefresh(final List<ClassRoomBean> classRoomBeans, final Boolean isRefresh) {
        // A late callback after the activity is destroyed is dropped before any UI thread work is
        // queued.
        if (mainActivity.IsActivityDestroied())
            return;

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned on the UI thread, the same thread where
                // onListNotifyDataSetChangedMayWithAnim's runnable reads it.
                PViewMain.this.isRefresh = isRefresh;
                mViews.mAdapter.setData(classRoomBeans);

                //一定要设置GetRoomStatusSuccess=false ，并且取消定时器
                isGetRoomStatusSuccess = false;
                // Resetting the flag and cancelling the old timer before a new round keeps a timer
                // from an earlier load from firing against the new list.
                cancelRoomStatusCheck();

                // Non-empty list: start the status timeout, ask the socket for the latest room
                // status, and fetch appointments. Each of these later leads to
                // onListNotifyDataSetChangedMayWithAnim. An empty list is shown at once.
                if (mViews.mAdapter.getItemCount() > 0) {
                    startRoomStatusCheck();
                    getRoomLatestStatusBySocket();
                    getRoomAppointmentMsg();
                } else {
                    //没有数据
                    isGetRoomStatusSuccess = true;
                    onListNotifyDataSetChangedMayWithAnim();
                }
            }
        });
    }

    /**
     * Timer for the current status round; null when no round is pending. It is replaced on each
     * start and cleared by cancelRoomStatusCheck.
     */
    private Timer GetRoomStatusOutTimeChecker = null;
    /**
     * Tick counter for the running timer, reset to 0 when a new round starts.
     */
    private int GetRoomStatusOutTimeCheckNum = 0;

    private void cancelRoomStatusCheck() {
        if (GetRoomStatusOutTimeChecker != null) {
            GetRoomStatusOutTimeChecker.cancel();
            GetRoomStatusOutTimeChecker = null;
        }
    }

    /**
     * The first tick comes after 3 s, then one every 3 s. Because the check uses post-increment,
     * ticks 1 to 4 see counts 0 to 3 and pass. The fifth tick, about 15 s in, sees 4, cancels the
     * timer and shows the list without status. Once status has arrived, the next tick only cancels
     * the timer.
     */
    private void startRoomStatusCheck() {
        GetRoomStatusOutTimeCheckNum = 0;

        // The task cancels its own local Timer reference, so it still stops itself after the field
        // has been set to a newer timer or to null.
        final Timer checker = new Timer();
        GetRoomStatusOutTimeChecker = checker;
        checker.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isGetRoomStatusSuccess) {
                    if (GetRoomStatusOutTimeCheckNum++ >= 4) {
                        checker.cancel();

                        onListNotifyDataSetChangedMayWithAnim();
                    }
                } else
                    checker.cancel();
            }
        }, 3000, 3000);
    }

    @Override
    public void toastMsg(String message) {
        showToast(message);
    }

    @Override
    public void onFetchRoomsAppointmentsTimeSuccess(List<RoomAppointmentMsgBean> appointmentMsgBeans, int DataStatus) {
        // An appointment attaches to a room when RoomID equals getRoomID() turned into a string,
        // so a numeric id 12 matches "12". When several appointments match one room, the last one
        // wins. An empty or null result leaves the list as it is and skips the refresh.
        if (!DataUtil.isNoData(appointmentMsgBeans)) {
            List<ClassRoomBean> data = mViews.mAdapter.getData();
            for (ClassRoomBean roomBean : data) {
                for (RoomAppointmentMsgBean appointmentMsgBean : appointmentMsgBeans) {
                    if (DataUtil.isStrEqual(roomBean.RoomID, appointmentMsgBean.getRoomID() + ""))
                        roomBean.appointmentMsg = appointmentMsgBean;
                }
            }

            //刷新视图
            onListNotifyDataSetChangedMayWithAnim();
        }
    }



    @Override
    public void onFetchRoomsAppointmentsTimeFail(String msg) {
        showToast(msg);
    }

    private void getRoomAppointmentMsg() {
        // Appointments are fetched only when the appointment feature is on, for the day currently
        // selected in the views.
        if(AppContext.getInstance().showAppointmentFeature())
            getPresenter().updateRoomsAppointmentTimeByDay(mViews.getCurrentSelectDay());
    }


    /**
     * Posted to the UI thread. It does nothing when the adapter or its data is missing. Otherwise
     * it clears the list in place, so the adapter keeps the same list object.
     */
    public void clearListData() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViews.mAdapter == null)
                    return;
                if (mViews.mAdapter.getData() == null)
                    return;

                mViews.mAdapter.getData().clear();
                mViews.mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onListDataFail(String message) {
        // With data already shown, a failure only shows a toast and the list stays visible. With
        // no data yet, the full-screen message is shown with a tap-to-retry listener.
        mViews.finishRefresh();
        if (mViews.mAdapter.getData() != null) {
            showToast("获取数据失败");
        } else {
            mainActivity.ShowMessageViewRightNow("获取数据失败:" + message);
            mainActivity.mMessageView.setOnClickListener(PageDataLoadFailClick);
        }
    }

    @Override
    public void onChartDataGetSuccess(ClassRoomUseTimeInOneMonthBean classRoomUseTimeInWeekBeans) {
        // Chart drawing itself is left to the presenter; this only forwards the data and the chart
        // view.
        getPresenter().initLineChart(mViews.mLineChart, classRoomUseTimeInWeekBeans);
    }

    @Override
    public void onChartDataGetFail(String msg) {
        // A non-empty message becomes the chart's no-data text. An empty or null message
        // initialises the chart with null data instead.
        if (!TextUtils.isEmpty(msg)) {
            mViews.mLineChart.setNoDataText("" + msg);
        } else {
            getPresenter().initLineChart(mViews.mLineChart, null);
        }
    }

    private void showToast(String msg) {
        mainActivity.ShowToast(msg);
    }

    private MainPresenter getPresenter() {
        // The presenter belongs to the activity and is looked up again on every call rather than
        // stored here.
        return mainActivity.getPresenter();
    }

    /**
     * 当前的View事件回调
     */

    //**************************************************************************************
    //从云基础平台上取数据的事件
    @Override
    public void onGetResourceServerTimeOutFromYun() {
        // Timeout, failure and success from the Yun lookup all lead to the same server connect
        // check; only the logged text differs.
        onServerGetLog("onGetResourceServerTimeOutFromYun");
        getPresenter().onCheckServerCanConnect();
    }

    @Override
    public void onGetResourceServerFailFromYun() {
        onServerGetLog("onGetResourceServerFailFromYun");
        getPresenter().onCheckServerCanConnect();
    }

    @Override
    public void onGetResourceServerSuccessFromYun() {
        onServerGetLog("onGetResourceServerSuccessFromYun");
        getPresenter().onCheckServerCanConnect();
    }
    //**************************************************************************************

    //--------------------------------------------------------------------------------------
    //测试能否连接上设置的服务器

    @Override
    public void onTryConnectResourceServerTimeOut() {
        onServerGetLog("onTryConnectResourceServerTimeOut");
        // A timeout is handled exactly like a failed connect, after its own log line.
        onTryConnectResourceServerFail();
    }

    @Override
    public void onTryConnectResourceServerSuccess() {
        onServerGetLog("onTryConnectResourceServerSuccess");

        // The sub-system query takes the user's BaseAdress and SchoolID, AppConstant.SystemId in
        // two places, and its EncryptUtil.reverseMD5 form. In the callback, obj[0] is the success
        // flag. True moves on to getSecCode; false shows obj[1] as the message in a logout dialog.
        String BaseUrl = AppContext.getInstance().getUserInfo().BaseAdress;
        String SystemData = EncryptUtil.reverseMD5(AppConstant.SystemId);
        String SchoolId = AppContext.getInstance().getUserInfo().SchoolID;
        GetSubSystemsStateTask getSubSystemsStateTask = new GetSubSystemsStateTask();
        getSubSystemsStateTask.get(BaseUrl, AppConstant.SystemId, SystemData, AppConstant.SystemId, SchoolId, new ICallBack() {
            @Override
            public void onBack(Object... obj) {
                if ((boolean) obj[0])
                    getSecCode();
                else {
                    onSecLockUnUseable((String) obj[1]);
                }
            }
        });
    }

    /**
     * Fetches the lock data that decides whether the app may be used and whether appointments are
     * shown. On success it moves on to the server version check.
     */
    private void getSecCode() {
        SecCodeFetchTask1 mSecCodeFetchTask1 = new SecCodeFetchTask1();
        mSecCodeFetchTask1.fetch(new DataProduceListener<SecLockBean>() {
            @Override
            public void onSuccess(ParsedData<SecLockBean> parsedData) {

                Logger.e(tag, "获取加密锁成功" + parsedData.toString());

                // When AppConstant.UseSocket is false, both callbacks return at once and the
                // startup chain stops here.
                if (!AppConstant.UseSocket)
                    return;

                if (mainActivity == null)
                    return;
                if (mainActivity.IsActivityDestroied())
                    return;

                if (parsedData.hasData()) {
                    // isSelf() is an int here. A value of 0 or below is routed to onFail, which
                    // shows the logout dialog. A value of exactly 1 makes Self true, and anything
                    // above 1 makes it false. Self and Reserve both true: device control off,
                    // appointments shown, then the version check. Self alone: the unusable dialog.
                    // Self false: Reserve is saved, then the version check.
                    if (parsedData.getData().get(0).isSelf() <= 0) {
                        onFail("加密锁数据 Self<0 ");
                        return;
                    }

                    boolean Self = parsedData.getData().get(0).isSelf() == 1;
                    boolean Reserve = parsedData.getData().get(0).isReserve();

                    //有预约功能的
                    if (Self && Reserve) {

                        onNotDeviceControlLock();//屏蔽设备控制

                        //保存是否显示预约选项
                        saveIsShowAppointmentFeature(Reserve);

                        //检测一下服务器的版本是否匹配
                        checkRemoteServerVersion();

                    } else if (Self) {
                        // The return ends processing before any setting is saved or version check
                        // starts.
                        onSecLockUnUseable("当前为基础免费版并且无预约功能,无法使用");
                        return;
                    } else {
                        //保存是否显示预约选项
                        saveIsShowAppointmentFeature(Reserve);

                        //检测一下服务器的版本是否匹配
                        checkRemoteServerVersion();
                    }
                } else {
                    onFail("没有加密锁数据");
                }
            }

            @Override
            public void onFail(String message) {
                if (!AppConstant.UseSocket)
                    return;

                if (mainActivity == null)
                    return;
                if (mainActivity.IsActivityDestroied())
                    return;

                Logger.e(tag, "获取加密锁失败" + message);

                // Both dialog buttons do the same thing: log out through the presenter, then
                // finish the activity.
                UiUtils.showAppDialog(mainActivity, "获取加密锁失败，无法使用", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();

                        mainActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();
                        mainActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Posted to the UI thread because it is reached from network task callbacks. The dialog's two
     * buttons both log out and finish.
     */
    private void onSecLockUnUseable(final String message) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();

                        mainActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();
                        mainActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Persists CanUserDeviceControl = 0 and then calls IpReFresh, so the saved setting is written
     * before AppContext refreshes.
     */
    private void onNotDeviceControlLock() {
        AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean settings = appSettings.getSettings();
        settings.setCanUserDeviceControl(0);//不允许使用设备功能
        appSettings.saveSettings(settings);
        AppContext.getInstance().IpReFresh();
    }

    /**
     * In the callback, obj[0] is the success flag and obj[1] the version string. Only "5.5" and
     * "5.7" pass. For example, "5.6" builds a message naming that version and shows the logout
     * dialog. "5.7" also sets the global SOCKET_API_NEW_VERSION; this method never sets it back to
     * false.
     */
    private void checkRemoteServerVersion() {
        VersionChecker versionChecker = new VersionChecker();
        versionChecker.onCheck(new ICallBack() {
            @Override
            public void onBack(Object... obj) {

                String message;

                if ((boolean) obj[0]) {

                    String VersionCode = (String) obj[1];

                    if (!VersionCode.equals("5.5") && !VersionCode.equals("5.7")) {
                        message = "服务器不是5.5/5.7标配版(当前为" + VersionCode + "),不能使用";
                    } else {

                        //服务器支持5.7版本的接口数据
                        if (VersionCode.equals("5.7")) {
                            AppConstant.SOCKET_API_NEW_VERSION = true;
                        }

                        //版本检测通过以后，开始App Socket
                        StartAppSocket();
                        // Returning here skips the failure dialog below, which is reached only by
                        // a rejected version or a failed check.
                        return;
                    }
                } else {
                    message = "验证服务器版本失败，退出重试";
                }

                UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();

                        mainActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();
                        mainActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Stores the flag as 1 or 0 and saves it. Then IpReFresh runs before the menu and user view
     * are rebuilt, so those views read the new value.
     */
    private void saveIsShowAppointmentFeature(boolean value) {
        AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean settings = appSettings.getSettings();
        if (value)
            settings.setShowAppointmentFeature(1);
        else
            settings.setShowAppointmentFeature(0);
        appSettings.saveSettings(settings);

        //重新赋值一下，立即更新数据
        AppContext.getInstance().IpReFresh();
        mainActivity.setMenuView();//是否显示选择预约预约界面
        mainActivity.mViews.setUserViewData();//是否显示选择预约预约界面
    }

    //-------------------------------------------------------------------------------
    //开始App Socket
    private void StartAppSocket() {
        // The socket is started first, then this object registers as a data callback. The
        // first-open listener decides what follows: true runs the app version check; false shows a
        // message with no retry and closes the socket.
        AppSocketManager.getInstance().StartAppSocket();
        AppSocketManager.getInstance().AddDataCallBack(this);

        AppSocketManager.getInstance().setSocketFirstOpenListener(new ICallBack() {
            @Override
            public void onBack(Object... obj) {
                if ((boolean) obj[0]) {
                    checkAppVersion();
                } else {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.ShowMessageViewRightNow("无法连接socket服务器，请稍后退出再进试试");
                            // Setting the listener to null makes the message view inert; the text
                            // asks the user to leave and come back.
                            mainActivity.mMessageView.setOnClickListener(null);

                            //关闭socket的监听
                            AppSocketManager.getInstance().CloseAppSocket();
                        }
                    });
                }
            }
        });
    }

    //App版本的检测
    private void checkAppVersion() {
        // In the callback, obj[0] is the success flag. Success loads page data and starts
        // GetAppointTimeTask. A failure whose message obj[1] contains "失败" still loads page data.
        // Any other failure message means the app version does not match, and the close-app dialog
        // is shown on the UI thread.
        AppInfoFetchTask appInfoFetchTask = new AppInfoFetchTask();
        appInfoFetchTask.fetch(new ICallBack() {
            @Override
            public void onBack(Object... obj) {
                boolean Success = (boolean) obj[0];

                if (mainActivity != null) {
                    if (Success) {
                        getPresenter().getPageData();
                        new GetAppointTimeTask().getTime();
                    } else {
                        String msg = (String) obj[1];
                        if (msg.contains("失败")) {
                            getPresenter().getPageData();
                        } else {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onVersionCodeUnMatch();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    //App版本较低的提示
    private void onVersionCodeUnMatch() {
        // Both buttons close the whole app through the presenter rather than only logging out.
        String message = "版本较低，请去管理端下载最新版本";
        UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().closeApp();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().closeApp();
            }
        });
    }

    //-------------------------------------------------------------------------------

    @Override
    public void onTryConnectResourceServerUnKnowHost() {
        onServerGetLog("onTryConnectResourceServerUnKnowHost");
        // An unknown host is handled exactly like a failed connect, after its own log line.
        onTryConnectResourceServerFail();
    }

    @Override
    public void onTryConnectResourceServerFail() {
        onServerGetLog("onTryConnectResourceServerFail");

        // Any dialog already showing is dismissed first, so this prompt does not stack on top of
        // an earlier one. One button opens the IP settings page; the other retries loading page
        // data.
        if (mainActivity.AppDialog != null) {
            if (mainActivity.AppDialog.isShowing())
                mainActivity.AppDialog.dismiss();
        }

        UiUtils.showAppDialog(mainActivity, "检测当前的服务器地址连接失败，需要手动配置检测？", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoIpSettingPage();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().getPageData();
            }
        });
    }

    //--------------------------------------------------------------------------------------
    //获取服务器地址的回调

    @Override
    public void onCurrentServerEmpty() {
        onServerGetLog("onCurrentServerEmpty");
        // The dialog text asks whether the user wants to enter a known server by hand.
        mainActivity.ShowSaveBaseIpFailDialog("可能未配置或者未安装物联网管控中心服务器，是否手动配置你已知的服务器？");
    }

    @Override
    public void onGetGetEducationBureauSchoolSuccess() {
        // Opens school selection for result with request code 101.
        ActivitySchoolChoose.gotoSchoolChoose(mainActivity, 101, true);
    }


    @Override
    public void onGetGetEducationBureauSchoolFail() {

        // Posted to the UI thread before logging and showing the logout dialog, because the
        // caller's thread is not known here.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onServerGetLog("onGetEducationBureauServerFail");

                String message;

                message = "无法获取教育局下面的学校信息，稍后再试吧";
                UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();

                        mainActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();
                        mainActivity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onGetGetEducationBureauSchoolNoData() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message;

                message = "当前教育局模式下，未检测到任何教育局下属学校，点击退出!";
                UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();

                        mainActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();
                        mainActivity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onGetEducationBureauServerFail() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onServerGetLog("onGetEducationBureauServerFail");

                String message;

                message = "未配置教育局基础平台地址";
                UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();

                        mainActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().onLogOut();
                        mainActivity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onGetEducationBureauServerSuccess() {

        // The education bureau flag is set before the teacher check, so it is also set when a
        // teacher is then refused. getUsersInfo reads this flag to choose per-user lookups.
        AppContext.getInstance().setEducationBureauApp(true);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //教育局模式的登录账号一定不能是教师
                if (AppContext.getInstance().getPersistentDataCenter().getUserInfo().isTeacher()) {
                    String message = "教师无权限使用教育局端，请在服务器设置中配置学校基础平台地址进行登录使用";
                    UiUtils.showAppDialog(mainActivity, message, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPresenter().onLogOut();

                            mainActivity.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPresenter().onLogOut();
                            mainActivity.finish();
                        }
                    });
                } else {
                    getPresenter().onGetEducationBureauSchool();
                }
            }
        });
    }

    @Override
    public void onGetEducationBureauServerNoData() {
        // With no bureau server configured, startup falls back to the Yun server lookup plus the
        // door address.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getPresenter().onGetServerFromYun();
                getPresenter().onGetDoorAddress();
            }
        });
    }

    @Override
    public void onNotNet(int Num) {
        onServerGetLog("onNotNet");

        if (Num == 0) {
            mainActivity.ShowMessageViewRightNow("无可用网络，点击重试");
            mainActivity.setOnMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onGetServerFromYun();
                    getPresenter().onGetDoorAddress();
                }
            });
        } else if (Num == 1) {
            mainActivity.ShowMessageViewRightNow("无可用网络，点击重试");
            mainActivity.setOnMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onCheckServerCanConnect();
                }
            });
        } else if (Num == 2) {
            mainActivity.ShowMessageViewRightNow("无可用网络，点击重试");
            mainActivity.setOnMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onGetEducationBureauServer();
                }
            });
        } else if (Num == 3) {
            mainActivity.ShowMessageViewRightNow("无可用网络，点击重试");
            mainActivity.setOnMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onGetEducationBureauSchool();
                }
            });
        } else {
            showToast("无网络");
        }
    }


    /**
     * Shared retry for the page-data failure paths: it shows the loading view and requests page
     * data again on the UI thread.
     */
    private View.OnClickListener PageDataLoadFailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.ShowLoadingView();
                    getPresenter().getPageData();
                }
            });
        }
    };

    /**
     * Every startup and socket event logged here goes to Logger and to ExceptionLogger under the
     * same tag.
     */
    private void onServerGetLog(String message) {
        Logger.e(tag, "" + message);
        ExceptionLogger.log(tag, message);
    }
    //--------------------------------------------------------------------------------------

    //从后台切换回来以后，重新获取教室状态
    private Boolean hasPaused = false;

    /**
     * Removing the socket callback stops room changes from being applied while the screen is in
     * the background; onResume requests a fresh status instead.
     */
    public void onPause() {
        hasPaused = true;

        //移除socket数据回调
        AppSocketManager.getInstance().removeDataCallBack(this);
    }

    public void onResume() {

        // The first resume after creation skips the request because hasPaused is still false. A
        // resume with no network also skips it, but the callback is registered again either way.
        if (hasPaused && NetworkStateUtil.HasNet(mainActivity)) {
            getRoomLatestStatusBySocket();
        }

        hasPaused = false;

        //重新注册socket数据回调
        AppSocketManager.getInstance().AddDataCallBack(this);
    }

    //---------------------------------------------------------------------------------
    //获取socket接口的内容

    @Override
    public void onFail(String Msg) {

        // Every socket failure is logged. A message containing "断开连接" is passed as authority "0",
        // which gives the listener onBack(false, Msg), provided a listener is set.
        onServerGetLog("socket 数据异常 " + Msg);

        if (Msg.contains("断开连接")) {
            if (RoomUseAuthorityCheckListener != null) {
                onRoomUseAuthority("0", Msg);
            }
        }
    }

    @Override
    public void onSocketException(Throwable e) {


        // Logout is forced only when the socket has never opened and at least 5 reconnects have
        // been made. Other exceptions are only logged.
        if (!AppSocketManager.getInstance().HasBeenOpened() && AppSocketManager.getInstance().getReConnectNum() >= 5)
            SocketExceptionAndLogout("无法连接服务器");

        onServerGetLog("socket onSocketException: " + e.toString());
    }

    @Override
    public void onSuccess(short serviceId, short msgCode, String data) {
        // The service id and message code together pick the handler. GetAllRoomMsg is only logged,
        // and any type not listed falls through and does nothing.
        AppSocketMessageType.Type socketMessageType = AppSocketMessageType.getType(serviceId, msgCode);
        switch (socketMessageType) {
            case GetAllRoomMsg:
                Logger.e(tag, "获取所有教室信息：" + data);
                break;
            case RoomStateChange:
                Logger.e(tag, "socket 教室状态改变：" + data);
                onRoomStatusChange(data);
                break;
            case RoomUseChange:
                Logger.e(tag, "socket 教室使用通知：" + data);

                onRoomUseChange(data);
                break;
            case RoomUseAuthority:
                Logger.e(tag, "socket 教室使用权限：" + data);
                onRoomUseAuthority(data, null);
                break;
            case AccountLoginInOtherPlace:
                // Logging in on another device ends this session through the same dialog-and-close
                // path as a failed socket.
                SocketExceptionAndLogout("当前账号在其他地方登陆了");
                break;
            case GetAllRoomState:
                onGetAllRoomStatus(data);
                break;
            case RoomHardWareStatusChange:

                onRoomHardWareStatusChange(data);

                break;
        }

    }

    //处理获得的所有面板数据
    private void onRoomHardWareStatusChange(String Data) {

        // Data has the form "id$status|id$status|". For example, "12$1|15$0|" loses its trailing
        // "|" and yields ids ["12","15"] with statuses [1,0]. A piece without "$" leaves a null id
        // and status 0. "12$x" or "12$" (whose split has no second element) throws, is caught, and
        // gets the marker -2.
        if (TextUtils.isEmpty(Data))
            return;

        //去掉数字最后的“|”
        if (Data.endsWith("|"))
            Data = Data.substring(0, Data.length() - 1);

        String[] values;
        if (Data.contains("|"))
            values = Data.split("\\|");
        else {
            values = new String[1];
            values[0] = Data;
        }

        String[] aReturn = new String[values.length];
        int[] bReturn = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            String item = values[i];
            if (item != null && item.length() > 0 && item.contains("$")) {
                String[] splitData = item.split("\\$");
                aReturn[i] = splitData[0];//教室ID
                try {
                    bReturn[i] = Integer.valueOf(splitData[1]);//面板状态
                } catch (Exception e) {
                    bReturn[i] = -2;
                }
            }
        }


        if (mainActivity.IsActivityDestroied())
            return;
        // The count includes invalid pieces, whose null id or -2 status is filtered out in the
        // match below.
        int classRoomNum = aReturn.length;
        if (classRoomNum <= 0)
            return;

        //列表未初始化的话，不做处理
        if (mViews.mAdapter == null)
            return;

        //第一步：先拿到所有的教室
        List<ClassRoomBean> data = mViews.mAdapter.getData();
        if (data == null || data.size() <= 0)
            return;


        Boolean hasDataChange = false;
        for (ClassRoomBean item : data) {
            for (int i = 0; i < classRoomNum; i++) {
                String eClassroomDataBean = aReturn[i];
                int bReturnItem = bReturn[i];
                // A room is updated only when its id matches, the id is non-empty and the status
                // parsed. A value equal to the old one still counts as a change and triggers a
                // refresh.
                if (DataUtil.isStrEqual(eClassroomDataBean, item.RoomID) && !TextUtils.isEmpty(eClassroomDataBean) && bReturnItem != -2) {
                    item.HardWareStatus = bReturnItem;
                    hasDataChange = true;
                }
            }
        }

        if (hasDataChange)
            onListNotifyDataSetChangedMayWithAnim();
    }

    private void getRoomLatestStatusBySocket() {
        //获取所有教室状态
        AppSocketMessage message = AppSocketMessage.getSendMessage((short) 17, (short) 7003, "");
        AppSocketManager.getInstance().Write(message);
    }

    /**
     * Keeps the text before the first "#", e.g. "T001#abc" gives "T001". Null, empty or text
     * without "#" is returned unchanged.
     */
    private String getRoom_user(String orignalRoomUser) {
        if (!TextUtils.isEmpty(orignalRoomUser) && orignalRoomUser.contains("#")) {
            return orignalRoomUser.split("#", 2)[0] + "";
        } else
            return orignalRoomUser;
    }

    private void onGetAllRoomStatus(final String Data) {
        SocketAllRoomStatusBean bean = new SocketAllRoomStatusBean();
        // Parses items named "ClassRoomInfo" under the root "AllClassRoomInfo", using the bean's
        // fields as the template. Only the first group of items is read.
        List<List<SocketXmlItem>> xmlItems = AppSocketXmlUtil.ParseXml(Data, "AllClassRoomInfo", SocketXmlItem.ObjectToItems(bean, "ClassRoomInfo"));

        List<SocketAllRoomStatusBean> beans = new ArrayList<>();
        if (xmlItems != null && xmlItems.size() > 0) {
            List<SocketXmlItem> socketXmlItems = xmlItems.get(0);
            for (SocketXmlItem socketXmlItem : socketXmlItems) {
                SocketAllRoomStatusBean classRoomStatusBean = SocketXmlItem.ItemToObject(socketXmlItem, SocketAllRoomStatusBean.class);
                classRoomStatusBean.room_user = getRoom_user(classRoomStatusBean.room_user);
                beans.add(classRoomStatusBean);
            }
        }

        if (mainActivity.IsActivityDestroied())
            return;

        //列表未初始化的话，不做处理
        if (mViews.mAdapter == null)
            return;

        //第一步：先拿到所有的教室
        if (beans.size() > 0) {
            List<ClassRoomBean> data = mViews.mAdapter.getData();
            Boolean hasUserChange = false;
            List<String> ChangedUserId = new ArrayList<>();
            List<String> ChangedUserName = new ArrayList<>();
            if (data != null && data.size() > 0) {
                for (ClassRoomBean classRoomBean : data) {
                    for (SocketAllRoomStatusBean socketAllRoomStatusBean : beans) {
                        // For each matched room: a non-empty room_user that differs from UserID
                        // (ignoring case) clears name and photo, stores the new id and queues it
                        // for lookup. An empty room_user clears the user entirely. Hardware status
                        // and room status are copied in every case.
                        if (DataUtil.isStrEqual(socketAllRoomStatusBean.room_id, classRoomBean.RoomID)) {
                            if (!TextUtils.isEmpty(socketAllRoomStatusBean.room_user)) {
                                if (!DataUtil.isStrEqualIgnoreCase(classRoomBean.UserID, socketAllRoomStatusBean.room_user)) {

                                    //如果不是同一个人，先清除信息
                                    classRoomBean.UserName = "";
                                    classRoomBean.UserPhoto = "";
                                    classRoomBean.UserID = socketAllRoomStatusBean.room_user;

                                    if (!TextUtils.isEmpty(classRoomBean.UserID)) {
                                        hasUserChange = true;
                                        ChangedUserId.add(classRoomBean.UserID);
                                        // The name was cleared just above, so an empty string is
                                        // added here. This keeps ChangedUserName index-aligned
                                        // with ChangedUserId for the per-user bureau lookup.
                                        ChangedUserName.add(classRoomBean.UserName + "");
                                    }
                                }

                            } else {
                                classRoomBean.UserName = "";
                                classRoomBean.UserPhoto = "";
                                classRoomBean.UserID = "";
                            }

                            classRoomBean.HardWareStatus = socketAllRoomStatusBean.hardware_status;
                            classRoomBean.RoomStatus = socketAllRoomStatusBean.room_status;
                        }
                    }
                }

                //标志为已经拿到数据
                if (!isGetRoomStatusSuccess) {
                    // The first reply of a round marks status as received and cancels the timeout
                    // timer. The field is left set, and a later cancelRoomStatusCheck cancels it
                    // again.
                    isGetRoomStatusSuccess = true;

                    if (GetRoomStatusOutTimeChecker != null)
                        GetRoomStatusOutTimeChecker.cancel();
                }

                //通知刷新
                onListNotifyDataSetChangedMayWithAnim();

                // User details are fetched only when at least one room got a different, non-empty
                // user id.
                if (hasUserChange && ChangedUserId.size() > 0) {
                    //首次加载列表时延迟久一些再获取用户信息
                    int delayTime = 100;
                    // The delay is 100 ms. On Lollipop and later, while the first list display is
                    // pending, it becomes 1000 ms so the lookup starts after the layout animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isFirstTimeGetListData)
                            delayTime = 1000;
                    }

                    // Posted through the activity's handler, so the lookup begins on that
                    // handler's thread after the delay.
                    mainActivity.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUsersInfo(ChangedUserId, ChangedUserName);
                        }
                    }, delayTime);
                }
            }
        } else {
            // A reply with no parsed rooms still shows the list, so the loading view is not left
            // up waiting for the timeout.
            onListNotifyDataSetChangedMayWithAnim();
        }
    }

    /**
     * Every path that shows or refreshes the list after a load ends here. A destroyed activity
     * stops it before anything is posted.
     */
    private void onListNotifyDataSetChangedMayWithAnim() {
        if (mainActivity.IsActivityDestroied())
            return;

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //是否需要显示布局切换的动画
                boolean noNeedAnim = mainActivity.mUiSwitcher.getLoadingView() == null
                        || !(mainActivity.mUiSwitcher.getLoadingView().IsTotallyVisible());
                // The switch animation plays only when a loading view exists and is fully visible;
                // otherwise the data view is already on screen.
                if (!noNeedAnim) {
                    mainActivity.ShowDataViewWithAnimation();
                }

                // A pull-to-refresh load ends the refresh indicator and reapplies the current
                // search instead of redrawing the full list.
                if (isRefresh) {
                    mViews.finishRefresh();
                    mViews.onCurrentSearch();//下拉刷新的话，保持搜索不变
                } else {

                    mViews.onListMsg(mViews.mAdapter.getData());
                    // The first display sets the adapter and, on Lollipop and later, plays the
                    // layout animation instead of calling notifyDataSetChanged. Later displays use
                    // a plain notify.
                    if (isFirstTimeGetListData) {
                        mViews.mRecyclerView.setAdapter(mViews.mAdapter);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //列表动画
                            mViews.mRecyclerView.scheduleLayoutAnimation();
                        } else {
                            //5.0以下版本的话，不使用LayoutAnimation
                            //通用刷新机制
                            mViews.mAdapter.notifyDataSetChanged();
                        }
                        // Cleared only on the non-refresh path, so a pull-to-refresh before the
                        // first normal load leaves the first-load animation still pending.
                        isFirstTimeGetListData = false;
                    } else {
                        mViews.mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //退出登录
    private void SocketExceptionAndLogout(final String message) {
        // The dialog is shown on whichever activity is on top, which can be another screen. The
        // method returns when there is no top activity or when MainActivity is destroyed.
        final AppCompatActivity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        } else if (mainActivity.IsActivityDestroied())
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the confirm button acts, calling mainActivity.onLogOut; the dialog has no
                // second button handler.
                UiUtils.showSysDialog(activity, "", message, false, "确定",
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mainActivity.onLogOut();
                            }
                        }, null).show();

                //延迟退出教室并关闭socket
                new java.util.Timer().schedule(
                        new java.util.TimerTask() {
                            public void run() {
                                // Runs 300 ms later on its own Timer thread, whether or not the
                                // dialog is answered: it leaves the entered room and closes the
                                // socket.
                                mainActivity.ExistEnteredRoom();

                                //关闭socket的监听
                                AppSocketManager.getInstance().CloseAppSocket();
                            }
                        }, 300);
            }
        });
    }


    //返回是否有教室的使用权限
    private void onRoomUseAuthority(String Data, String Msg) {
        // Data "1" gives onBack(true, null), and another integer such as "0" gives onBack(false,
        // Msg). Text that Integer.valueOf rejects, including null, gives onBack(true,
        // exceptionText). Without a listener the result is discarded.
        try {
            int RoomUseAuthority = Integer.valueOf(Data);
            if (RoomUseAuthorityCheckListener != null) {
                if (RoomUseAuthority == 1)
                    RoomUseAuthorityCheckListener.onBack(true, null);
                else
                    RoomUseAuthorityCheckListener.onBack(false, Msg);
            }
        } catch (Exception e) {
            //异常了就相当于正常
            if (RoomUseAuthorityCheckListener != null)
                RoomUseAuthorityCheckListener.onBack(true, e.toString());
        }
    }

    //教室使用的变换
    private void onRoomUseChange(String data) {
        final String finalData = data;
        // A message that SocketBackMessageBean cannot parse gives null and is ignored, before any
        // list work.
        final SocketBackMessageBean backBean = SocketBackMessageBean.ParseData(finalData);
        if (backBean == null)
            return;


        if (mainActivity.IsActivityDestroied())
            return;

        //列表未初始化的话，不做处理
        if (mViews.mAdapter == null)
            return;

        Boolean hasUserChange = false;
        List<String> ChangedUserId = new ArrayList<>();
        List<String> ChangedUserName = new ArrayList<>();

        //第一步：先拿到所有的教室
        List<ClassRoomBean> data1 = mViews.mAdapter.getData();
        if (data1 != null && data1.size() > 0) {
            for (ClassRoomBean bean1 : data1) {
                // Every room with the matching id takes MsgType as its status. A non-empty StrMsg
                // whose user part differs from UserID (ignoring case) resets name and photo and
                // queues the new id. An empty StrMsg clears the room's user.
                if (DataUtil.isStrEqual(backBean.RoomId, bean1.RoomID)) {
                    bean1.RoomStatus = backBean.MsgType;
                    if (!TextUtils.isEmpty(backBean.StrMsg)) {
                        if (!DataUtil.isStrEqualIgnoreCase(bean1.UserID, getRoom_user(backBean.StrMsg))) {
                            bean1.UserID = getRoom_user(backBean.StrMsg);
                            bean1.UserName = "";
                            bean1.UserPhoto = "";
                            ChangedUserId.add(bean1.UserID);
                            ChangedUserName.add(bean1.UserName + "");
                            hasUserChange = true;
                        }
                    } else {
                        bean1.UserID = "";
                        bean1.UserName = "";
                        bean1.UserPhoto = "";
                    }
                }
            }
        }

        // A refresh is posted even when no room matched, because it does not depend on
        // hasUserChange.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e(tag, "教室使用改变了，需要刷新界面mViews.mAdapter.notifyDataSetChanged()");
                Logger.e(tag, "教室使用改变了，data：" + finalData);
                mViews.mAdapter.notifyDataSetChanged();
            }
        });

        // Unlike the all-room status path, user details are fetched here right away, with no
        // delay.
        if (hasUserChange && ChangedUserId.size() > 0)
            getUsersInfo(ChangedUserId, ChangedUserName);
    }

    /**
     * ChangedUserId and ChangedUserName are read by index. Bureau mode sends one request per user
     * with that user's name; otherwise all ids go in a single request with the session token.
     */
    private void getUsersInfo(List<String> ChangedUserId, List<String> ChangedUserName) {
        Logger.e(tag, "开始获取用户信息");

        if (AppContext.getInstance().isEducationBureauApp()) {
            for (int i = 0; i < ChangedUserId.size(); i++) {
                getEducationListUserInfo(ChangedUserId.get(i), ChangedUserName.get(i));
            }
        } else {
            getListUserInfo(ChangedUserId);
        }
    }

    /**
     * One request carries all ids. On success, each returned user is matched to each room by
     * case-insensitive id, so several rooms with the same user all get the photo and name. A
     * failure is only logged and the rooms keep an empty name.
     */
    private void getListUserInfo(List<String> ChangedUserId) {
        NetDataProducer.Create().setDataParser(new YunObjectDataParser() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<UserInfoOutComeData>() {
                };
            }
        }).setRequestTask(new UserInfoQueryTask(AppContext.getInstance().getToken(), ChangedUserId))
                .setDataProduceListener(new DataProduceListener<UserInfoOutComeData>() {
                    @Override
                    public void onSuccess(ParsedData<UserInfoOutComeData> parsedData) {
                        // Only the first parsed item's data list is read; an error or an empty
                        // result changes nothing.
                        if (!parsedData.HasError() && parsedData.hasData()) {
                            List<UserInfoQueryBean> data = parsedData.getData().get(0).data;
                            if (data != null && data.size() > 0) {

                                Boolean hasChange = false;
                                List<ClassRoomBean> classRoomBeans = mViews.mAdapter.getData();
                                if (classRoomBeans != null && classRoomBeans.size() > 0) {
                                    for (ClassRoomBean roomBean : classRoomBeans) {
                                        for (UserInfoQueryBean userInfoQueryBean : data) {
                                            if (!TextUtils.isEmpty(userInfoQueryBean.UserID)
                                                    && DataUtil.isStrEqualIgnoreCase(userInfoQueryBean.UserID, roomBean.UserID)) {
                                                roomBean.UserPhoto = userInfoQueryBean.PhotoPath;
                                                roomBean.UserName = userInfoQueryBean.UserName;
                                                hasChange = true;
                                            }
                                        }

                                    }
                                }

                                // The adapter is notified on the UI thread only when at least one
                                // room was filled in.
                                if (hasChange) {
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.e(tag, "更新列表使用用户信息，需要刷新界面mViews.mAdapter.notifyDataSetChanged()");
                                            mViews.mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String Msg) {

                        Logger.e(tag, "获取用户信息失败，不做处理吧");

                    }
                }).ProduceData();
    }

    /**
     * Same matching and refresh as getListUserInfo, but the request is a
     * UserInfoQueryTaskByDefaultToken built from one id and its name.
     */
    private void getEducationListUserInfo(String UserId, final String UserName) {
        NetDataProducer.Create().setDataParser(new YunObjectDataParser() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<UserInfoOutComeData>() {
                };
            }
        }).setRequestTask(new UserInfoQueryTaskByDefaultToken(UserId, UserName))
                .setDataProduceListener(new DataProduceListener<UserInfoOutComeData>() {
                    @Override
                    public void onSuccess(ParsedData<UserInfoOutComeData> parsedData) {
                        // Only the first parsed item's data list is read; an error or an empty
                        // result leaves the rooms unchanged.
                        if (!parsedData.HasError() && parsedData.hasData()) {
                            List<UserInfoQueryBean> data = parsedData.getData().get(0).data;
                            if (data != null && data.size() > 0) {

                                Boolean hasChange = false;
                                List<ClassRoomBean> classRoomBeans = mViews.mAdapter.getData();
                                if (classRoomBeans != null && classRoomBeans.size() > 0) {
                                    for (ClassRoomBean roomBean : classRoomBeans) {
                                        for (UserInfoQueryBean userInfoQueryBean : data) {
                                            if (!TextUtils.isEmpty(userInfoQueryBean.UserID)
                                                    && DataUtil.isStrEqualIgnoreCase(userInfoQueryBean.UserID, roomBean.UserID)) {
                                                roomBean.UserPhoto = userInfoQueryBean.PhotoPath;
                                                roomBean.UserName = userInfoQueryBean.UserName;
                                                hasChange = true;
                                            }
                                        }
                                    }
                                }

                                if (hasChange) {
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.e(tag, "更新列表使用用户信息，需要刷新界面mViews.mAdapter.notifyDataSetChanged()");
                                            mViews.mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String Msg) {

                        Logger.e(tag, "获取用户信息失败，不做处理吧");

                    }
                }).ProduceData();
    }

    private void onRoomStatusChange(final String data) {

        // Empty data is ignored. Any exception from parsing or applying the status is caught and
        // logged, so it does not travel back into the socket callback.
        if (TextUtils.isEmpty(data))
            return;

        try {
            List<SocketRoomStateBean> beans = ParseRoomStateData(data);
            NotifyRoomStatus(beans);
        } catch (Exception e) {
            onServerGetLog("socket 教室状态改变 Exception：" + e.toString());
        }
    }

    private void NotifyRoomStatus(List<SocketRoomStateBean> beans) {
        Boolean RoomStatusHaveChanged = false;

        List<ClassRoomBean> classRoomBeans = mViews.mAdapter.getData();
        if (classRoomBeans != null && classRoomBeans.size() > 0) {
            for (ClassRoomBean roomBean : classRoomBeans) {
                for (SocketRoomStateBean bean : beans) {
                    // Room ids must be non-null and equal (case-sensitive). Only a status that
                    // differs counts as a change, so a repeat of the same status causes no
                    // refresh.
                    if (roomBean.RoomID != null && bean.RoomId != null && roomBean.RoomID.equals(bean.RoomId)) {
                        if (roomBean.RoomStatus != bean.MsgType) {
                            RoomStatusHaveChanged = true;
                            roomBean.RoomStatus = bean.MsgType;
                        }
                    }
                }
            }
        }

        if (RoomStatusHaveChanged) {
            Logger.e(tag, "教室状态改变了，需要刷新界面mViews.mAdapter.notifyDataSetChanged()");
            Logger.e(tag, "教室状态改变了，beans.size" + beans.size());
            // The change is already written into the beans; only the redraw is skipped when the
            // activity is gone.
            if (mainActivity.IsActivityDestroied())
                return;

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViews.mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private List<SocketRoomStateBean> ParseRoomStateData(String data) {
        String[] Keys = new String[]{"MsgType", "RoomId"};
        SocketRoomStateBean bean = new SocketRoomStateBean();
        // The bean's MsgType and RoomId are paired with the names msgType and roomId under the
        // root "root". Each parsed group becomes one SocketRoomStateBean, and the list keeps the
        // parse order. A null parse result throws in the loop, and onRoomStatusChange catches
        // that.
        List<List<SocketXmlItem>> xmlItems = AppSocketXmlUtil.ParseXml(data, "root", SocketXmlItem.ObjectToItemsOnlyOneAttr(bean, Keys, "msgType", "roomId"));

        List<SocketRoomStateBean> beans = new ArrayList<>();
        for (List<SocketXmlItem> socketXmlItems : xmlItems) {
            SocketRoomStateBean classRoomBean = SocketXmlItem.ItemsToObject(socketXmlItems, SocketRoomStateBean.class);
            beans.add(classRoomBean);
        }

        return beans;
    }
}
