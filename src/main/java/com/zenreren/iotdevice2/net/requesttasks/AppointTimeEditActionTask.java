/*
 * Creates or changes reservation time slots at /api/timeslot. addTime posts a start/end pair, and
 * editTime sends the same pair plus the slot ID as a Put task. Both serialise their form to JSON,
 * parse the reply as one OutComBean, and share ActionDataProduceListener, which reads the outer
 * callback field when the reply arrives. cancel clears that field, and a newer addTime or editTime
 * replaces it, so a reply still pending from an earlier call goes to the newer callback.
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
 * 预定时间增加或修改
 */
@SuppressWarnings("unchecked")
public class AppointTimeEditActionTask {

    /**
     * Shared by both operations and by every listener instance they create.
     */
    private ICallBack iCallBack;

    /**
     * 用于Post出去的表单
     */
    public class AddTimePostForm {
        public String Start;
        public String End;
        public AddTimePostForm(String start,String end){
            this.Start = start;
            this.End = end;
        }
    }

    public class EditTimePostForm {
        public String Start;
        public String End;
        public int ID;

        public EditTimePostForm(String start, String end, int id) {
            Start = start;
            End = end;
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

    /**
     * A Post request whose body holds only Start and End.
     */
    public class AddTimeRequest extends RequestTask {
        AddTimePostForm postForm;

        public AddTimeRequest(AddTimePostForm postForm) {
            this.postForm = postForm;
            setTaskType(TaskType.Post);
        }

        @Override
        protected String getRequestData() {
            return DataUtil.gson(postForm);
        }

        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getUrlBase() + "/api/timeslot";
        }
    }

    /**
     * Uses the same URL as AddTimeRequest. Only the Put task type and the extra ID tell the server
     * this is an edit.
     */
    public class EditTimeRequest extends RequestTask {
        EditTimePostForm postForm;

        public EditTimeRequest(EditTimePostForm postForm) {
            this.postForm = postForm;
            setTaskType(TaskType.Put);
        }

        @Override
        protected String getRequestData() {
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
     * start and end are sent exactly as given; their format is checked only by the server, if at
     * all.
     */
    public void addTime(String start,String end, final ICallBack iCallBack) {
        this.iCallBack = iCallBack;

        AddTimePostForm form = new AddTimePostForm(start,end);
        NetDataProducer.Create("AppointTimeEditActionTask"+"addTime")
                .setRequestTask(new AddTimeRequest(form))
                .setDataParser(new ObjectDataParser<OutComBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<OutComBean>() {};
                    }
                })
                .setDataProduceListener(new ActionDataProduceListener())
                .ProduceData();

    }

    /**
     * id picks the slot to change, and start and end replace its times.
     */
    public void editTime(int id,String start,String end, final ICallBack iCallBack) {
        this.iCallBack = iCallBack;

        EditTimePostForm form = new EditTimePostForm(start,end,id);
        NetDataProducer.Create("AppointTimeEditActionTask"+"editTime")
                .setRequestTask(new EditTimeRequest(form))
                .setDataParser(new ObjectDataParser<OutComBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<OutComBean>() {};
                    }
                })
                .setDataProduceListener(new ActionDataProduceListener())
                .ProduceData();

    }

    /**
     * A non-static inner class, so each callback reads the current iCallBack field and not a copy
     * taken when the listener was built.
     */
    private class ActionDataProduceListener implements DataProduceListener<OutComBean> {

        @Override
        public void onSuccess(ParsedData<OutComBean> result) {
            // An error or a cleared callback goes to onFail, which does nothing when the callback
            // is null.
            if (result.HasError() || iCallBack == null) {
                onFail(result.getErrorMsg());
                return;
            }
            if (result.hasData()) {
                if (result.getData().get(0).State) {
                    // Unlike the reservation tasks, success also passes the server's Msg on to the
                    // callback.
                    iCallBack.onBack(true,result.getData().get(0).Msg);
                } else {
                    // A refused operation goes through onFail, so the server's Msg arrives with
                    // the fixed failure prefix in front.
                    onFail(result.getData().get(0).Msg);
                }
            } else {
                // A reply with no data counts as a failure.
                onFail("返回数据为空");
            }
        }

        @Override
        public void onFail(String message) {
            if (iCallBack != null) {
                iCallBack.onBack(false, "操作失败:" + message);
            }
        }
    }
}
