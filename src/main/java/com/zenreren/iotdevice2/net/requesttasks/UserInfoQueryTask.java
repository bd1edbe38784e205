/*
 * Posts a GetUsersInfo call for a list of user IDs to the user group service. The given token and
 * the IDs are sent as form fields.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.net.RequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoQueryTask extends RequestTask {
    private String token;
    private List<String> userIds;

    /**
     * @param token   凭证
     * @param UserIds 用户ID
     */
    public UserInfoQueryTask(String token, List<String> UserIds) {
        setTaskType(TaskType.Post);

        this.userIds = UserIds;
        this.token = token;
    }

    @Override
    protected String getRequestUrl() {
        UserInfoBean userInfo =
                AppContext.getInstance().getUserInfo();

        // The service address comes from the logged-in user's BaseAdress; without user info, a
        // fixed fallback address is used.
        if (userInfo != null)
            return userInfo.BaseAdress
                    + "UserMgr/UserGroup/Api/Service_UserGroupMgr.ashx";
        else
            return "http://192.168.2.199:8001/UserMgr/UserGroup/Api/Service_UserGroupMgr.ashx";
    }

    @Override
    protected Map<String, String> getPostForm() {
        String param = "";
        // Joins the IDs with commas and drops the trailing comma, so ["a","b"] gives "a,b"; a null
        // or empty list sends an empty params value.
        if (userIds != null && userIds.size() > 0) {
            for (String one : userIds) param += one + ",";
            param = param.substring(0, param.length() - 1);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("method", "GetUsersInfo");
        map.put("params", param);

        return map;
    }
}
