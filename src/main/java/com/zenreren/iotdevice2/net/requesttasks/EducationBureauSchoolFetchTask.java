/*
 * Loads the school list from a server address the caller supplies and replaces the basic platform
 * list in the app's persistent data center. fetch issues a network-only GET. onResponseSuccess
 * parses the body through parseData and updates the shared list. Every path ends in exactly one
 * ICallBack.onBack call. Its first flag is false only when the request or the parse failed, and
 * its second flag is true only when new data was stored.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.BasicPlatformBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.NetUtil;
import com.zenreren.iotdevice2.net.NetWorkResponseListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestResponse;

import java.util.List;

public class EducationBureauSchoolFetchTask {
    private String tag = "EducationBureauServerFetchTask";
    public void fetch(String url, ICallBack i) {
        // url is joined to api/School with no separator, so the base must end in a slash.
        NetUtil.DoGetOnlyNet(url + "api/School", new NetWorkResponseListener() {
            @Override
            public void onResponse(RequestResponse response) {
                if (response.isSuccessful) {//成功的话
                    if (!TextUtils.isEmpty(response.Data)) {
                        onResponseSuccess(response.Data, i);
                    }else {
                        Logger.e(tag,"请求成功了，但是返回没有数据");
                        ExceptionLogger.log(tag,"请求成功了，但是返回没有数据");
                        i.onBack(true, false,"请求成功了，但是返回没有数据");
                    }
                }else {
                    // A failed request also leaves the stored list untouched.
                    i.onBack(false, false,"请求失败了");
                    Logger.e(tag,"请求失败了");
                    ExceptionLogger.log(tag,"请求失败了");
                }
            }
        });
    }
    private void onResponseSuccess(String data, ICallBack i) {
        ParsedData<BasicPlatformBean> parsedData = parseData(data);
        // A parse error keeps the old list; only a clean parse changes it.
        if (parsedData.HasError()) {
            i.onBack(false, false,"解析数据失败了");
            Logger.e(tag,"解析数据失败了");
            ExceptionLogger.log(tag,"解析数据失败了");
        }else
        {
            if (!parsedData.hasData()) {
                // When the parsed result reports no data the stored list is still cleared, so an
                // empty reply wipes earlier schools, unlike an empty body.
                AppContext.getInstance().getPersistentDataCenter().getBasicPlatforms().clear();
                i.onBack(true, false,"返回没数据");
                Logger.e(tag,"返回没数据");
                ExceptionLogger.log(tag,"返回没数据");
            }else {
                // The list is refilled in place with clear then addAll rather than replaced.
                AppContext.getInstance().getPersistentDataCenter().getBasicPlatforms().clear();
                AppContext.getInstance().getPersistentDataCenter().getBasicPlatforms().addAll(parsedData.getData());
                i.onBack(true, true,"获取成功");
                Logger.e(tag,"获取成功");
                ExceptionLogger.log(tag,"获取成功");
            }
        }

    }

    private ParsedData<BasicPlatformBean> parseData(String data) {
        ParsedData<BasicPlatformBean> ret = new ParsedData<>();
        try {
            // The concatenation passes a String even when data is null; Gson reads the text null
            // as a null object, which the check below turns into an error. Malformed JSON throws
            // and lands in the catch.
            ApiOpuData apiOpuData = new Gson().fromJson("" + data, new TypeToken<ApiOpuData>() {
            }.getType());
            if (apiOpuData == null) {
                ret.setHasError(true);
                ret.setErrorMsg("解析异常");
            } else {
                // Data may still be null or empty here; whether that counts as data is decided by
                // ParsedData.hasData in onResponseSuccess.
                ret.setData(apiOpuData.Data);
            }
        } catch (Exception ex) {
            ret.setHasError(true);
            ret.setErrorMsg("解析异常");
        }
        return ret;
    }


    /**
     * Response envelope. Only Data is read in this class.
     */
    public class ApiOpuData{
        public String Msg;
        public List<BasicPlatformBean> Data;
        public String Error;
    }

}
