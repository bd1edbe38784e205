/*
 * Posts a SearchUserInfo call for one user to the user group service. It builds its own token from
 * the user ID and name instead of using the login token.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.MD5Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用自定义token
 */
public class UserInfoQueryTaskByDefaultToken extends RequestTask {
    private String UserId;
    private String UserName;

    public UserInfoQueryTaskByDefaultToken(String userId, String userName) {
        setTaskType(TaskType.Post);
        this.UserId = userId;
        this.UserName = userName;
    }

    @Override
    protected String getRequestUrl() {
        UserInfoBean userInfo =
                AppContext.getInstance().getUserInfo();

        if (userInfo != null)
            return userInfo.BaseAdress
                    + "UserMgr/UserGroup/Api/Service_UserGroupMgr.ashx";
        else
            return "http://192.168.2.199:8001/UserMgr/UserGroup/Api/Service_UserGroupMgr.ashx";
    }

    @Override
    protected Map<String, String> getPostForm() {
        Map<String, String> map = new HashMap<String, String>();
        // The token is the MD5 of userId followed directly by userName, while params joins the
        // same two values with a bar; for "42" and "abc" this gives MD5("42abc") and "42|abc".
        map.put("token", MD5Helper.MD5(UserId + UserName));
        map.put("method", "SearchUserInfo");
        map.put("params", UserId + "|" + UserName);
        return map;
    }
}
