/*
 * Fetches the appointments of one room for one day as a list of RoomAppointmentMsgBean. fetch
 * keeps the caller listener in a field and starts a NetDataProducer with a GetOnlyNet request and
 * a list parser. The inner forwarding listener checks the field on each callback, so cancel
 * silences pending results, and a newer fetch takes over the results of older ones.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;

import java.util.List;

public class RoomAppointmentFetchTask {
    private DataProduceListener<RoomAppointmentMsgBean> listener;

    /**
     * 取消
     */
    public void cancel() {
        this.listener = null;
    }

    /**
     * @param roomid     教室ID
     * @param day        日期
     * @param dataviewer 回调监听
     */
    public void fetch(int roomid, int day, DataProduceListener<RoomAppointmentMsgBean> dataviewer) {
        // Overwrites any previous listener; each instance has a single slot.
        this.listener = dataviewer;

        NetDataProducer
                .Create("RoomAppointmentFetchTask")
                .setRequestTask(new RoomAppointmentRequestTask(roomid, day))
                .setDataParser(new ListDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        // The parser gets a List type token, so the response is expected to be a
                        // JSON array of appointments.
                        return new TypeToken<List<RoomAppointmentMsgBean>>() {
                        };
                    }
                })
                .setDataProduceListener(new DataProduceListener<RoomAppointmentMsgBean>() {
                    @Override
                    public void onSuccess(ParsedData<RoomAppointmentMsgBean> data) {
                        if (RoomAppointmentFetchTask.this.listener != null)
                            RoomAppointmentFetchTask.this.listener.onSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (RoomAppointmentFetchTask.this.listener != null)
                            RoomAppointmentFetchTask.this.listener.onFail(msg);
                    }
                })
                .ProduceData();
    }


    private class RoomAppointmentRequestTask extends RequestTask {
        int roomId;
        int day;

        public RoomAppointmentRequestTask(int roomId, int day) {
            this.roomId = roomId;
            this.day = day;

            setTaskType(TaskType.GetOnlyNet);
        }

        @Override
        protected String getRequestUrl() {
            // For roomid 3 and day 20 this gives the base followed by
            // "api/reserve/room?RoomID=3&Day=20"; both ints are appended as decimal text.
            return AppContext.getInstance().getUrlBase()
                    + "api/reserve/room"
                    + "?RoomID=" + this.roomId
                    + "&Day=" + this.day;
        }
    }
}
