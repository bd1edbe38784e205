/*
 * Bundles a user's ID, type and token, built either from explicit values or from the user info the
 * application has stored.
 */
package com.zenreren.iotdevice2.beans;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.logger.ExceptionLogger;

public class UserObject {
    public String UserID;
    public int UserType;
    public String Token;

    public UserObject(String UserID, int UserType, String Token) {
        this.UserID = UserID;
        this.UserType = UserType;
        this.Token = Token;
    }

    /**
     * Reads the stored bean on every call and copies its three fields, so later changes to that
     * bean do not reach an object already built; a null bean is logged and yields empty strings
     * with type -1 instead of null.
     */
    public static UserObject getDefault() {
        UserInfoBean bean = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo();
        if (bean != null) {
            return new UserObject(bean.UserID, bean.UserType, bean.Token);
        } else {
            ExceptionLogger.log("UserObject", "caused by UserInfoBean == null");
            return new UserObject("", -1, "");
        }
    }

    @Override
    public String toString() {
        return "UserObject{" +
                "UserID='" + UserID + '\'' +
                ", UserType=" + UserType +
                ", Token='" + Token + '\'' +
                '}';
    }
}
