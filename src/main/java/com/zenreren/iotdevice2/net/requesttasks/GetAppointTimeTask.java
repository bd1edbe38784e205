/*
 * Fetches the reservation time setting with a network-only GET and stores the raw response text in
 * AppContext. Nothing is reported back, so a failed request or an empty body just leaves the
 * previously stored value in place.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import android.text.TextUtils;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.net.NetUtil;
import com.zenreren.iotdevice2.net.NetWorkResponseListener;
import com.zenreren.iotdevice2.net.RequestResponse;

public class GetAppointTimeTask {
    public void getTime() {
        String url = AppContext.getInstance().getIpPortWithNameSpace() + "reserve/time";
        NetUtil.DoGetOnlyNet(url, new NetWorkResponseListener() {
            @Override
            public void onResponse(RequestResponse response) {
                if (response.isSuccessful) {//成功的话
                    String data = response.Data;
                    if (!TextUtils.isEmpty(data)) {
                        // Stored as the unparsed response text; anyone reading it gets exactly
                        // what the server sent.
                        AppContext.getInstance().setAppointTime(data);
                    }
                }

            }
        });
    }
}
