/*
 * Fetches the lock state and reservation flag from the Locker endpoint, with a fallback to an
 * older response shape. fetch first parses the reply as SecLockBean. If that fails with a message
 * containing the parse-error text, onOldSecLockCheck sends the same request again, parses it as
 * OldSecLockBean and converts the first element into a SecLockBean before calling the same
 * callback. Any other failure, and any failure of the second attempt, goes straight to the
 * callback's onFail.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.SecLockBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;

import java.util.ArrayList;

/**
 * 加密锁相关，获取加密锁状态，和是否可以预约信息
 * 新的加密锁信息
 */
public class SecCodeFetchTask1 {
    private String tag = "PViewSecCodeFetchTask";

    public void fetch(
            DataProduceListener<SecLockBean> iCallBack) {

        DataProduceListener<SecLockBean> listener = new DataProduceListener<SecLockBean>() {
            @Override
            public void onSuccess(ParsedData<SecLockBean> data) {
                iCallBack.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                // 新格式解析失败时按旧的加密锁格式再请求一次
                if (msg.contains("解析错误")) {
                    onOldSecLockCheck(iCallBack);
                } else iCallBack.onFail(msg);
            }
        };

        NetDataProducer
                .Create("SecCodeFetchTask1")
                .setRequestTask(new SecRequestTask())
                .setDataParser(new ObjectDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<SecLockBean>() {
                        };
                    }
                })
                .setDataProduceListener(listener)
                .ProduceData();
    }

    private void onOldSecLockCheck(
            final DataProduceListener<SecLockBean> iCallBack) {

        DataProduceListener<OldSecLockBean> listener = new DataProduceListener<OldSecLockBean>() {
            @Override
            public void onSuccess(ParsedData<OldSecLockBean> data) {
                // Only the first old bean is used. An empty result goes through this listener's
                // own onFail, so the caller receives the message about missing lock data.
                if (data.hasData()) {
                    OldSecLockBean objb = data.getData().get(0);

                    // A new single-element ParsedData is built because the caller's listener
                    // expects SecLockBean, not the old type.
                    ParsedData<SecLockBean> valueObj = new ParsedData<SecLockBean>();
                    valueObj.setData(new ArrayList<SecLockBean>());

                    SecLockBean one = new SecLockBean();

                    // The old boolean self maps onto the new int field: true gives setSelf(2) and
                    // false gives setSelf(0).
                    if (objb.self) one.setSelf(2);
                    else one.setSelf(0);

                    // reserve is copied unchanged; the old desc field is not carried over.
                    one.setReserve(objb.reserve);

                    valueObj.getData().add(one);

                    iCallBack.onSuccess(valueObj);

                } else {
                    onFail("无加密锁数据");
                }


            }

            @Override
            public void onFail(String msg) {
                iCallBack.onFail(msg);
            }
        };

        NetDataProducer
                .Create("SecCodeFetchTask1")
                .setRequestTask(new SecRequestTask())
                .setDataParser(new ObjectDataParser() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<OldSecLockBean>() {
                        };
                    }
                })
                .setDataProduceListener(listener)
                .ProduceData();
    }

    private class SecRequestTask extends RequestTask {
        public SecRequestTask() {
            setTaskType(TaskType.GetOnlyNet);
        }

        @Override
        protected String getRequestUrl() {
            // Both attempts request this same URL with checkReserve=true; only the parser differs.
            return AppContext.getInstance().getUrlBase() + "/api/Server/Locker?checkReserve=true";
        }
    }

    public class OldSecLockBean {
        public boolean self;
        public String desc;

        public boolean reserve;

        @Override
        public String toString() {
            return "OldSecLockBean{" +
                    "self=" + self +
                    ", desc='" + desc + '\'' +
                    ", reserve=" + reserve +
                    '}';
        }
    }
}
