/*
 * Fetches the time-slot list from the configured API base through NetDataProducer and passes the
 * result to a caller's listener. fetch stores the listener, builds a GetOnlyNet request and a list
 * parser for TimeSettingBean, and relays both callbacks through the stored field. Because cancel
 * nulls that field, any result that arrives later is dropped, while the request itself keeps
 * running.
 */
package com.zenreren.iotdevice2.net;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.TimeSettingBean;

import java.util.List;

public class MyReviewsFetchTaskTime {

    private DataProduceListener<TimeSettingBean> listener;

    public void cancel(){
        this.listener = null;
    }


    /**
     * A second fetch overwrites the stored listener, so results of earlier requests also go to the
     * newest listener.
     */
    public void fetch(DataProduceListener<TimeSettingBean> listener){
        this.listener = listener;
        RequestTask requestTask = new Request();
        NetDataProducer.Create("MyReviewsFetchTaskTime")
                .setRequestTask(requestTask)
                .setDataParser(new ListDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        TypeToken<List<TimeSettingBean>> typeToken = new TypeToken<List<TimeSettingBean>>(){};
                        return typeToken;
                    }
                }).setDataProduceListener(new DataProduceListener<TimeSettingBean>() {
            @Override
            public void onSuccess(ParsedData<TimeSettingBean> data) {
                if (MyReviewsFetchTaskTime.this.listener != null){
                    MyReviewsFetchTaskTime.this.listener.onSuccess(data);
                }
            }

            @Override
            public void onFail(String caseString) {
                if (MyReviewsFetchTaskTime.this.listener != null){
                    MyReviewsFetchTaskTime.this.listener.onFail(caseString);
                }
            }
        }).ProduceData();

    }
    /**
     * Its URL is the base URL from AppContext plus /api/timeslot, and its task type is fixed in
     * the constructor.
     */
    private class Request extends RequestTask{

        Request()
        {
            setTaskType(TaskType.GetOnlyNet);
        }


        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase() + "/api/timeslot";
        }
    }

}
