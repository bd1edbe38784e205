/*
 * Fetches the current user's unread reservation count and passes it as an int to the ICallBack
 * stored by fetch.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import android.text.TextUtils;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.NetUtil;
import com.zenreren.iotdevice2.net.NetWorkResponseListener;
import com.zenreren.iotdevice2.net.RequestResponse;

/**
 * 获取用户未读取的已预约量
 */
public class UserAppointUnReadedNumFetchTask {
    private ICallBack callBack;

    public void fetch(ICallBack callBack) {
        this.callBack = callBack;
        startRequest();
    }

    private void startRequest() {
        String url = AppContext.getInstance().getUrlBase();
        // If the base URL is empty or does not start with http, the method returns and the
        // callback is never called.
        if (TextUtils.isEmpty(url) || !url.startsWith("http"))
            return;

        NetUtil.DoGetOnlyNet(AppContext.getInstance().getUrlBase()
                + "/api/reserve/unreaded/count"
                + "?UserID=" + AppContext.getInstance().getUserId(), new NetWorkResponseListener() {
            @Override
            public void onResponse(RequestResponse requestResponse) {
                if (UserAppointUnReadedNumFetchTask.this.callBack == null) return;

                if (requestResponse.isSuccessful) {
                    if (!TextUtils.isEmpty(requestResponse.Data) && requestResponse.Data.contains("{\"Count\":")) {
                        // 截取 {"Count":N} 中的数字部分
                        String numstr = requestResponse.Data.substring(9, requestResponse.Data.length() - 1);
                        // For a body of {"Count":7}, skipping the 9-character prefix and the
                        // closing brace leaves "7". A successful reply without that text calls no
                        // callback at all.
                        UserAppointUnReadedNumFetchTask.this.callBack.onBack(Integer.valueOf(numstr));
                    }
                } else {
                    // A failed request reports 0, so the caller cannot tell it apart from a real
                    // count of zero.
                    UserAppointUnReadedNumFetchTask.this.callBack.onBack(0);
                }
            }
        });
    }

    public void cancel() {

    }
}
