/*
 * Holds the app settings and the logged-in user info object, both built in init from the given
 * context, plus a static list of BasicPlatformBean. appSettings and userInfo stay null until init
 * runs, so it must come before the getters or ExistSystem. The static list is shared by every
 * instance and handed out directly, so callers change that one list.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;

import com.zenreren.iotdevice2.beans.BasicPlatformBean;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 持久化资料中心,管理持久化数据的地方
 */

public class PersistentDataCenter {
    public static final List<BasicPlatformBean> BasicPlatforms = new ArrayList<>();

    public List<BasicPlatformBean> getBasicPlatforms() {
        return BasicPlatforms;
    }

    public void init(Context context) {
        //先获取xml里面存的数据
        SharedPreferencesUtils.getInstance(context);
        appSettings = new AppSettings(context);
        userInfo = new UserInfo(context);
    }

    //退出系统时调用
    public void ExistSystem() {
        // Needs init to have run first, since userInfo is null until then.
        this.userInfo.clear();
    }

    public AppSettings appSettings;
    public UserInfo userInfo;

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
