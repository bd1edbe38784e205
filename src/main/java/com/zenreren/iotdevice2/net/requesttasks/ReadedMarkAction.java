/*
 * Marks reservations as read or unread on the server. mark wraps the IDs and the flag in a form
 * that also carries the current user ID and token, and posts it as JSON to the reserve read
 * endpoint. The outcome is only logged, so callers get no result back.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.NetUtil;
import com.zenreren.iotdevice2.net.NetWorkResponseListener;
import com.zenreren.iotdevice2.net.RequestResponse;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.List;

public class ReadedMarkAction {
    private String tag = "ReadedMarkAction";

    public void mark(List<Integer> reserveIds, int readed) {
        PostForm postForm = new PostForm(reserveIds, readed);

        // The body is the Gson form of PostForm, so its public field names ReserveIDs, Readed,
        // UserID and Token become the JSON keys; renaming them changes the request.
        NetUtil.PostString(getUrl(), DataUtil.gson(postForm), new NetWorkResponseListener() {
            @Override
            public void onResponse(RequestResponse response) {
                if (response.isSuccessful) {
                    Logger.i(tag, "标记预约已读信息：" + response.Data);
                    ExceptionLogger.log(tag, "标记预约已读信息：" + response.Data);
                } else {
                    Logger.e(tag, "标记预约已读出错了");
                    ExceptionLogger.log(tag, "标记预约已读出错了");
                }
            }
        });

    }

    private String getUrl() {
        return AppContext.getInstance().getUrlBase() + "/api/reserve/read";
    }


    private class PostForm {
        public List<Integer> ReserveIDs;
        public int Readed;
        public String UserID;
        public String Token;

        /**
         * User ID and token are read from AppContext when the form is built, that is on every mark
         * call, rather than kept from an earlier call.
         */
        public PostForm(List<Integer> reserveIds, int readed) {
            this.ReserveIDs = reserveIds;
            this.Readed = readed;

            UserID =
                    AppContext.getInstance().getUserId();
            this.Token =
                    AppContext.getInstance().getToken();
        }
    }
}
