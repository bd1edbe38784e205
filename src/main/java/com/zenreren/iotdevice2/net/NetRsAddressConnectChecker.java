/*
 * Tests whether a server at the given ip, port and address answers, by requesting its classroom
 * list and turning the outcome into a ConnectCheckResponseBean for the callback. CanConnect is set
 * only when the list parsed without error. Otherwise the failure text is compared with
 * NetMsg.TimeOut and NetMsg.UnKnowost to set ConnectTimeOut or UnKnowHost, and this works only
 * when the text matches exactly. Each listener callback leads to one onBack call.
 */
package com.zenreren.iotdevice2.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.ConnectCheckResponseBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.requesttasks.AllClassRoomsFetchTask;

import java.util.List;

public class NetRsAddressConnectChecker {


    String Ip;

    int Port;

    String addr;

    public NetRsAddressConnectChecker(String ip, int port, String addr) {
        this.Ip = ip;
        this.Port = port;
        this.addr = addr;
    }


    public void Check(final ICallBack iCallBack) {
        NetDataProducer.Create("listData")
                .setRequestTask(new AllClassRoomsFetchTask(Ip, Port, addr))
                .setDataParser(new ListDataParser<ObjectDataParser<ClassRoomBean>>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        TypeToken<List<ClassRoomBean>> typeToken = new TypeToken<List<ClassRoomBean>>() {
                        };
                        return typeToken;
                    }
                })
                .setDataProduceListener(new DataProduceListener<ClassRoomBean>() {
                    @Override
                    public void onSuccess(ParsedData<ClassRoomBean> data) {
                        ConnectCheckResponseBean connectCheckResponseBean = new ConnectCheckResponseBean();
                        if (!data.HasError()) {
                            connectCheckResponseBean.CanConnect = true;
                            iCallBack.onBack(connectCheckResponseBean);
                        } else {
                            if (!TextUtils.isEmpty(data.getErrorMsg())) {
                                if (data.getErrorMsg().equals(NetMsg.TimeOut)) {
                                    connectCheckResponseBean.ConnectTimeOut = true;
                                } else if (data.getErrorMsg().equals(NetMsg.UnKnowost)) {
                                    connectCheckResponseBean.UnKnowHost = true;
                                }
                            }
                            // Delegates to onFail, which builds a fresh bean from the same message
                            // and calls onBack once.
                            onFail(data.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(String caseString) {
                        ConnectCheckResponseBean connectCheckResponseBean = new ConnectCheckResponseBean();
                        // A null or empty text sets no flag, so the callback sees a plain failure.
                        if (!TextUtils.isEmpty(caseString)) {
                            if (caseString.equals(NetMsg.TimeOut)) {
                                connectCheckResponseBean.ConnectTimeOut = true;
                            } else if (caseString.equals(NetMsg.UnKnowost)) {
                                connectCheckResponseBean.UnKnowHost = true;
                            }
                        }
                        iCallBack.onBack(connectCheckResponseBean);
                    }
                }).ProduceData();
    }
}
