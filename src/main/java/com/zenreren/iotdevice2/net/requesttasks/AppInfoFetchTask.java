/*
 * Checks whether the installed app is current: it fetches the server's app record for ID android
 * and compares its VersionCode with the version of the installed package. fetch stores the
 * callback, wires a private request, an AppInfoBean object parser and a listener into a
 * NetDataProducer, then starts it with ProduceData. The listener reports only through the stored
 * field, so clearing it with cancel silences any later reply. The check fails only when the server
 * record has a non-empty ID and a strictly higher version; every other parsed reply, including one
 * with no data, counts as success.
 */
package com.zenreren.iotdevice2.net.requesttasks;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.AppInfoBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.RequestTask;

public class AppInfoFetchTask {
    
    /**
     * The callback is kept in a field rather than only captured by the listener, so cancel can
     * null it after fetch has started.
     */
    private ICallBack iCallBack;
    
    private class InfoRequestTask extends RequestTask {
        @Override
        protected String getRequestUrl() {
            return AppContext.getInstance().getIpPortWithNameSpace() + "App" + "?ID=android";
        }
    }
    
    public void cancel() {
        iCallBack = null;
    }
    
    /**
     * A second fetch replaces the stored callback, so a reply to an earlier pending fetch is
     * reported to the newer callback.
     */
    public void fetch(final ICallBack iCallBack) {
        this.iCallBack = iCallBack;
        NetDataProducer.Create("checkAppVersion")
                .setRequestTask(new InfoRequestTask())
                .setDataParser(new ObjectDataParser<AppInfoBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<AppInfoBean>() {};
                    }
                }).setDataProduceListener(new DataProduceListener<AppInfoBean>() {
                    @Override
                    public void onSuccess(ParsedData<AppInfoBean> result) {
                        // An error and a cleared callback both go to onFail, which does nothing
                        // when the callback is null, so a cancelled fetch ends silently.
                        if (result.HasError() || AppInfoFetchTask.this.iCallBack == null) {
                            onFail(result.getErrorMsg());
                            return;
                        }
                        if (result.hasData()) {
                            int versionCode = result.getData().get(0).VersionCode;
                            // Only the first record is checked. With a local version of 5, a
                            // server version of 7 reports false and includes both numbers in the
                            // message, while a server version of 5 or 4 falls through to success.
                            if (!TextUtils.isEmpty(result.getData().get(0).ID) && versionCode > getLocalVersionCode()) {
                                AppInfoFetchTask.this.iCallBack.onBack(false, "versionCode 不匹配，当前：" + getLocalVersionCode() + "" +
                                                        "  服务器：" + versionCode);
                                return;
                            }
                        }
                        // This line is reached when there is no data, when the ID is empty, or
                        // when the server version is not newer.
                        AppInfoFetchTask.this.iCallBack.onBack(true,null);
                    }
                    
                    @Override
                    public void onFail(String message) {
                        if (AppInfoFetchTask.this.iCallBack != null) {
                            AppInfoFetchTask.this.iCallBack.onBack(false, "获取app信息失败，无法获取版本号:" + message);
                        }
                    }
                }).ProduceData();
    }
    
    /**
     * Reads versionCode of the installed package. If the lookup throws NameNotFoundException, the
     * trace is printed and 0 is returned, which makes any positive server version count as newer.
     */
    private int getLocalVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = AppApplication.getInstance().getApplicationContext()
                                            .getPackageManager()
                                            .getPackageInfo(AppApplication.getInstance().getApplicationContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
