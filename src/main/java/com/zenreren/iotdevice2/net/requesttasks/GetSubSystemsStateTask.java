/*
 * Asks the platform's global API for a subsystem's state and reports the answer through ICallBack.
 * get builds the query URL from the caller's values, issues a network-only GET and decodes the
 * reply into Out. Only the first Data entry is examined: state 1 reports true, any other state
 * reports false, and getStateMsg supplies the text. Every other outcome reports true, so the check
 * yields false only when the server returns an entry whose state is not 1.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import com.google.gson.Gson;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.NetUtil;
import com.zenreren.iotdevice2.net.NetWorkResponseListener;
import com.zenreren.iotdevice2.net.RequestResponse;

import java.util.List;

public class GetSubSystemsStateTask {

    public void get(String baseUrl, String appId, String userAccessToken, String getSysIDs,String kdSid,ICallBack callBack) {

        // Values are inserted as given, without URL encoding. baseUrl must end in a slash, since
        // BaseApi follows it directly.
        String url = baseUrl+"BaseApi/Global/GetSubSystemsState?" +
                "appId=" + appId +
                "&access_token=" + userAccessToken +
                "&sysIDs=" + getSysIDs +
                "&schoolId=" + kdSid;
        NetUtil.DoGetOnlyNet(url, new NetWorkResponseListener() {
            @Override
            public void onResponse(RequestResponse response) {
                if (response.isSuccessful) {
                    try {
                        Out out = new Gson().fromJson(response.Data, Out.class);
                        if (out != null) {
                            if (out.Data != null && out.Data.size() > 0) {
                                // Example: SysState 2 gives onBack(false, case-2 message), and
                                // SysState 1 gives onBack(true, case-1 message).
                                callBack.onBack(out.Data.get(0).SysState == 1,getStateMsg(out.Data.get(0).SysState));
                            } else {
                                // An empty list, a null decode and a JSON exception all report
                                // true with no message.
                                callBack.onBack(true);
                            }
                        } else {
                            callBack.onBack(true);
                        }
                    } catch (Exception ex) {
                        callBack.onBack(true);
                    }
                } else {
                    // A 404 reports true silently. Other failures also report true but carry a
                    // request-error message.
                    if (response.ResponseCode==404)
                    {
                        callBack.onBack(true);
                    }else{
                        callBack.onBack( true,"检测系统状态出错，请求异常");
                    }
                }
            }
        });
    }

    /**
     * Each branch returns a String. An unknown code is appended to the default text, so 9 gives
     * that text followed by state:9.
     */
    private Object getStateMsg(int sysState) {
        switch (sysState) {
            case 1:
                return "正常";
            case 2:
                return "未购买";
            case 3:
                return "服务器未部署";
            case 4:
                return "维护中（被关闭访问）";
            case 5:
                return "已过试用期";
            case 6:
                return "系统不存在";
            default:
                return "未知异常,state:"+sysState;
        }
    }

    /**
     * Reply shape; only Data is read in this class.
     */
    public static class Out {
        public List<Data> Data;
        public String Msg;
        public int statusCode;
        public int ErrCode;
    }

    public static class Data {
        public String SysID;
        public int SysState;
    }
}
