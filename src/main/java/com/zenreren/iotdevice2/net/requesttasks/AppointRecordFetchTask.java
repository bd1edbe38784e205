/*
 * Fetches one page of the current user's reservation records as a list of UserAppointRecordBean.
 * fetch builds a NetDataProducer with a paged request and a ListDataParser. Its listener forwards
 * success and failure unchanged to the caller's listener, which is held in a field that cancel
 * clears so later replies are dropped.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserAppointRecordBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;

import java.util.List;

/**
 获取预约纪录
 */
public class AppointRecordFetchTask {
    
    /**
     * A newer fetch replaces this listener, so an earlier pending page is delivered to the newer
     * listener.
     */
    private DataProduceListener<UserAppointRecordBean> listener;

    private class Request extends RequestTask {
        
        int PageIndex;
        /**
         * The page size is fixed at 15. For example, pageIndex 2 produces PageIndex=2&PageSize=15
         * in the query.
         */
        int PageSize = 15;
        /**
         * The user id is read once, when the Request is created, so each fetch uses whoever was
         * logged in at that moment.
         */
        String userId = AppContext.getInstance().getUserId();

        Request(int PageIndex) {
            this.PageIndex = PageIndex;
        }
        
        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase()+"/api/reserve/user?UserID=" + userId + "&PageIndex="+PageIndex+"&PageSize="+PageSize;
        }
    }

    public void cancel(){
        listener = null;
    }
    
    public void fetch(final int pageIndex, final DataProduceListener<UserAppointRecordBean> listener) {
        this.listener = listener;
        NetDataProducer.Create("AppointRecordFetchTask")
                .setRequestTask(new Request(pageIndex))
                .setDataParser(new ListDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<List<UserAppointRecordBean>>() {};
                    }
                }).setDataProduceListener(new DataProduceListener<UserAppointRecordBean>() {
                    @Override
                    public void onSuccess(ParsedData<UserAppointRecordBean> result) {
                        // Nothing is filtered here: results that carry an error also reach the
                        // caller through onSuccess.
                        if (AppointRecordFetchTask.this.listener != null) {
                            AppointRecordFetchTask.this.listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (AppointRecordFetchTask.this.listener != null) {
                            AppointRecordFetchTask.this.listener.onFail(message);
                        }
                    }
                })
                .ProduceData();
    }
}
