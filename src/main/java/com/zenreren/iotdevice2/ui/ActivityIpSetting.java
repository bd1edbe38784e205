/*
 * Lets the user edit the server host and port, checks that the address can be reached, and stores
 * it in the app settings held by AppContext. The inputs are filled from the saved settings, and
 * those values also become HistoryIp and HistoryPort, the last confirmed address. On confirm, the
 * new address is written to the settings before the check runs; a failed check writes the history
 * back, while a successful one makes the new address the history and closes the screen. Every
 * finish path, including onPause, gives the caller a result with the success flag and the saved
 * address.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.beans.ConnectCheckResponseBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.NetRsAddressConnectChecker;
import com.zenreren.iotdevice2.ui.base.BaseActivity;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.weidges.LoadingDialog;

/**
 * ip设置页
 */
public class ActivityIpSetting extends BaseActivity {
    private TextView mCompleteBt;
    private AppCompatEditText mIpInput;
    private AppCompatEditText mPortInput;

    private Toolbar mToolbar;

    private LoadingDialog mProgressDialog;

    /**
     * The caller recognises the result by this code; it is set on every finish, together with the
     * extras from SaveResult.
     */
    public static final int RESULT_CODE = 102;

    /**
     * Set to true only after a successful check, and reset to false at the start of each confirm
     * tap.
     */
    private Boolean SaveSuccess = false;
    /**
     * The last confirmed address; it is written back after a failed check and again in onDestroy.
     */
    private String HistoryIp = "";
    private int HistoryPort = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_setting);
        findViewId();
    }

    protected void findViewId() {
        mIpInput = (AppCompatEditText) findViewById(R.id.ipsetting_ipText);
        mPortInput = (AppCompatEditText) findViewById(R.id.ipsetting_portText);
        mCompleteBt = (TextView) findViewById(R.id.ipsetting_completeButton);
        mProgressDialog = new LoadingDialog(this, "正在检测");
        // Not cancelable, so the user cannot dismiss it while the check is running.
        mProgressDialog.setCancelable(false);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setToolBar();
        afterFindId();
    }

    private void setToolBar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (this.getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("服务器设置");
            }
            // The toolbar and the status bar get the same colour.
            mToolbar.setBackgroundColor(getToolBarColor());
            StatusBarCompat.compat(this, getToolBarColor());
        }
    }

    private int getToolBarColor() {
        return ContextCompat.getColor(this, R.color.toolbarcolor);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground finishes the screen, so it does not survive being sent to the
        // background; finish also records the result.
        BackKeyClick(null);
    }

    public void BackKeyClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // The result is set before super.finish, so the back button, the toolbar home button,
        // onPause and a successful save all deliver it.
        SaveResult();
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void afterFindId() {
        // The saved address is captured as the history before any edit can change the settings.
        AppSettingsBean appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings().getSettings();
        HistoryIp = appSettings.getBaseIp() + "";
        HistoryPort = appSettings.getBasePort();
        setViewData();
        registerListener();
    }

    private void registerListener() {
        mCompleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String ip = mIpInput.getText().toString().trim();
                final int Port;
                try {
                    // An empty or non-numeric port makes the tap do nothing, with no message; the
                    // port's range is not checked here.
                    Port = Integer.valueOf(mPortInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // 端口为空或不是数字时不做处理
                    return;
                }
                SaveSuccess = false;

                if (TextUtils.isEmpty(ip)) {
                    ShowToast("请输入ip或者域名");
                    return;
                }
                try {
                    String url = "http://" + ip + ":" + Port + "/";
                    CheckAddressConnectable(ip, Port, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            private void CheckAddressConnectable(final String ip, final int Port, String Content) {
                showProgressDialog();
                // The new address is saved, and IpReFresh is called, before the check starts, so
                // the settings point at it while the check runs.
                saveSettingData(ip, Port);
                NetRsAddressConnectChecker checker = new NetRsAddressConnectChecker(ip, Port, Content);
                checker.Check(new ICallBack() {
                    @Override
                    public void onBack(Object... objects) {
                        hideProgressDialog();
                        // The checker's first callback argument is read as the response bean.
                        ConnectCheckResponseBean responseBean = (ConnectCheckResponseBean) objects[0];
                        if (!responseBean.CanConnect) {
                            // On failure the history address is written back, then the reason is
                            // reported in this order: timeout, unknown host, then a general
                            // failure.
                            saveSettingData(HistoryIp, HistoryPort);
                            if (responseBean.ConnectTimeOut)
                                ShowToast("连接超时");
                            else if (responseBean.UnKnowHost)
                                ShowToast("无法访问服务器");
                            else
                                ShowToast("保存该地址失败");
                        } else {
                            SaveSuccess = true;
                            // SaveResult reads the settings, which already hold the new address;
                            // the history is then updated and saved again before finish, which
                            // calls SaveResult once more.
                            SaveResult();
                            ShowToast("保存成功");
                            HistoryIp = ip;
                            HistoryPort = Port;
                            saveSettingData(ip, Port);
                            finish();
                        }
                    }
                });
            }
        });
    }


    /**
     * Writes host, port and the combined base address, saves them, and calls IpReFresh; each call
     * replaces what the previous call stored.
     */
    private void saveSettingData(String ip, int Port) {
        AppSettingsBean appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings().getSettings();
        appSettings.setBaseIp(ip);
        appSettings.setBasePort(Port);
        appSettings.setBaseAddr("http://" + ip + ":" + Port + "/");
        AppContext.getInstance().getPersistentDataCenter().getAppSettings().saveSettings(appSettings);
        AppContext.getInstance().IpReFresh();
    }

    @Override
    protected void onDestroy() {
        // The last confirmed address is written back on destroy; after a success it equals the new
        // address, while during an unfinished check it undoes the new address.
        saveSettingData(HistoryIp, HistoryPort);
        super.onDestroy();
    }

    private void SaveResult() {
        // The result is built from the saved settings, not from the text fields.
        AppSettingsBean appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings().getSettings();

        Intent data = new Intent();
        data.putExtra("SaveSuccess", SaveSuccess);
        data.putExtra("BaseIp", appSettings.getBaseIp());
        data.putExtra("BasePort", appSettings.getBasePort());
        setResult(RESULT_CODE, data);
    }


    private void setViewData() {
        AppSettingsBean appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings().getSettings();
        mIpInput.setText("" + appSettings.getBaseIp());
        mPortInput.setText("" + appSettings.getBasePort());
    }

    private void showProgressDialog() {
        // Posted to the UI thread so it can be called from any thread; hideProgressDialog is
        // called from the checker's callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });
    }

    private boolean isPort(int port) {
        if (port >= 0 && port <= 65535)
            return true;
        return false;
    }
}
