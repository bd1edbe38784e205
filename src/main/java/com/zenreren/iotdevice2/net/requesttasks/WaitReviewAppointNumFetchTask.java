/*
 * Requests a count from the reserve approval count endpoint and hands it to an ICallBack as an
 * Integer. fetch stores the callback in a field before starting the GET. The response listener
 * reads that field only when the reply arrives, so a later fetch replaces the callback an earlier
 * pending request will use.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import android.text.TextUtils;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.NetUtil;
import com.zenreren.iotdevice2.net.NetWorkResponseListener;
import com.zenreren.iotdevice2.net.RequestResponse;

public class WaitReviewAppointNumFetchTask {

    private ICallBack callBack;

    public void fetch(ICallBack callBack) {
        this.callBack = callBack;
        startRequest();
    }

    public void cancel() {

    }

    private void startRequest() {
        String urlbase = AppContext.getInstance().getUrlBase();
        // When the base URL is empty or does not start with http, no request is made and the
        // callback is never called.
        if (!TextUtils.isEmpty(urlbase) && urlbase.startsWith("http")) {
            NetUtil.DoGetOnlyNet(AppContext.getInstance().getUrlBase() + "/api/reserve/approve/count", new NetWorkResponseListener() {
                @Override
                public void onResponse(RequestResponse requestResponse) {
                    if (callBack != null) {
                        if (requestResponse.isSuccessful && !TextUtils.isEmpty(requestResponse.Data)) {
                            if(requestResponse.Data.contains("{\"Count\":")){
                                // The count is cut by position, from index 9 (the length of
                                // {"Count":) up to the last character, so {"Count":12} gives "12".
                                String countStr=requestResponse.Data.substring(9,requestResponse.Data.length()-1);
                                callBack.onBack(Integer.valueOf(countStr));
                            }
                        }
                    }
                }
            });
        }
    }

}
