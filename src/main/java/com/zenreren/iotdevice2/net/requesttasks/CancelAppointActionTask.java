/*
 * Cancels an existing reservation by sending a Delete task to /api/reserve, with a JSON body
 * holding the reservation ID and the current user ID. excuse stores the callback, builds the form,
 * and runs a NetDataProducer with an OutComBean object parser and a listener that reports through
 * the stored callback. cancel does not stop the request; it only clears the callback so that the
 * outcome is not reported.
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
 * 取消预定操作类
 */
public class CancelAppointActionTask {

    private ICallBack iCallBack;

    /**
     * 用于Post出去的表单
     */
    public class PostForm{
        public int ReserveID;
        /**
         * Left unset by the constructor and filled in when the request body is built.
         */
        public String UserID;
        public PostForm(int ReserveID){
            this.ReserveID = ReserveID;
        }
    }

    /**
     * 用于接收返回结构的bean
     */
    public class OutComBean{
        public boolean State;
        public String Msg;
    }

    /**
     * 用于取消预约的任务类
     */
    public class Request extends RequestTask {
        PostForm postForm;

        Request(PostForm postForm){
            this.postForm = postForm;
            setTaskType(TaskType.Delete);
        }
        @Override
        protected String getRequestData() {
            // The user id is read when the body is built, so it belongs to whoever is logged in at
            // that moment.
            postForm.UserID = AppContext.getInstance().getUserId();
            return DataUtil.gson(postForm);
        }
        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase()+"/api/reserve";
        }
    }


    public void cancel(){
        iCallBack = null;
    }

    /**
     * Calling this again replaces the stored callback, so a reply still pending from an earlier
     * call goes to the newer callback.
     */
    public void excuse(int ReserveId, final ICallBack iCallBack){
        this.iCallBack = iCallBack;

        PostForm form = new PostForm(ReserveId);

        NetDataProducer.Create("CancelAppointActionTask")
                .setRequestTask(new Request(form)).setDataParser(new ObjectDataParser<OutComBean>() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<OutComBean>(){};
            }
        }).setDataProduceListener(new DataProduceListener<OutComBean>() {
            @Override
            public void onSuccess(ParsedData<OutComBean> result) {
                // An error or a cleared callback goes to onFail, which stays silent when the
                // callback is null.
                if (result.HasError() || CancelAppointActionTask.this.iCallBack == null) {
                    onFail(result.getErrorMsg());
                    return;
                }
                if (result.hasData()) {
                    // State true reports success with no message. False forwards Msg without the
                    // prefix that onFail adds.
                    if (result.getData().get(0).State) {
                        CancelAppointActionTask.this.iCallBack.onBack(true,null);
                    } else {
                        CancelAppointActionTask.this.iCallBack.onBack(false,result.getData().get(0).Msg);
                    }
                } else {
                    // An empty successful reply is reported as a failure.
                    onFail("返回数据为空");
                }
            }

            @Override
            public void onFail(String message) {
                if (CancelAppointActionTask.this.iCallBack != null) {
                    CancelAppointActionTask.this.iCallBack.onBack(false, "操作失败:" + message);
                }
            }
        }).ProduceData();
    }
}
