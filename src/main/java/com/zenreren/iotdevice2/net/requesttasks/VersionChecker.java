/*
 * Asks the server for its version and reports the outcome through an ICallBack. onCheck builds a
 * NetDataProducer from three parts: a request task aimed at the Server/Version path, a parser that
 * reads the reply as VersionInfoBean, and a listener that maps the parsed result to the callback.
 * A reply without error and with data yields true plus the first item's Version. An error, an
 * empty reply or a request failure yields false with a fixed message.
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

public class VersionChecker {
    public void onCheck(final ICallBack iCallBack) {
        NetDataProducer.Create( "VersionChecker")
                .setRequestTask(new VersionRequestTask())
                .setDataParser(new ObjectDataParser<VersionInfoBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<VersionInfoBean>() {
                        };
                    }
                })
                .setDataProduceListener(new DataProduceListener<VersionInfoBean>() {
                    @Override
                    public void onSuccess(ParsedData<VersionInfoBean> parsedData) {
                        // With no error but a null callback, control falls to the else branch;
                        // onFail then does nothing, because it checks the callback again.
                        if (!parsedData.HasError() && iCallBack != null) {
                            // Only the first parsed item is read, and appending "" turns a null
                            // Version into the text "null".
                            if (parsedData.hasData())
                                iCallBack.onBack(true, parsedData.getData().get(0).Version + "");
                            else
                                onFail("");
                        } else {
                            onFail(parsedData.getErrorMsg());
                        }
                    }
                    @Override
                    public void onFail(String errorMsg) {
                        // errorMsg is not passed on, so every failure reaches the callback as the
                        // same text.
                        if (iCallBack != null)
                            iCallBack.onBack(false, "检测版本失败");
                    }
                })
                .ProduceData();

    }

    private class VersionRequestTask extends RequestTask {
        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getIpPortWithNameSpace() + "Server/Version";
        }
    }

    public static class VersionInfoBean {
        public String Version;
    }
}
