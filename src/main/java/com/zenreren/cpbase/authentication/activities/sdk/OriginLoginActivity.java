/*
 * Presents an account and password login screen to a calling app, which must supply the "code" and
 * "packagename" extras, and reports the outcome back through setResult. On start it loads the
 * shared server address from FileManager; if none is stored, it opens a dialog where an IP, port
 * and optional virtual path are entered, checked against the server in a background task, and
 * saved. A login click validates the input, sends the account and transformed password in an
 * AsyncTask, and maps the returned numeric status to a toast. Only status 1 starts a second task
 * that fetches user info with CurrentUser.Token and finishes with result code 3, while Back or the
 * back link finishes with code 1 and cancel JSON.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.AuthorityUtil;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：登录页，主要是弹出登录页面，输入账号和密码后，进行登录验证<br>
 * 当验证成功后，会获取账号的基本信息<p><br>
 */
public class OriginLoginActivity extends Activity implements OnClickListener {

    /**
     * Used only as the log tag after a server address is saved.
     */
    private final String TAG = "OriginLoginActivity";
    // 账号输入框
    private EditText et_login_sdk_originlogin_accout;
    // 密码输入框
    private EditText et_login_sdk_originlogin_password;

    /**
     * Last known server address, used both to prefill the dialog and to reject an unchanged entry
     * in dealVerifyEvent; it is updated after a successful save.
     */
    private String preAddress;
    // 对话框的编辑框，用于输入要设置的IP和端口
    private EditText mEdtIp, mEdtPort, mEdtVirtual;
    // 设置Ip的对话框
    private AlertDialog mAlertDialogServerSet;

    // 获取从网络获取信息时的超时时间
    private final int TIME_OUT = 6000;

    private AddressOperater adsOperater;
    private LoginOperate mOperate;
    private Context context;
    //写文件和读文件的工具类
    private FileManager mFileManager;
    // 访问网络工具类
    private LoginNetUtil netUtil;

    /**
     * Checks the caller's code and builds the result intent and cancel JSON; it is created in
     * init, so dealLoginEvent and exit depend on init having run.
     */
    private AuthorityUtil mAuthorityUtil;
    // 调用方传递的code
    private String code, packagename, sysType = "000";
    // 用于请求登录的异步任务
    private AsyncTask<Void, Void, String> mTaskLogin;
    // 用于校验服务器地址
    private AsyncTask<Void, Void, Integer> mTaskVerify;
    // 进度对话框
    private ProDialog proDialog;
    // 读取地址文件的状态
    private int readFlag;


    /**
     * Result codes returned to the caller: 3 once user info is fetched, 1 on cancel, 2 when the
     * required extras are missing.
     */
    private final int RESULT_CODE_OK = 3;
    private final int RESULT_CODE_CANCEL = 1;
    private final int RESULT_CODE_ERROR = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, otherwise the
        // framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_sdk_login);

        // 获取调用方传递过来的参数
        Intent intent = this.getIntent();
        code = intent.getStringExtra("code");
        packagename = intent.getStringExtra("packagename");

        // Both extras are required; if either is missing the activity ends at once with result
        // code 2 and skips all setup below.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(packagename)) {
            setResult(RESULT_CODE_ERROR);
            this.finish();
            return;
        }

        // 初始化控件
        init();

        // The helpers are created after init, and checkServer runs last so the dialog it may open
        // can already use adsOperater.
        mOperate = new LoginOperate(this);
        //网络工具类
        netUtil = new LoginNetUtil();
        // Kept for netUtil.getNetworkState in the user-info task.
        context = this;
        //工具类，主要用于地址输入
        adsOperater = new AddressOperater(this);

        checkServer();
    }

    /**
     * 初始化控件，并注册相应的事件
     */
    private void init() {
        // 初始化控件，账号
        et_login_sdk_originlogin_accout = (EditText) this.findViewById(R.id.et_login_sdk_originlogin_accout);
        // 密码
        et_login_sdk_originlogin_password = (EditText) this.findViewById(R.id.et_login_sdk_originlogin_password);
        // 登录按钮
        this.findViewById(R.id.btn_login_sdk_originlogin_login).setOnClickListener(this);
        // 返回按钮
        this.findViewById(R.id.tv_login_sdk_originlogin_back).setOnClickListener(this);

        mAuthorityUtil = AuthorityUtil.getInstance(this);
    }

    /**
     * 读取地址文件<br>
     * 如果没有服务器地址，跳出设置IP对话框
     */
    private void checkServer() {
        // 获取文件管理实例
        mFileManager = FileManager.getInstence();
        // 获取读取状态
        readFlag = mFileManager.getReadState();
        // A read state of 0 means the address file has not been read; only then is read() called,
        // and its return value replaces readFlag so the background tasks can skip rereading.
        if (mFileManager.getReadState() == 0) {
            // 没有读取过文件，则进行读取
            readFlag = mFileManager.read();
        }
        // 判断是否获取了服务器地址
        if (TextUtils.isEmpty(mFileManager.getAddress())) {
            // With no stored address dealLoginEvent refuses to log in, so the server dialog is
            // shown right away.
            showServerSetDialog();
        }
    }

    private void dealLoginEvent() {

        // The caller's code is checked first; a failed check toasts an upgrade error and stops
        // before the inputs are read.
        if (!mAuthorityUtil.checkCode(code)) {
            toast("错误码140001，请联系开发者升级!!!");
            return;
        }

        // 输入框中的账号和密码
        String accout = et_login_sdk_originlogin_accout.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String password = et_login_sdk_originlogin_password.getText().toString().trim();
        // Checks run in order: empty account, empty password, account pattern, password pattern,
        // missing server address; the first failure toasts its message and returns.
        if (TextUtils.isEmpty(accout)) {
            toast(R.string.login_input_accountIsNull);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.login_input_passwordIsNull);
            return;
        }

        // 正则验证输入的账号和密码
        if (!StringUtil.checkUserAccount(accout)) {
            toast(R.string.login_input_account_pattern);
            return;
        }

        if (!StringUtil.checkUserPwd(password)) {
            toast(R.string.login_input_password_pattern);
            return;
        }

        // The address can still be empty if the dialog was cancelled; past this check, only the
        // reverseMD5 form of the password is passed to loginFromNet.
        if (TextUtils.isEmpty(mFileManager.getAddress())) {
            toast(R.string.serverset_server_not_set);
            return;
        }

        // 根据以上信息，从网络验证登录信息
        loginFromNet(accout, EncryptUtil.reverseMD5(password));

    }

    /*
     * 这里采用异步任务来处理，避免在同步执行过程中阻塞
	 */
    private void loginFromNet(String accout, String password) {
        // The progress dialog is created once and reused by all three tasks; each task cancels it
        // when it completes.
        if (proDialog == null) {
            proDialog = ProDialog.show(OriginLoginActivity.this);
        } else {
            proDialog.show();
        }
        // 异步执行，登录身份验证
        mTaskLogin = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // 请求登录返回错误码，后面返回用户身份信息
                if (readFlag == 0) {
                    // 没有读取过文件，则进行读取
                    readFlag = mFileManager.read();
                }
                // The file is read here if the earlier read left readFlag at 0; an address that is
                // still empty yields "-3:null", which maps to the server-not-set toast.
                String baseAdress = mFileManager.getAddress();
                if (TextUtils.isEmpty(baseAdress)) {
                    return "-3:null";
                }
                // The returned text has the form "status:info"; the status picks the branch below,
                // and the info part carries the server text shown for statuses 5 to 7.
                String errorCode = mOperate.loginReWrite(baseAdress, accout,
                        password);
                return errorCode;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (proDialog != null) {
                    proDialog.cancel();
                }

                // Example: "3:null" gives errorCode 3 and accInfo "null", which is left undecoded,
                // and the password-error toast is shown; "6:xyz" passes "xyz" through
                // StringUtil.decode and toasts the decoded text.
                int errorCode = Integer.valueOf(result.split(":")[0]);
                String accInfo = result.split(":")[1];

                if (!accInfo.equals("null")) {
                    accInfo = StringUtil.decode(accInfo);
                }

                // Statuses -3 to 4 other than 1 each show one string resource, 5 to 7 show the
                // server text, and any other value shows nothing and leaves the page open.
                switch (errorCode) {
                    case -3:
                        toast(R.string.serverset_server_not_set);
                        break;
                    case -2:
                        toast(R.string.network_timeout);
                        break;
                    case -1:
                        toast(R.string.network_no_network);
                        break;
                    case 0:
                        toast(R.string.network_error_checkserver);
                        break;
                    // Only this branch continues, by starting generateUserinfo, which finishes the
                    // activity on success.
                    case 1:
                        // 获取并返回用户信息
                        generateUserinfo();
                        break;
                    case 2:
                        toast(R.string.login_fail_noaccount);
                        break;
                    case 3:
                        toast(R.string.login_fail_password_error);
                        break;
                    case 4:
                        toast(R.string.login_fail_login_other_location);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        toast(accInfo);
                        break;
                    default:
                        break;
                }

            }
        };
        mTaskLogin.execute();
    }


    /**
     * 显示IP设置的对话框
     */
    private void showServerSetDialog() {
        // The dialog view is inflated once; later calls reuse the same dialog, so its fields keep
        // the last typed values.
        if (mAlertDialogServerSet == null) {
            View viewServerSet = LayoutInflater.from(this).inflate(R.layout.dialog_authentication_server, null);
            mEdtIp = (EditText) viewServerSet.findViewById(R.id.ipText);
            mEdtPort = (EditText) viewServerSet.findViewById(R.id.portText);
            mEdtVirtual = (EditText) viewServerSet.findViewById(R.id.virtualtext);
            TextView cancelView = (TextView) viewServerSet.findViewById(R.id.cancleButton);
            TextView completeView = (TextView) viewServerSet.findViewById(R.id.completeButton);

            preAddress = adsOperater.getBaseAddress();
            if (!TextUtils.isEmpty(preAddress)) {
                String[] arrays = preAddress.split("/");
                String addressPort = arrays[2];
                String[] addressIpPort = addressPort.split(":");
                mEdtIp.setText(addressIpPort[0]);
                mEdtPort.setText(addressIpPort[1]);
            }

            completeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirm runs validation; the dialog is dismissed inside dealVerifyEvent only
                    // after the IP and port pass.
                    dealVerifyEvent();
                }
            });

            cancelView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAlertDialogServerSet.dismiss();
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(viewServerSet);
            mAlertDialogServerSet = builder.create();
        }
        mAlertDialogServerSet.show();
    }

    /**
     * The IP only has to be non-empty, while the port must be a number from 1 to 65535 as accepted
     * by checkIpPort.
     */
    private void dealVerifyEvent() {
        String ip = mEdtIp.getText().toString().trim();
        String port = mEdtPort.getText().toString().trim();
        String virtual = mEdtVirtual.getText().toString().trim();
        if (TextUtils.isEmpty(ip)) {
            toast(R.string.serverset_IPIsNull);
            return;
        }
        if (TextUtils.isEmpty(port)) {
            toast(R.string.serverset_portIsNull);
            return;
        } else if (!checkIpPort(port)) {
            toast(R.string.serverset_portType_error);
            return;
        }
        // The dialog closes before the address is built, so an unchanged address or a failed
        // server check also leaves it closed.
        mAlertDialogServerSet.dismiss();
        String address = "http://" + ip + ":" + port + "/";
        if (!TextUtils.isEmpty(virtual)) {
            address += (virtual + "/");
        } else {
            address += virtual;
        }
        // Comparing with preAddress avoids a network check when the same server is entered again.
        if (address.equals(preAddress)) {
            toast(R.string.serverset_serverNotChange);
            return;
        }

        verifyFromNet(address);

    }

    /**
     * 从网络校验服务器地址
     *
     * @param address 输入的地址
     */
    private void verifyFromNet(final String address) {
        if (proDialog == null) {
            proDialog = ProDialog.show(OriginLoginActivity.this);
        } else {
            proDialog.show();
        }
        // A running check is cancelled with interruption; a cancelled AsyncTask does not receive
        // onPostExecute, so only the newest address can be saved.
        if (mTaskVerify != null) {
            mTaskVerify.cancel(true);
        }
        // 异步任务验证服务器是否连通
        mTaskVerify = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // TIME_OUT (6000) is passed as the timeout; the result is matched against -2, -1,
                // 0 and 1 below, and any other value is ignored.
                return mOperate.addressCheck(address, TIME_OUT);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                switch (result) {
                    case -2:
                        toast(R.string.network_timeout);
                        break;
                    case -1:
                        toast(R.string.network_no_network);
                        break;
                    case 0:
                        toast(R.string.serverset_fail);
                        break;
                    case 1:
                        toast(R.string.serverset_right);
                        // On success the address is written to the file through adsOperater and
                        // also set on the in-memory FileManager, so the next login uses it without
                        // rereading; preAddress is updated so entering it again is reported as
                        // unchanged.
                        try {
                            // 保存服务器地址
                            adsOperater.writeAddress(address);
                            FileManager.getInstence().setAddress(address);
                            preAddress = address;
                            LogUtil.e(TAG, "执行writeaddress操作后服务器地址为="
                                    + adsOperater.getBaseAddress());
                        } catch (PackageManager.NameNotFoundException e) {
                            // Because writeAddress comes first, either exception skips the
                            // in-memory update; a NameNotFoundException is only printed, while an
                            // IOException also toasts a write failure.
                            e.printStackTrace();
                        } catch (IOException e) {
                            toast(R.string.serverset_write_fail);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mTaskVerify.execute();
    }

    /**
     * 正则表达式，判断端口是否符合规则
     *
     * @param checkText 要判断的文本
     */
    private boolean checkIpPort(String checkText) {
        // The alternatives cover 1–9999, 10000–59999, 60000–64999, 65000–65499, 65500–65529 and
        // 65530–65535. Pattern.matches needs the whole text to match, so "0", "08080" and "65536"
        // fail while "8080" and "65535" pass.
        String regexNum = "([1-9]\\d{0,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        if (Pattern.matches(regexNum, checkText)) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Each of the two registered ids leads to exactly one action.
        if (v.getId() == R.id.btn_login_sdk_originlogin_login) {
            dealLoginEvent();
        }

        // 返回，退出页面
        if (v.getId() == R.id.tv_login_sdk_originlogin_back) {
            exit();
        }
    }


    /**
     * Toasts use the application context, so they still show after this activity finishes.
     */
    private void toast(int id) {
        ToastUtil.show(getApplicationContext(), id, Toast.LENGTH_SHORT);
    }

    private void toast(String content) {
        ToastUtil.show(getApplicationContext(), content, Toast.LENGTH_SHORT);
    }

    /**
     * 获取用户账号信息
     */
    private void generateUserinfo() {
        new AsyncTask<String, Void, String>() {

            // Set on the worker thread and read in onPostExecute, so the timeout toast can appear
            // even when the result is null.
            private boolean timedOut;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (proDialog == null) {
                    proDialog = ProDialog.show(OriginLoginActivity.this);
                } else {
                    proDialog.show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Same lazy read of the address file as in the login task.
                if (readFlag == 0) {
                    // 没有读取过文件，则进行读取
                    readFlag = mFileManager.read();
                }
                String baseAddress = mFileManager.getAddress();
                // 获取用户信息的请求地址
                String arRight = null;
                if (TextUtils.isEmpty(baseAddress)) {
                    return null;
                }
                if (!TextUtils.isEmpty(baseAddress)) {
                    netUtil.getNetworkState(context);
                    // The URL joins the base address, a fixed handler path, the parameters from
                    // changeParams for "GetUserInfo" with sysType "000", and the token held in
                    // CurrentUser.Token.
                    arRight = baseAddress + "UserMgr/Login/API/Login.ashx"
                            + netUtil.changeParams("GetUserInfo", new String[]{sysType}) + "&token=" + CurrentUser.Token;
                    JSONObject jsonData = null;

                    // A socket timeout leaves jsonData null and sets timedOut instead of failing
                    // the task.
                    try {
                        jsonData = netUtil.get(arRight, TIME_OUT);
                    } catch (SocketTimeoutException e) {
                        timedOut = true;
                    }

                    int error;
                    try {
                        if (jsonData != null) {
                            // Only an "error" value of 0 returns the "data" object as a JSON
                            // string; any other value, a missing field or a JSONException yields
                            // null.
                            error = jsonData.getInt("error");
                            if (error == 0) {
                                // 获取json中的data数据
                                JSONObject data = jsonData.getJSONObject("data");
                                // 获取用户信息
                                String modUserinfo = data.toString();
                                return modUserinfo;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // On a null or empty result the activity stays open, and the only message is the
                // timeout toast when timedOut was set.
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }

                if (timedOut) {
                    toast(R.string.network_timeout);
                }

                if (!TextUtils.isEmpty(result)) {
                    // The user-info JSON goes into the intent built by AuthorityUtil and is
                    // returned with result code 3.
                    Intent intent = mAuthorityUtil.generateIntent("110000", result);
                    OriginLoginActivity.this.setResult(RESULT_CODE_OK, intent);
                    OriginLoginActivity.this.finish();
                }
            }

        }.execute();
    }

    /**
     * 点击，按下返回键时，取消登录
     */
    @Override
    public void onBackPressed() {
        // The back key is handled like the back link, returning cancel info instead of simply
        // finishing.
        exit();
    }

    /**
     * 退出
     */
    private void exit() {
        // The cancel JSON from AuthorityUtil is put under the "result" extra and returned with
        // result code 1.
        String json = mAuthorityUtil.generateCancelInfo();
        // 执行返回操作
        Intent mIntent = new Intent();
        mIntent.putExtra("result", json);
        OriginLoginActivity.this.setResult(RESULT_CODE_CANCEL, mIntent);
        OriginLoginActivity.this.finish();
    }
}
