/*
 * Submits a room reservation. appoint copies its arguments into a PostForm, and the inner Request
 * posts that form as JSON to /api/reserve under the base URL. The reply is parsed as one
 * OutComBean: State decides success, and Msg carries the server's reason when the reservation is
 * refused. Results reach the caller only through the callback field, which cancel clears so that
 * later replies are dropped.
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
 * 预定操作类
 */
public class AppointActionTask {

    private ICallBack iCallBack;

    /**
     * 用于Post出去的表单
     */
    public class PostForm {
        public int RoomID;
        public String RoomName;

        public String Start;
        public String End;
        public String Addition;

        public int SlotID;
        public int Uses;
        public String UserID;
        public String UserName;
        public int Day;
    }

    /**
     * 用于接收返回结构的bean
     */
    public class OutComBean {
        public boolean State;
        public String Msg;
    }

    /**
     * 用于预约的任务类
     */
    public class Request extends RequestTask {
        PostForm postForm;

        public Request(PostForm postForm) {
            this.postForm = postForm;
            setTaskType(TaskType.Post);
        }

        @Override
        protected String getRequestData() {
            // User id and name are set while the body is built, not in appoint, so they come from
            // the current login and overwrite anything else in the form.
            postForm.UserID = AppContext.getInstance().getUserId();
            postForm.UserName = AppContext.getInstance().getUserName();
            return DataUtil.gson(postForm);
        }

        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase() + "/api/reserve";
        }
    }

    public void cancel() {
        iCallBack = null;
    }

    /**
     * Every argument is passed through unchanged. Nothing is validated here, and the result is
     * left to the server.
     */
    public void appoint(int RoomID, String RoomName, int Day, int SlotID, String Start, String End, int Uses, String Addition, final ICallBack iCallBack) {
        this.iCallBack = iCallBack;

        PostForm form = new PostForm();
        form.RoomID = RoomID;
        form.Day = Day;
        form.RoomName = RoomName;
        form.SlotID = SlotID;
        form.Start = Start;
        form.End = End;
        form.Uses = Uses;
        form.Addition = Addition;
        NetDataProducer.Create("AppointActionTask")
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
                        // A parse or server error and a cancelled callback both go to onFail,
                        // which is silent when the callback is null.
                        if (result.HasError() || AppointActionTask.this.iCallBack == null) {
                            onFail(result.getErrorMsg());
                            return;
                        }
                        if (result.hasData()) {
                            // Only the first parsed item is read. State true reports success with
                            // no message, and false passes the server's Msg as is, without the
                            // failure prefix.
                            if (result.getData().get(0).State) {
                                AppointActionTask.this.iCallBack.onBack(true,null);
                            } else {
                                AppointActionTask.this.iCallBack.onBack(false,result.getData().get(0).Msg);
                            }
                        } else {
                            // A successful reply that has no data is treated as a failure.
                            onFail("返回数据为空");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Every failure reported here gets the same fixed prefix before the
                        // reason.
                        if (AppointActionTask.this.iCallBack != null) {
                            AppointActionTask.this.iCallBack.onBack(false, "操作失败:" + message);
                        }
                    }
                }).ProduceData();

    }
}
