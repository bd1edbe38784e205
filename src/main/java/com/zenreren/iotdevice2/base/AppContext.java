/*
 * A lazily created singleton that turns stored settings and user info into the values the rest of
 * the app asks for: feature switches, server addresses, the socket user id and the screen size.
 * Settings are loaded from PersistentDataCenter once and cached in settingsBean until IpReFresh
 * clears the cache, so saved changes show up only after that call. Screen width and height are
 * static and are filled together on first demand.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.logger.Logger;

public class AppContext {
    private static AppContext appContext;
    private static int WindowWidth, WindowHeight;
    private Boolean isEducationBureauApp = false;
    private PersistentDataCenter persistentDataCenter;
    private AppSettingsBean settingsBean;

    public AppContext(){
        persistentDataCenter = new PersistentDataCenter();
        persistentDataCenter.init(AppApplication.getInstance());
    }
    private String appointTime;
    public int getAppointTime(){
        // Falls back to 30 when no value is set or the value isn't an integer; for example, a
        // stored "45" gives 45, while "abc" is logged and gives 30.
        int time = 30;
        if (!TextUtils.isEmpty(appointTime)) {
            try {
                time =  Integer.parseInt(appointTime);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("reserve/time", appointTime+"_"+e.toString());
            }
        }
        return time;
    }

    public void setAppointTime(String apptime){
        this.appointTime = apptime;
        if (apptime!=null){
            // Strips every double-quote character, so a value that arrives quoted still parses as
            // a number in getAppointTime.
            this.appointTime = apptime.replaceAll("\"","");
        }
    }

    public static AppContext getInstance() {
        if (appContext == null) {
            appContext = new AppContext();
        }
        return appContext;
    }

    public boolean showAppointmentFeature() {
        // Each feature switch is an int flag where only 1 means on; any other stored value,
        // including 0, reads as off.
        return getSettingsBean().getShowAppointmentFeature() == 1;
    }

    public boolean sendPowerOnWhenEnterRoom() {
        return getSettingsBean().getSendPowerOnWhenEnterRoom() == 1;
    }
    public boolean soundWhileEnterRoom() {
        return getSettingsBean().getSoundWhileEnterRoom() == 1;
    }
    public boolean soundWhileClickDevice() {
        return getSettingsBean().getSoundWhileClickDevice() == 1;
    }

    public boolean autoPlayVideoWhileCurrentNotWifi() {
        return getSettingsBean().getAutomPlayVideoWhileCurrentIsNotAWifi() == 1;
    }

    public void setEducationBureauApp(Boolean isEducationBureauApp) {
        this.isEducationBureauApp = isEducationBureauApp;
    }

    public Boolean isEducationBureauApp() {
        // True exactly when a non-empty education bureau IP is stored.
        return !TextUtils.isEmpty(getSettingsBean().getEducationBureauBaseIp());
    }

    public String getUserName() {
        return getUserInfo().UserName;
    }

    public String getUserId() {
        return getUserInfo().UserID;
    }

    public String getSocketMsgUserId() {
        if (isEducationBureauApp()) {
            String code = getSettingsBean().getSchoolCode();
            // The literal "null" is checked because AppSettings.saveSettings stores the school
            // code with + "", which writes a missing code as that text. A code "S01" gives
            // "admin_S01", and no code gives "admin".
            if (TextUtils.isEmpty(code) || code.equals("null")) {
                return "admin";
            } else {
                return "admin_" + code;
            }
        } else {
            Logger.e("getSocketMsgUserId", "isEducationBureauApp false:" + getUserId());
            return getUserId();
        }
    }


    public String getToken() {
        // The concatenation turns a missing token into the text "null" instead of returning null.
        return "" + getUserInfo().Token;
    }

    public UserInfoBean getUserInfo() {
        return getPersistentDataCenter().getUserInfo().getInfo();
    }

    public PersistentDataCenter getPersistentDataCenter() {
        return persistentDataCenter;
    }

    public AppSettingsBean getSettingsBean() {
        // The first use loads and caches the stored settings; later calls reuse that object.
        if (settingsBean == null) {
            settingsBean = getPersistentDataCenter().getAppSettings().getSettings();
        }
        return settingsBean;
    }

    public String getBaseIP() {
        if (settingsBean == null) {
            settingsBean = getPersistentDataCenter().getAppSettings().getSettings();
        }
        return settingsBean.getBaseIp();
    }
    public int getBasePort() {
        if (settingsBean == null) {
            settingsBean = getPersistentDataCenter().getAppSettings().getSettings();
        }
        return settingsBean.getBasePort();
    }

    public int getDoorPort() {
        if (settingsBean == null) {
            settingsBean = getPersistentDataCenter().getAppSettings().getSettings();
        }
        return settingsBean.getDoorPort();
    }

    /**
     * 清空ip地址,下次使用时从persistent中重新获取
     */
    public void IpReFresh(){
        // Makes getSettingsBean and the address getters reload from storage on their next call.
        settingsBean = null;
    }
    /**
     * 获得namespace完整ip 前部地址
     *
     */
    public  String getIpPortWithNameSpace(){
        // Appends "api/" directly to the stored base address, so that address needs a trailing
        // slash for a well-formed URL.
        return getUrlBase()+"api/";
    }
    /**
     * 获得完整ip 前部地址
     *
     */
    public  String getUrlBase(){
        return getSettingsBean().getBaseAddr();
    }

    public String getDoorBase() {
        String baseAddr = "";
        if (getDoorPort() <= 0) {
            baseAddr = "http://" + getBaseIP();
        } else {
            baseAddr = "http://" + getBaseIP() + ":" + getDoorPort();
        }
        return baseAddr;
    }

    public int getWindowWidth() {
        // A zero product means that either size is still unset, so both are read from the default
        // display together and cached for later calls.
        if (WindowHeight * WindowWidth == 0) {
            WindowManager manager = (WindowManager) AppApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            WindowWidth = dm.widthPixels;
            WindowHeight = dm.heightPixels;
        }
        return WindowWidth;
    }

    public int getWindowHeight() {
        if (WindowHeight * WindowWidth == 0) {
            WindowManager manager = (WindowManager) AppApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            WindowWidth = dm.widthPixels;
            WindowHeight = dm.heightPixels;
        }
        return WindowHeight;
    }
}
