/*
 * Submits an approve-or-reject decision for a list of reservations and hands the parsed
 * StateMsgBean result to a caller listener. review stores the listener in a field, then builds a
 * NetDataProducer chain with a Post request, an object parser and a forwarding listener. The
 * forwarder reads the field at callback time, so after cancel nulls it, later results are dropped.
 * Because the field is shared, a second review call made before the first answers sends the first
 * call's result to the newer listener.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.StateMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.List;

public class ReviewTask {
    private DataProduceListener<StateMsgBean> listener;

    /**
     * 取消
     */
    public void cancel() {
        // Only clears the listener; the request already handed to NetDataProducer is not touched
        // here, and its result is just skipped by the null checks in the forwarder.
        this.listener = null;
    }

    public void review(boolean passed, String remark, List<Integer> ids,
                       DataProduceListener<StateMsgBean> listener) {
        this.listener = listener;

        NetDataProducer
                .Create("RoomAppointmentFetchTask")
                .setRequestTask(new Request(passed, remark, ids))
                .setDataParser(new ObjectDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<StateMsgBean>() {
                        };
                    }
                })
                .setDataProduceListener(new DataProduceListener<StateMsgBean>() {
                    @Override
                    public void onSuccess(ParsedData<StateMsgBean> data) {
                        // Reads the field, not the argument passed to review, so the result
                        // follows cancel and any later review call.
                        if (ReviewTask.this.listener != null)
                            ReviewTask.this.listener.onSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (ReviewTask.this.listener != null)
                            ReviewTask.this.listener.onFail(msg);
                    }
                })
                .ProduceData();
    }

    private class Request extends RequestTask {
        boolean passed;
        String remark;
        List<Integer> ids;

        public Request(boolean passed, String remark, List<Integer> ids) {
            this.passed = passed;
            this.remark = remark;
            this.ids = ids;

            setTaskType(TaskType.Post);
        }

        @Override
        protected String getRequestData() {
            // The user ID is read when the body is built; the Gson keys come from the PostForm
            // field names UserID, Passed, Remark and ReserveIDs.
            return DataUtil.gson(new PostForm(AppContext.getInstance().getUserId(),
                    passed, remark, ids));
        }

        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase() + "/api/reserve/approve";
        }
    }

    private class PostForm {
        String UserID;
        boolean Passed;
        String Remark;
        List<Integer> ReserveIDs;

        public PostForm(String userid, boolean passed,
                        String remark, List<Integer> ids) {
            this.UserID = userid;
            this.Passed = passed;
            this.Remark = remark;
            this.ReserveIDs = ids;
        }

        @Override
        public String toString() {
            return "PostForm{" +
                    "UserID='" + UserID + '\'' +
                    ", Passed=" + Passed +
                    ", Remark='" + Remark + '\'' +
                    ", ReserveIDs=" + ReserveIDs +
                    '}';
        }
    }
}
