/*
 * Deletes a reservation time slot by ID. excuse wraps the id in a PostForm, and Request sends it
 * as a JSON body with a Delete task to /api/timeslot under the base URL. The reply is parsed as
 * one OutComBean, and the listener reports through the callback field, which cancel clears so that
 * a later reply is dropped. Unlike AppointTimeEditActionTask, a refusal passes the server's Msg
 * straight to the callback and does not go through onFail.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.DataUtil;

/**
 * 删除预定时间段
 */
@SuppressWarnings("unchecked")
public class CancelTimeActionTask {

    private ICallBack iCallBack;

    /**
     * 用于Post出去的表单
     */
    public class PostForm {
        public int ID;

        public PostForm(int id) {
            ID = id;
        }
    }

    /**
     * 用于接收返回结构的bean
     */
    public class OutComBean {
        public boolean State;
        public String Msg;
    }

    public class Request extends RequestTask {
        PostForm postForm;

        Request(PostForm postForm) {
            this.postForm = postForm;
            setTaskType(TaskType.Delete);
        }

        @Override
        protected String getRequestData() {
            // The body holds only ID; no user id is added, unlike the reservation cancel.
            return DataUtil.gson(postForm);
        }

        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase() + "/api/timeslot";
        }
    }

    public void cancel() {
        iCallBack = null;
    }

    /**
     * A new call replaces the stored callback, which the listener reads only when the reply
     * arrives.
     */
    public void excuse(int id, final ICallBack iCallBack) {
        this.iCallBack = iCallBack;

        PostForm form = new PostForm(id);
        NetDataProducer.Create("CancelTimeActionTask")
                .setRequestTask(new Request(form))
                .setDataParser(new ObjectDataParser<OutComBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<OutComBean>() {};
                    }
                })
                .setDataProduceListener(new DataProduceListener<OutComBean>() {
                    @Override
                    public void onSuccess(ParsedData<OutComBean> result) {
                        // An error or a cleared callback routes to onFail, which does nothing when
                        // the callback is null.
                        if (result.HasError() || CancelTimeActionTask.this.iCallBack == null) {
                            onFail(result.getErrorMsg());
                            return;
                        }
                        if (result.hasData()) {
                            // State true reports success with no message, and false hands back Msg
                            // without the failure prefix.
                            if (result.getData().get(0).State) {
                                CancelTimeActionTask.this.iCallBack.onBack(true, null);
                            } else {
                                CancelTimeActionTask.this.iCallBack.onBack(false, result.getData().get(0).Msg);
                            }
                        } else {
                            // A successful reply with no data is turned into a failure.
                            onFail("返回数据为空");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (CancelTimeActionTask.this.iCallBack != null) {
                            CancelTimeActionTask.this.iCallBack.onBack(false, "操作失败:" + message);
                        }
                    }
                }).ProduceData();
    }
}
