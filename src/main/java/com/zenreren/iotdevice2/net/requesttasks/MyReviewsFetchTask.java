/*
 * Fetches the reserve approval list and hands the parsed items to a listener. fetch stores the
 * listener, then wires a NetDataProducer with the inner Request, a ListDataParser typed to
 * MyReviewsItemBean lists, and a relay listener. cancel clears the stored listener so results that
 * arrive later are dropped.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.MyReviewsItemBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;

import java.util.List;

public class MyReviewsFetchTask {
    /**
     * The relay reads this field at delivery time instead of capturing it, which is what lets
     * cancel take effect after the request starts. A second fetch replaces it, so results from
     * both requests then go to the newest listener.
     */
    private DataProduceListener<MyReviewsItemBean> listener;
    public void cancel()
    {
        // Does not stop the request itself; it only silences the callbacks.
        listener=null;
    }
    public void fetch(final DataProduceListener<MyReviewsItemBean> listener) {
        this.listener = listener;
        NetDataProducer.Create("MyReviewsFetchTask")
                .setRequestTask(new Request())
                .setDataParser(new ListDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        // The anonymous subclass keeps the full List<MyReviewsItemBean> type for
                        // Gson, which a plain TypeToken instance would lose.
                        return new TypeToken<List<MyReviewsItemBean>>() {};
                    }
                })
                .setDataProduceListener(new DataProduceListener<MyReviewsItemBean>() {
                    @Override
                    public void onSuccess(ParsedData<MyReviewsItemBean> data) {
                        // The null check turns deliveries after cancel into no-ops; onFail below
                        // follows the same rule.
                        if (MyReviewsFetchTask.this.listener != null) {
                            MyReviewsFetchTask.this.listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (MyReviewsFetchTask.this.listener != null) {
                            MyReviewsFetchTask.this.listener.onFail(msg);
                        }
                    }
                })
                .ProduceData();
    }
    private class Request extends RequestTask {
        Request() {
            setTaskType(TaskType.GetOnlyNet);
        }

        @Override
        protected String getRequestUrl() {
            // Built from getUrlBase with an /api prefix, not from the namespace address the other
            // tasks use.
            return AppContext.getInstance().getUrlBase()+"/api/reserve/approve";
        }
    }
}
