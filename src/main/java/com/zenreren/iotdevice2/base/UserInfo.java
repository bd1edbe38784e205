/*
 * Keeps the logged-in user's bean in memory and in shared preferences under one key. It loads the
 * bean lazily on the first getInfo and writes through on save. The role checks all read UserType
 * from getInfo, so they depend on a bean having been saved. clear writes null to the preference
 * and drops the cached bean, so the next getInfo reads preferences again.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;

import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;

/**
 * 用户信息
 */

public class UserInfo {
    public UserInfo(Context context) {
        this.context = context;
    }

    /**
     * Two type codes count as manager; each check makes its own call to getInfo.
     */
    public Boolean isManager() {
        return getInfo().UserType == 0 || getInfo().UserType == 6;
    }

    public Boolean isStudent() {
        return getInfo().UserType == 3;
    }

    public Boolean isParent() {
        return getInfo().UserType == 2;
    }

    public Boolean isTeacher() {
        return getInfo().UserType == 1;
    }


    private Context context;


    /**
     * Sets the cache and the stored copy together, so later getInfo calls return this bean without
     * reading preferences.
     */
    public void saveUserInfo(UserInfoBean UserName) {
        this.infoBean = UserName;
        saveToPreference(infoBean);
    }

    /**
     * Saving and loading both use this key, which joins the system-name constant with a fixed
     * suffix.
     */
    private String SaveKey = AppConstant.SystemName + "userinfo";

    private void saveToPreference(UserInfoBean info) {
        SharedPreferencesUtils.getInstance(context).putObjectToShare(SaveKey, info);
    }

    private UserInfoBean infoBean;

    public UserInfoBean getInfo() {
        // Preferences are read only while the cache is empty, so the first call after construction
        // or clear loads the stored copy.
        if (infoBean == null) {
            infoBean = SharedPreferencesUtils.getInstance(context).getObjectFromShare(SaveKey, UserInfoBean.class);
        }
        return infoBean;
    }

    public void clear() {
        saveToPreference(null);
        infoBean = null;
    }


}
