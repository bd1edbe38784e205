/*
 * Persists the app's settings as string entries in shared preferences and rebuilds an
 * AppSettingsBean from them. Every key is saveKey ("IOTdeviceappsetting") plus a suffix such as
 * "ip" or "port". saveSettings writes each field as text, and getSettings reads the entries back,
 * parsing numbers and keeping defaults for values that are missing. The static AppInit separately
 * makes sure the app's directory on external storage exists; AppApplication uses that directory as
 * the root of its image cache.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;

import java.io.File;

public class AppSettings {
    /**
     * Root of the app's files on external storage; AppApplication puts the image disk cache in its
     * caches subfolder.
     */
    public static String AppFilePathDir = Environment.getExternalStorageDirectory() + "/zenreren/iotdevice";

    public static void AppInit() {
        File dir = new File(AppFilePathDir);
        if (!dir.exists()) {
            // mkdirs creates any missing parent folders as well.
            dir.mkdirs();
            Logger.e("AppInit", "dir.exists");
        } else {
            Logger.e("AppInit", "!dir.exists");
        }
    }

    private Context context;
    /**
     * Prefix shared by every preference key, built from AppConstant.SystemName, so changing either
     * value makes previously saved settings unreachable.
     */
    private String saveKey = AppConstant.SystemName + "appsetting";

    public AppSettings(Context context) {
        this.context = context;
    }

    /**
     * 应用设置
     */
    public AppSettingsBean getSettings() {
        // Reads every key from preferences on each call and returns a fresh bean; AppContext keeps
        // one result cached.
        AppSettingsBean settingsBean = new AppSettingsBean();
        String baseIp = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "ip");
        String eduIp = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "eduIp");
        String schoolCode = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "schoolCode");
        settingsBean.setBaseIp(baseIp);
        settingsBean.setEducationBureauBaseIp(eduIp);
        settingsBean.setSchoolCode(schoolCode);
        String basePort = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "port");
        String DoorPort = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "doorPort");
        String eduPort = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "eduPort");
        String shouldShowAppointmentFeatre = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "showAppointment");
        String isFristLaunch = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "isFirstLaunch");
        String sendPowerOn = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "sendPowerOn");
        String autoPlayVideo = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "autoPlayVideo");
        String showFirstLaunchAnim = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "firstLaunchAnim");
        String canUseDeviceControl = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "canUseDeviceControl");
        String soundWhileEnterRoom = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "soundWhileEnterRoom");
        String soundWhileClickDevice = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "soundWhileClickDevice");
        String baseAddr = SharedPreferencesUtils.getInstance(context).getStringfromShare(saveKey + "baseAddr");
        // Defaults set before parsing: first launch 0, base port 0 and appointment feature 1.
        // Other fields keep whatever the bean starts with unless a stored value replaces them.
        settingsBean.setIsFirstLaunch(Integer.valueOf("0"));
        settingsBean.setBasePort(Integer.valueOf("0"));
        settingsBean.setShowAppointmentFeature(Integer.valueOf("1"));
        // Only the text "null" is filtered here, so an empty stored address is kept as an empty
        // string. saveSettings writes a missing address as "null" through its + "" concatenation.
        if (!"null".equals(baseAddr)) {
            settingsBean.setBaseAddr(baseAddr);
        }

        // Each numeric entry is parsed only when it is present and not "null". A stored value that
        // isn't an integer makes Integer.valueOf throw NumberFormatException out of getSettings.
        // For example, "8080" sets port 8080, while "" leaves it at 0.
        if (!TextUtils.isEmpty(basePort) && !basePort.equals("null")) {
            settingsBean.setBasePort(Integer.valueOf(basePort));
        }
        if (!TextUtils.isEmpty(DoorPort) && !DoorPort.equals("null")) {
            settingsBean.setDoorPort(Integer.valueOf(DoorPort));
        }
        if (!TextUtils.isEmpty(eduPort) && !eduPort.equals("null")) {
            settingsBean.setEducationBureauBasePort(Integer.valueOf(eduPort));
        }
        // A missing first-launch entry stays 0; AppApplication.onCreate returns early when
        // isFirstLaunch() reads 0.
        if (!TextUtils.isEmpty(isFristLaunch) && !isFristLaunch.equals("null")) {
            settingsBean.setIsFirstLaunch(Integer.valueOf(isFristLaunch));
        }
        if (!TextUtils.isEmpty(shouldShowAppointmentFeatre) && !shouldShowAppointmentFeatre.equals("null")) {
            settingsBean.setShowAppointmentFeature(Integer.valueOf(shouldShowAppointmentFeatre));
        }
        if (!TextUtils.isEmpty(sendPowerOn) && !sendPowerOn.equals("null")) {
            settingsBean.setSendPowerOnWhenEnterRoom(Integer.valueOf(sendPowerOn));
        }

        if (!TextUtils.isEmpty(autoPlayVideo) && !autoPlayVideo.equals("null")) {
            settingsBean.setAutomPlayVideoWhileCurrentIsNotAWifi(Integer.valueOf(autoPlayVideo));
        }
        if (!TextUtils.isEmpty(showFirstLaunchAnim) && !showFirstLaunchAnim.equals("null")) {
            settingsBean.setShowFirstLaunchAnim(Integer.valueOf(showFirstLaunchAnim));
        }

        if (!TextUtils.isEmpty(soundWhileEnterRoom) && !soundWhileEnterRoom.equals("null")) {
            settingsBean.setSoundWhileEnterRoom(Integer.valueOf(soundWhileEnterRoom));
        }
        if (!TextUtils.isEmpty(soundWhileClickDevice) && !soundWhileClickDevice.equals("null")) {
            settingsBean.setSoundWhileClickDevice(Integer.valueOf(soundWhileClickDevice));
        }

        if (!TextUtils.isEmpty(canUseDeviceControl) && !canUseDeviceControl.equals("null")) {
            settingsBean.setCanUserDeviceControl(Integer.valueOf(canUseDeviceControl));
        }
        return settingsBean;
    }

    /**
     * 保存应用设置
     */
    public void saveSettings(AppSettingsBean settingsBean) {
        // Writes every field as text; ints become their decimal string, so port 8080 is saved as
        // "8080" and getSettings parses it back.
        if (settingsBean != null) {
            // The IP values are stored exactly as the bean returns them, while the school code and
            // address go through + "", which turns a null into the text "null".
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "ip", settingsBean.getBaseIp());
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "port", settingsBean.getBasePort() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "doorPort", settingsBean.getDoorPort() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "eduIp", settingsBean.getEducationBureauBaseIp());
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "eduPort", settingsBean.getEducationBureauBasePort() + "");
            // AppApplication.onCreate reads this flag at start-up to decide whether to run its
            // initialisation.
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "isFirstLaunch", settingsBean.isFirstLaunch() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "schoolCode", settingsBean.getSchoolCode() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "showAppointment", settingsBean.getShowAppointmentFeature() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "sendPowerOn", settingsBean.getSendPowerOnWhenEnterRoom() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "autoPlayVideo", settingsBean.getAutomPlayVideoWhileCurrentIsNotAWifi() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "firstLaunchAnim", settingsBean.getShowFirstLaunchAnim() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "soundWhileEnterRoom", settingsBean.getSoundWhileEnterRoom() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "soundWhileClickDevice", settingsBean.getSoundWhileClickDevice() + "");

            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "canUseDeviceControl", settingsBean.getCanUserDeviceControl() + "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "baseAddr", settingsBean.getBaseAddr() + "");
        } else {
            // A null bean overwrites most entries with reset values: addresses and ports are
            // emptied, first launch becomes 0, the appointment feature, launch animation and
            // device control become 1, and power-on and auto play become 0. The two sound entries
            // are left as they were.
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "ip", "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "eduIp", "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "eduPort", "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "port", "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "doorPort", "");
            // Writing "0" here means a later getSettings reports first launch 0, so
            // AppApplication.onCreate returns before its initialisation on the next start.
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "isFirstLaunch", "0");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "schoolCode", "");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "showAppointment", "1");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "sendPowerOn", "0");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "autoPlayVideo", "0");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "launchNum", "1");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "firstLaunchAnim", "1");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "canUseDeviceControl", "1");
            SharedPreferencesUtils.getInstance(context).putStringToShare(saveKey + "baseAddr", "");
        }


    }
}
