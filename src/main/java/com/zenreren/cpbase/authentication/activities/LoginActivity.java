/*
 * Runs the login screen. It reads its settings from manifest meta-data, lets the user set a server
 * address, checks the typed account and password, and logs in through LoginOperate in a background
 * task. That task returns a "code:token" reply, and the code picks either a toast or the success
 * path. QQ, Weibo and WeChat sign-in each collect an open id and pass it to the same thirdLogin
 * call, which can hand off to LoginThirdActivity for binding. FileManager and AddressOperater hold
 * the shared server address and saved credentials, and one ProDialog is shared by every network
 * task. A storage permission check runs before the server dialog or a login, and granttype records
 * which of the two to resume.
 */
package com.zenreren.cpbase.authentication.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.PermissionUtils;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login button, server link, find-password link, captcha view,
 * background, delete icon and the three third-party rows wired in init; onClick dispatches on the
 * view id.
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra read in onCreate. When true, the exit link is shown, and both that link and the
     * back key run TokenManager's exit callback before finishing.
     */
    public static final String FLAG_BACK = "flagBack";

    // 【标记】 账户输入框
    private EditText mEdtAccount;
    // 【标记】 密码输入框
    private EditText mEdtPassword;
    // 【标记】 登录按钮
    private TextView btnLogin;
    //删除用户名按钮
    private ImageView mAccountDelete;
    // 【标记】 外置设置服务器地址余端口号对话框
    private AlertDialog mAlertDialogServerSet;
    // 【标记】 设置服务器地址对话框中的ip地址输入框
    private EditText mEdtIp;
    // 【标记】 设置服务器地址对话框中的端口号输入框
    private EditText mEdtPort;
    /**
     * Optional path segment of the server address. dealVerifyEvent appends it after the port,
     * followed by a slash.
     */
    private EditText mEdtVirtual;
    // 【标记】 设置服务器地址后需要进行该标记赋值
    private AddressOperater adsOperater;

    private TextView tvFindText;
    /**
     * Performs the password login, third-party login and address check calls. It is created in
     * onCreate after init has run.
     */
    private LoginOperate mOperate;

    /**
     * Last server address the screen knows. dealVerifyEvent compares a newly built address against
     * it to reject an unchanged entry, and verifyFromNet replaces it after a successful check.
     */
    private String preAddress;
    /**
     * Kept so that onBackPressed and onDestroy can cancel a login that is still running.
     */
    private AsyncTask<Void, Void, String> mTaskLogin;
    /**
     * Kept so that starting a new address check cancels the previous one first.
     */
    private AsyncTask<Void, Void, Integer> mTaskVerify;

    private final String TAG = "LoginActivity";
    // 标记用户上一次登录的用户名称
    private String mPreAccount;
    // 验证码模块
    private LinearLayout llVerify;
    /**
     * Draws the captcha. getVertifyCode is read again each time the panel appears, the view is
     * tapped or a wrong code is entered.
     */
    private VerifyCodeView verifyView;
    /**
     * Captcha input. It is checked only while llVerify is visible.
     */
    private EditText edtTxtVerifyCode;
    /**
     * The code currently drawn by verifyView. It is compared with the typed code ignoring case.
     */
    private String verifyCode;
    /**
     * Request code for LoginThirdActivity. onActivityResult also passes its result to the Tencent
     * SDK.
     */
    private static final int REQUEST_THIRD = 100;
    /**
     * Request code for FindPwdActivity. Its result carries the account name under the extra
     * "flag".
     */
    private static final int REQUEST_FIND = 101;
    // 标记登录失败的次数
    private int failCount = 0;

    // 标记是否使能了获取密码验证功能
    private boolean findPwdFlag = false;
    // 验证是否正在执行
    private boolean isFinding = false;
    // 标记第三方登录是否可以使用
    private boolean thirdFlag = false;
    // 第三方登陆是否正在读取
    private boolean isThirding = false;
    /**
     * 肯定要保存数据的类
     */
    private FileManager mFileManager;
    /**
     * FileManager read state. Zero makes each network path call read() first, and 1 lets onResume
     * log in automatically with the saved account and password.
     */
    private int readFlag;
    /**
     * Makes onResume and the first failed networked login fetch the third-party and find-password
     * settings only once between them.
     */
    private boolean isFirstLogin = true;

    private LinearLayout llQQ;
    private LinearLayout llWechat;
    private LinearLayout llWeibo;
    private LinearLayout ll_include_third;
    private LinearLayout llThird;
    private LinearLayout ll_pwdFindText;
    /**
     * Copy of the FLAG_BACK extra taken in onCreate.
     */
    private boolean backFlag = false;
    private TextView tv_authentication_left_exit;
    /**
     * Digits-only QQ app id from meta-data. When it is empty, the QQ row shows a configuration
     * toast instead of starting QQ login.
     */
    private String QQ_APPID = "";
    /**
     * Weibo app key from meta-data, with every non-digit removed. It must be non-empty together
     * with the redirect URL before Weibo login starts.
     */
    private String WEIBO_APPKEY = "";

    /**
     * Redirect URL passed to the Weibo AuthInfo together with the app key and scope.
     */
    private String WEIBO_REDIRECT_URL = "";
    /**
     * WeChat app id from meta-data. It is used to create and register the IWXAPI in
     * dealWeiXinLogin.
     */
    private String WEIXIN_APPID = "";
    /**
     * Fully qualified class name of the activity started after a successful login when no
     * TokenManager login callback is registered. When it is empty, success only shows a toast and
     * finishes.
     */
    private String Mainclassname = "";
    /**
     * Title shown in init when it is non-empty; otherwise the layout's own title stays.
     */
    private String MainTitle = "";// 登录页面的标题

    /**
     * Scope list passed to the Weibo AuthInfo. It is a non-empty constant, so the empty check in
     * onClick never trips on it.
     */
    private final String WEIBO_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";


    /**
     * Set false by a no-network or timeout login result and by every address check except a
     * successful one. While it is false, onResume skips both the automatic login and the settings
     * fetches.
     */
    private boolean isNetWorked = true;
    /**
     * onResume attempts the automatic login only while this is false.
     */
    private boolean isOnLine = false;

    /** 软键盘高度修复相关的变量 */
    private ScrollView sv_authentication_content;
    /**
     * Layout params of the scroll view. The global layout listener sets their height to the usable
     * height while the keyboard is up, and back to the root height when it is down.
     */
    private ViewGroup.LayoutParams vlp;
    /**
     * Usable height seen on the previous layout pass. The listener resizes the scroll view only
     * when this value changes, which avoids a requestLayout loop.
     */
    private int visibleHeightPrevious = 0;
    /**
     * True while the height gap suggests the soft keyboard is shown. It forces the auto-scroll on
     * each layout pass.
     */
    private boolean isSoftKeyBoardVisible = false;
    /**
     * Visible window frame, refilled on every layout pass and used for the scroll offset.
     */
    private Rect rect;
    /**
     * Height in pixels of the captcha row, set from 65dp in onCreate. It is added to the scroll
     * offset on the pass right after that row appears.
     */
    private int ll_verifycode_hei = 0;
    /**
     * Set when the captcha row is revealed. The scroll listener uses it once and then clears it.
     */
    private boolean isShowVerifyCode = false;
    /**
     * Meta-data switch, default true. When false, getThirdInfo hides the third-party area and
     * makes no request.
     */
    private boolean isShowThirdLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a separate layout. The same check later narrows the server dialog to three
        // fifths of the screen width.
        if (isTabletDevice(this)) {
            initContentView(R.layout.activity_authentication_login_flat);
        } else {
            initContentView(R.layout.activity_authentication_login);
        }
        // Find-password container. isFindPwdCanUse toggles it together with tvFindText once the
        // server answers.
        ll_pwdFindText = (LinearLayout) findViewById(R.id.ll_pwdFindText);
        tv_authentication_left_exit = (TextView) findViewById(R.id.tv_authentication_left_exit);
        // The meta-data has to be read before init, because init puts MainTitle on the title view.
        getDataFromConfig();
        Intent intent = getIntent();
        backFlag = intent.getBooleanExtra(FLAG_BACK, false);
        if (backFlag) {
            tv_authentication_left_exit.setVisibility(View.VISIBLE);
            tv_authentication_left_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit callback runs at most once: it is cleared right after being called,
                    // so onBackPressed will not call it again.
                    if (TokenManager.getInstance().getExitBack() != null) {
                        TokenManager.getInstance().getExitBack().exit();
                        TokenManager.getInstance().setExitBack(null);
                    }
                    finish();
                }
            });
        } else {
            tv_authentication_left_exit.setVisibility(View.INVISIBLE);
        }
        rect = new Rect();
        // init creates adsOperater and finds the scroll view and login button, so it must run
        // before the scroll fix and the address check below.
        init();
        // At density 2.0, 65dp gives (int)(130 + 0.5) = 130 px.
        ll_verifycode_hei = dip2px(this, 65);
        // Adds a layout listener that resizes and scrolls the content when the keyboard opens.
        recomputeAndAutoScroll(sv_authentication_content, btnLogin);
        mOperate = new LoginOperate(this);
        // 网络连接类
        netUtil = new LoginNetUtil();
        thirdMap = new HashMap<String, String>();
        // FileManager is a shared singleton; the same instance holds the address and credentials
        // for every task in this screen.
        mFileManager = FileManager.getInstence();
        // If the state is still unread (0), read() is called now and its return value replaces
        // readFlag.
        readFlag = mFileManager.getReadState();
        if (mFileManager.getReadState() == 0) {
            readFlag = mFileManager.read();
        }
        // With no saved server address, the server dialog opens right away, after the storage
        // permission check (granttype 1).
        if (TextUtils.isEmpty(adsOperater.getBaseAddress())) {
            granttype = 1;
            checkPermission();
        }
        // Pre-fills the last saved account and puts the cursor at its end.
        String account = mFileManager.getAccount();
        mEdtAccount.setText(account);
        mEdtAccount.setSelection(mEdtAccount.getText().toString().length());
    }

    /**
     * 请求权限
     */
    private void checkPermission() {
        // If the permission is already held, the action recorded in granttype runs at once and
        // granttype goes back to -1. Otherwise an explanation dialog leads to a request with code
        // 2, or, once the user has chosen not to be asked again, a request with code 3 is made
        // directly; onRequestPermissionsResult resumes from there.
        PermissionUtils.checkPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if (granttype == 1) {
                    showServerSetDialog();
                }
                if (granttype == 2) {
                    dealLoginEvent();

                }
                granttype = -1;
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showExplainDialog(LoginActivity.this, permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
                PermissionUtils.requestPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            }
        });
    }


    /**
     * The message and title are fixed. The positive button runs requestListener, which in
     * checkPermission requests the storage permission again with code 2.
     */
    private void showExplainDialog(Context mContext, final String[] permsion, final DialogInterface.OnClickListener requestListener) {
        new AlertDialog.Builder(mContext).setTitle("申请权限")
                .setMessage("我们需要存储空间权限")
                .setPositiveButton("确定", requestListener).show();
    }

    /**
     * 引导用户到对应权限的设置界面，需要实现
     *
     * @param mContext mContext 可以用来引导用户到对应权限的设置界面
     */
    private void showToAppSettingDialog(final Context mContext) {
        // Reached only when request code 3 is denied. The positive button sends the user to the
        // app's system settings page through PermissionUtils.toAppSetting, and cancel simply
        // closes.
        new AlertDialog.Builder(mContext).setTitle("需要权限").setMessage("我们需要存储权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的存储权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Codes 2 and 3 match the two requestPermission calls in checkPermission. Both resume the
        // granttype action on success and reset it to -1, but a denial under code 3 offers the
        // settings page instead of a toast.
        switch (requestCode) {
            //如果程序支持多个权限的申请，requestCode应该设计为不同的常量字段
            case 2:
                //grantResult[0]是对应第一个申请的权限的结果,grantResults长度就是requestPermissions中参数permissions的长度
                //PERMISSION_GRANTED表示同意授权，PERMISSION_DENIEN表示拒绝授权
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    if (granttype == 1) {
                        showServerSetDialog();
                    }
                    if (granttype == 2) {
                        dealLoginEvent();
                    }
                    granttype = -1;
                } else {
                    ToastUtil.show(getApplication(), "授权失败，请重试", Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    if (granttype == 1) {
                        showServerSetDialog();
                    }
                    if (granttype == 2) {
                        dealLoginEvent();
                    }
                    granttype = -1;
                } else {
                    showToAppSettingDialog(LoginActivity.this);
                }
                break;

            default:
                break;
        }
    }

    //权限申请处理标记
    //1=地址,2=登录
    private int granttype = -1;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        Log.e("Login", "登录页面resume");

        super.onResume();
        boolean isLoginSuccess = false;
        // A readable saved state with a non-empty saved account and password starts a login at
        // once. The stored password goes to loginFromNet unchanged, while a typed one is first
        // passed through EncryptUtil.reverseMD5 in dealLoginEvent.
        if (readFlag == 1 && !isOnLine) {
            String account = mFileManager.getAccount();
            String password = mFileManager.getPassword();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && isNetWorked) {
                loginFromNet(account, password);
                isLoginSuccess = true;
            }
        }
        // When no automatic login started and the network is considered up, the first resume
        // fetches the third-party and find-password settings. After that, isFirstLogin stops any
        // repeat.
        if (!isLoginSuccess && isNetWorked) {
            if (isFirstLogin) {
                getThirdInfo();
                isFindPwdCanUse();
            }
            isFirstLogin = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SourceType 1 marks the WeChat sign-in result. Its open id, nickname and avatar extras go
        // to thirdLogin as open type "4".
        if (intent.getIntExtra("SourceType", -1) == 1) {
            // 获取微信登录信息
            Bundle data = intent.getExtras();
            if (data != null) {
                getThirdInfo();
                // 直接通过微信第三方登录
                thirdLogin(data.getString("WEIXIN_OPENID"), "4", data.getString("WEIXIN_NICKNAME"), data.getString("WEIXIN_HEADURL"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the input method's reference to this window before it is torn down.
        LoginActivity.releaseInputMethodManagerFocus(this);
        Log.e("Login", "登录页面被销毁。");
        // Both dialogs are cancelled before super.onDestroy so they do not outlive the window. The
        // login task is cancelled with interrupt, so AsyncTask skips its onPostExecute and does
        // not touch the finished views.
        if (proDialog != null) {
            proDialog.cancel();
        }
        if (mAlertDialogServerSet != null) {
            mAlertDialogServerSet.cancel();
        }
        super.onDestroy();
        if (mTaskLogin != null) {
            mTaskLogin.cancel(true);
            mTaskLogin = null;
        }
    }

    /**
     * qq登录后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the binding screen and the two other codes are handed to
        // Tencent.onActivityResultData, which delivers QQ login results to loginListener. A true
        // flagResult from the binding screen retries thirdLogin with the returned open id and
        // platform type.
        if ((requestCode == REQUEST_THIRD && data != null) || (requestCode == 11101 && data != null) || (requestCode == 10102 && data != null)) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    loginListener);
            boolean flagResult = data.getBooleanExtra("flagResult", false);
            if (flagResult) {
                String openId = data.getStringExtra("openId");
                String openType = data.getStringExtra("platType");
                thirdLogin(openId, openType, null, null);
            }
        } else if (requestCode == REQUEST_FIND && data != null) {
            String account = data.getStringExtra("flag");
            if (!TextUtils.isEmpty(account)) {
                mEdtAccount.setText(account);
                mEdtAccount.setSelection(mEdtAccount.getText().toString().length());
            }
        }
        // Once Weibo authorize has run, every activity result is also forwarded to the SSO handler
        // so that it can complete the authorisation.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        FileManager.getInstence();
        // Retries whichever settings fetch has not yet completed with a parsed answer.
        if (!thirdFlag) {
            getThirdInfo();
        }
        if (!findPwdFlag) {
            isFindPwdCanUse();
        }
    }

    public void onBackPressed() {
        // While the progress dialog is up, back cancels the login and the dialog instead of
        // leaving the screen.
        if (proDialog != null && proDialog.isShowing()) {
            if (mTaskLogin != null) {
                mTaskLogin.cancel(true);
            }
            proDialog.cancel();
        } else {
            // Leaving the screen runs the registered exit callback once and clears it.
            if (TokenManager.getInstance().getExitBack() != null) {
                TokenManager.getInstance().getExitBack().exit();
                TokenManager.getInstance().setExitBack(null);
            }
            super.onBackPressed();
        }
    }

    /**
     * 控件初始化
     */
    private void init() {
        TextView tv_autentition_title = (TextView) findViewById(R.id.tv_authentication_MainPagetitle);
        if (!TextUtils.isEmpty(MainTitle)) {
            tv_autentition_title.setText(MainTitle);
        }
        mEdtAccount = (EditText) findViewById(R.id.userNameText);
        mEdtPassword = (EditText) findViewById(R.id.passwordText);
        sv_authentication_content = (ScrollView) findViewById(R.id.sv_authentication_content);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        // The server link opens the address dialog, after the permission check.
        findViewById(R.id.serverText).setOnClickListener(this);

        mAccountDelete = (ImageView) findViewById(R.id.iv_activity_authentication_login_delete);
        // The clear-account icon starts hidden; the TextWatcher below shows it whenever the
        // account field has text.
        mAccountDelete.setVisibility(View.GONE);
        mAccountDelete.setOnClickListener(this);

        tvFindText = (TextView) findViewById(R.id.pwdFindText);
        tvFindText.setOnClickListener(this);

        /** 验证码获取部分和验证码部分的变量 */
        llVerify = (LinearLayout) findViewById(R.id.ll_authentication__dialog_Verify);
        verifyView = (VerifyCodeView) findViewById(R.id.verifyView__authentication);
        edtTxtVerifyCode = (EditText) findViewById(R.id.edtTxtVerifyCode);
        verifyView.setOnClickListener(this);

        // Tapping the background container hides the soft keyboard.
        findViewById(R.id.linearlayout_authentication).setOnClickListener(this);

        /** 第三方登录部分的变量 */
        llThird = (LinearLayout) findViewById(R.id.ll_authentication_Third);
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        llWechat = (LinearLayout) findViewById(R.id.llWechat);
        llWeibo = (LinearLayout) findViewById(R.id.llWeibo);
        ll_include_third = (LinearLayout) findViewById(R.id.ll_include_third);

        llQQ.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llWeibo.setOnClickListener(this);

        // adsOperater is created here and is needed by onCreate's address check and by
        // dealLoginEvent. preAddress is seeded from it so that an unchanged entry can be detected.
        adsOperater = new AddressOperater(this);
        preAddress = adsOperater.getBaseAddress();
        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText calls, so the icon
                // tracks text set by onCreate, onActivityResult and resetLocalAuthenFile.
                if (TextUtils.isEmpty(mEdtAccount.getText())) {
                    mAccountDelete.setVisibility(View.GONE);
                } else {
                    mAccountDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Login and server set granttype before checkPermission, so the right action resumes once
        // storage permission is granted.
        int id = v.getId();
        if (id == R.id.btnLogin) {
            granttype = 2;
            checkPermission();
        } else if (id == R.id.serverText) {
            granttype = 1;
            checkPermission();
        } else if (id == R.id.pwdFindText) {
            startActivityForResult(new Intent(this, FindPwdActivity.class), REQUEST_FIND);
        } else if (id == R.id.verifyView__authentication) {
            // Tapping the captcha image redraws it, and the new code replaces verifyCode.
            verifyCode = verifyView.getVertifyCode();
        } else if (id == R.id.linearlayout_authentication) {
            hideKeyboard();
        } else if (id == R.id.llQQ) {
            // Each third-party row first checks that its manifest settings are present; otherwise
            // it shows the same configuration toast.
            if (TextUtils.isEmpty(QQ_APPID)) {
                toast(R.string.login_third_uncorrentinfo);
            } else {
                QQThirdLogin();
            }
        } else if (id == R.id.llWeibo) {
            if (TextUtils.isEmpty(WEIBO_APPKEY) || TextUtils.isEmpty(WEIBO_SCOPE) || TextUtils.isEmpty(WEIBO_REDIRECT_URL)) {
                toast(R.string.login_third_uncorrentinfo);
            } else {
                WeiboThirdLogin();
            }
        } else if (id == R.id.llWechat) {
            if (TextUtils.isEmpty(WEIXIN_APPID)) {
                toast(R.string.login_third_uncorrentinfo);
            } else {
                dealWeiXinLogin();
            }
        } else if (id == R.id.iv_activity_authentication_login_delete) {
            // Clearing the account also hides the delete icon through afterTextChanged.
            mEdtAccount.setText("");
        }
    }

    /**
     *  修复软键盘高度问题的代码
     *  beginScroll 是需要被自动滚动的控件
     *  rootView 是最终用于计算高度的根控件，一般为ScrollView
     */
    public void recomputeAndAutoScroll(final ScrollView rootView, final View beginScroll) {
        // Does nothing if either view is missing. Otherwise the listener fires on every global
        // layout pass, so the steps below must be cheap and must not resize the view unless the
        // height has changed.
        if (rootView == null || beginScroll == null) return;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                int usableHeightNow = computeUsableHeight(rootView);
                int[] loc = new int[2];
                if (usableHeightNow != visibleHeightPrevious) {
                    //获取可视区域高度
                    int rootViewHeight = rootView.getRootView().getHeight();
                    // Example: root height 1920 and usable height 1100 give a gap of 820, which is
                    // above 1920/4 = 480. The keyboard counts as shown and the scroll view shrinks
                    // to 1100. A gap of 300 would restore it to 1920.
                    int heightDifference = rootViewHeight - usableHeightNow;
                    //说明键盘是弹出状态,控件重绘以适应屏幕高度
                    if (heightDifference > (rootViewHeight / 4)) {
                        isSoftKeyBoardVisible = true;
                        vlp.height = usableHeightNow;
                    } else {
                        //说明键盘是隐藏状态，控件重新绘制至原始高度
                        isSoftKeyBoardVisible = false;
                        vlp.height = rootViewHeight;
                    }
                    rootView.requestLayout();
                    visibleHeightPrevious = usableHeightNow;
                }
                // The button's on-screen top is compared with the visible frame's bottom;
                // scrolling happens while the keyboard is up or whenever the button sits below the
                // frame.
                beginScroll.getLocationOnScreen(loc);
                //控件滚动，loc[1]为上方坐标
                if (isSoftKeyBoardVisible || loc[1] > rect.bottom) {
                    //当有验证码登录框弹出现可时，将滚动条往上移一些
                    if (isShowVerifyCode) {
                        // Example: button top 1500, frame bottom 1100, button height 120, frame
                        // top 60 give 1500 - 1100 + 120 + 60 + 50 = 630. With the captcha row just
                        // shown, 130 more makes 760.
                        rootView.smoothScrollTo(0, loc[1] - rect.bottom + beginScroll.getHeight() + rect.top + 50 + ll_verifycode_hei);
                        isShowVerifyCode = false;
                    } else {
                        rootView.smoothScrollTo(0, loc[1] - rect.bottom + beginScroll.getHeight() + rect.top + 50);
                    }
                }
            }
        });
        // The params are taken after the listener is added but before any layout pass has run, so
        // vlp is set by the time the listener first reads it.
        vlp = rootView.getLayoutParams();
    }

    /**
     * The status bar height is taken from the top of the decor view's visible frame. On KitKat and
     * newer it is added back to the view's frame height. Example: frame 60..1100 with a 60 px
     * status bar gives 1100; on older versions it gives 1040.
     */
    private int computeUsableHeight(View view) {
        //计算出可用的内容区域
        Rect r = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int useRectHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            useRectHeight = (rect.bottom - rect.top + statusBarHeight);
        } else {
            useRectHeight = (rect.bottom - rect.top);
        }
        return useRectHeight;
    }

    /**
     * Static, so that the static initOpenidAndToken and ready can reach it. QQThirdLogin replaces
     * it on each tap, and it is null until the first QQ attempt.
     */
    private static Tencent mTencent;
    private UserInfo mInfo;

    /**
     * Receives the QQ profile JSON. The nickname and small avatar URL go to thirdLogin as open
     * type "1" with the session's open id. If a key is missing, JSONException is thrown and only a
     * stack trace is printed.
     */
    private class UserInfoIUIListener implements IUiListener {

        @Override
        public void onCancel() {
            toast("您取消了QQ登录");
        }

        @Override
        public void onComplete(Object arg0) {

            JSONObject jsonObject = (JSONObject) arg0;
            try {
                String nikeName = jsonObject.getString("nickname");
                String headUrl = jsonObject.getString("figureurl_qq_1");
                String headUrlbig = jsonObject.getString("figureurl");
                Log.i(TAG, "nickname=" + nikeName + "qqic=" + headUrl + "qqzone30" + headUrlbig);
                thirdLogin(mTencent.getOpenId(), "1", nikeName, headUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError arg0) {
            toast("QQ登录授权错误！");
        }

    }

    /**
     * Once QQ login completes with a non-empty response, the token and open id are stored on
     * mTencent before the profile is requested, because ready and UserInfo depend on them.
     */
    private IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            LoginActivity.this.getQQUserInfo();
        }
    };

    private void QQThirdLogin() {
        // Builds a fresh Tencent instance from QQ_APPID and starts login with the "all" scope. The
        // result arrives through onActivityResult and loginListener.
        mTencent = Tencent.createInstance(QQ_APPID, getApplicationContext());
        mTencent.login(LoginActivity.this, "all", loginListener);
    }

    private void getQQUserInfo() {
        // The profile is fetched only when ready confirms a valid session with an open id;
        // otherwise ready shows its own toast.
        if (ready(LoginActivity.this)) {
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(new UserInfoIUIListener());
        }
    }


    /**
     * The token and open id are set only when all three fields are non-empty. A missing key, or
     * any other exception, is caught and ignored, which leaves the session unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Returns false without a toast when no Tencent instance exists yet. Returns false with a
     * toast when the session is invalid or has no open id.
     */
    public static boolean ready(Context context) {
        if (mTencent == null)
            return false;
        boolean ready = mTencent.isSessionValid()
                && mTencent.getQQToken().getOpenId() != null;
        if (!ready)
            Toast.makeText(context, "login and get openId first, please!",
                    Toast.LENGTH_SHORT).show();
        return ready;
    }

    /**
     * Base QQ listener. It drops null or empty JSON responses, logs the rest and passes them to
     * the doComplete hook. Cancel and error are ignored here.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }

            JSONObject jsonResponse = (JSONObject) response;
            // The cast would throw for a response that is not a JSONObject; an empty object ends
            // the callback quietly.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }

            LogUtil.e("LoginActivity", response);

            doComplete((JSONObject) response);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError e) {

        }

        protected void doComplete(JSONObject values) {

        }
    }

    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;

    /**
     * Registers the Weibo SDK with the key, redirect URL and scope, then starts authorisation.
     * mSsoHandler is kept so that onActivityResult can forward the result to it.
     */
    private void WeiboThirdLogin() {
        mAuthInfo = new AuthInfo(LoginActivity.this, WEIBO_APPKEY,
                WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        WbSdk.install(LoginActivity.this, mAuthInfo);
        mSsoHandler = new SsoHandler(LoginActivity.this);
        mSsoHandler.authorize(authorizeListener);
    }

    /**
     * On a valid session with a non-empty uid and token, the user profile is fetched through
     * dealWeiboLogin. Every other outcome shows a retry toast.
     */
    private WbAuthListener authorizeListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            mAccessToken = token;
            Log.e("SlideThirdActivity", "cause by:" + mAccessToken.toString());
            if (mAccessToken.isSessionValid()) {
                String uid = mAccessToken.getUid();
                String accessToken = mAccessToken.getToken();
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)) {
                    dealWeiboLogin(accessToken, uid);
                } else {
                    ToastUtil.show(getApplication(), "获取授权信息失败请重试", Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(getApplication(), "授权失败请重试", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void cancel() {
            ToastUtil.show(getApplication(), "您取消了授权", Toast.LENGTH_SHORT);
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtil.show(getApplication(), "授权失败请重试", Toast.LENGTH_SHORT);
        }
    };

    /**
     * 使用uid解析用户个人信息
     */
    private void dealWeiboLogin(String access, final String uid) {
        // The token and uid become query parameters through netUtil.changeParams, and the profile
        // is fetched with a 4000 ms timeout. A timeout returns null, which onPostExecute reports
        // with a toast.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", access);
        map.put("uid", uid);
        final String url = "https://api.weibo.com/2/users/show.json";
        final String param = netUtil.changeParams(map);
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... arg0) {
                try {
                    return netUtil.get((url + param).trim(), 4000);
                } catch (SocketTimeoutException e) {
                    Log.e("LoginActivity", "LoginActivity请求网络失败");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                if (jsonObject == null) {
                    ToastUtil.show(getApplicationContext(), "授权失败，请重试", Toast.LENGTH_SHORT);
                    return;
                }
                String phohoUrl = null;
                String name = null;
                try {
                    phohoUrl = jsonObject.getString("profile_image_url");
                    name = jsonObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "新浪微博授权失败，请重试", Toast.LENGTH_SHORT);
                    return;
                }
                // Both the screen name and avatar URL must be present before the Weibo uid is used
                // as the open id with type "2".
                if (TextUtils.isEmpty(phohoUrl) || TextUtils.isEmpty(name)) {
                    ToastUtil.show(getApplicationContext(), "授权失败，请重试", Toast.LENGTH_SHORT);
                    return;
                }
                thirdLogin(uid, "2", name, phohoUrl);
            }
        }.execute();
    }

    /**
     * 微信第三方登录
     */
    private void dealWeiXinLogin() {
        // Requires the WeChat client to be installed. The authorisation request is sent through
        // IWXAPI, and the answer is handled later in onNewIntent.
        if (!checkWeixinClient()) {
            toast("您尚未安装微信客户端，无法使用微信绑定功能");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APPID, true);
            api.registerApp(this.WEIXIN_APPID);
            // 执行第二步登陆 到微信
            final SendAuth.Req req = new SendAuth.Req();

            // Asks for the user-info scope and tags the request with a fixed state string.
            req.scope = "snsapi_userinfo";
            req.state = "zenreren_weixin_login";
            api.sendReq(req);
        }
    }

    /**
     * Lists every installed package and returns true at the first package name that equals the
     * WeChat package, ignoring case. In the worst case it walks the whole list.
     */
    private boolean checkWeixinClient() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        final List<PackageInfo> pinfo = packageManager
                .getInstalledPackages(0);// 获取所有已安装程序的包信息

        for (PackageInfo info : pinfo) {
            if (info.packageName.equalsIgnoreCase("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: empty account, empty password, account pattern, password pattern, saved
     * server address, then the captcha. Each failure shows a toast and stops; only the password
     * pattern check also counts toward the captcha rule.
     */
    private void dealLoginEvent() {
        String account = mEdtAccount.getText().toString().trim();
        String password = mEdtPassword.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            toast(R.string.login_input_accountIsNull);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.login_input_passwordIsNull);
            return;
        }
        if (!StringUtil.checkUserAccount(account)) {
            toast(R.string.login_input_account_pattern);
            return;
        }
        // A password that fails the local check counts as a failed attempt. Example: the third
        // such attempt reaches failCount 3, shows the captcha row and draws a new code.
        if (!StringUtil.checkUserPwd(password)) {
            toast(R.string.login_fail_password_error);
            failCount++;
            if (failCount >= 3) {
                llVerify.setVisibility(View.VISIBLE);
                isShowVerifyCode = true;
                verifyCode = verifyView.getVertifyCode();
            } else {
                isShowVerifyCode = false;
                llVerify.setVisibility(View.GONE);
            }
            return;
        }

        // The AddressOperater address is copied into FileManager because loginFromNet reads the
        // address from FileManager.
        String address = adsOperater.getBaseAddress();
        if (TextUtils.isEmpty(address)) {
            toast(R.string.serverset_server_not_set);
            return;
        }
        // 保存服务器地址
        mFileManager.setAddress(address);
        // 加密密码
        String decodePWd = EncryptUtil.reverseMD5(password);
        // A new account name resets the count. mPreAccount starts null, so the first attempt that
        // passes the local checks also resets any local failures counted before it.
        if (!account.equals(mPreAccount)) {
            failCount = 0;
            mPreAccount = account;
        }

        // With the captcha showing, an empty code stops the attempt. A wrong code draws a new one
        // and clears the field. A correct code clears the field and logs in.
        if (llVerify.getVisibility() == View.VISIBLE) {
            String vCode = edtTxtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(vCode)) {
                toast(R.string.login_verify_please_input);
                return;
            } else if (!verifyCode.equalsIgnoreCase(vCode)) {
                verifyCode = verifyView.getVertifyCode();
                edtTxtVerifyCode.setText("");
                toast(R.string.login_verify_error);
                return;
            }
            edtTxtVerifyCode.setText("");
            loginFromNet(account, decodePWd);

        } else {
            hideKeyboard();
            loginFromNet(account, decodePWd);
        }
    }


    /**
     * 从网络登录
     */
    private void loginFromNet(final String account, final String decodePWd) {
        // One ProDialog is created lazily and reused by every network task in the screen.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        mTaskLogin = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                /**
                 * 添加在网络任务之前
                 */
                if (readFlag == 0) {
                    // Reads the saved state on the background thread if it has not been read yet.
                    readFlag = mFileManager.read();
                }
                String address = mFileManager.getAddress();
                if (TextUtils.isEmpty(address)) {
                    // A missing address is reported in the same "code:token" form, so
                    // onPostExecute handles it as code -3.
                    return -3 + ":" + "null";
                }
                return mOperate.loginReWrite(address, account, decodePWd);
            }

            protected void onPostExecute(final String result) {
                super.onPostExecute(result);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                isNetWorked = true;
                // The reply is split on ":". Example: "3:null" gives code 3 with the token left as
                // "null", which shows the wrong-password toast. Any other token is decoded with
                // StringUtil.decode and appended to the failure text for codes 5 to 7.
                int stateCode = Integer.valueOf(result.split(":")[0]);
                String token = result.split(":")[1];
                Intent intent = new Intent();
                if (!token.equals("null")) {
                    token = StringUtil.decode(token);
                }
                switch (stateCode) {
                    case 1:
                        // A registered login callback takes priority over Mainclassname. It is
                        // called once and cleared, then the screen finishes.
                        if (TokenManager.getInstance().getLoginBack() != null) {
                            TokenManager.getInstance().getLoginBack().loginSuccess();
                            TokenManager.getInstance().setLoginBack(null);
                            finish();
                        } else {

                            if (!TextUtils.isEmpty(Mainclassname)) {
                                // The target activity receives ACCESS_PATTERN 3 and is started by
                                // class name in this package.
                                intent.putExtra("ACCESS_PATTERN", 3);
                                intent.setClassName(LoginActivity.this,
                                        Mainclassname);
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                toast("尚未配置登录成功的回调参数");
                                finish();
                            }
                        }
                        break;

                    case 2:
                        toast(R.string.login_fail_noaccount);
                        failCount++;
                        break;
                    case 3:
                        toast(R.string.login_fail_password_error);
                        failCount++;
                        break;
                    case 4:
                        toast(R.string.login_fail_login_other_location);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        toast(getResources().getString(R.string.login_failed)
                                + token);
                        break;
                    case 0:
                        toast(R.string.network_error_checkserver);
                        break;
                    case -1:
                        isNetWorked = false;
                        toast(R.string.network_no_network);
                        break;
                    case -2:
                        isNetWorked = false;
                        toast(R.string.network_timeout);
                        break;
                    case -3:
                        toast(R.string.serverset_server_not_set);
                        break;
                    case 95:
                    case 96:
                    case 90:
                        toast(R.string.lockerstate_exception);
                        break;
                    case 97:
                        toast(R.string.no_buy);
                        break;
                    case 98:
                        toast(R.string.lockerstate_overtime);
                        break;
                    case 99:
                        toast(R.string.unfind_lockerstate);
                        break;
                    case 100:
                        toast(R.string.online_full);
                        break;
                    default:
                        toast(R.string.login_failed);
                        break;
                }
                // After any server reply, three or more counted failures (codes 2 and 3 here, plus
                // local password failures) show the captcha and draw a fresh code. Fewer failures
                // hide it.
                if (failCount >= 3) {
                    llVerify.setVisibility(View.VISIBLE);
                    isShowVerifyCode = true;
                    verifyCode = verifyView.getVertifyCode();
                } else {
                    isShowVerifyCode = false;
                    llVerify.setVisibility(View.GONE);
                }
                // The first failed login that still reached the network also triggers the one-time
                // settings fetch.
                if (isFirstLogin && stateCode != 1 && isNetWorked) {
                    isFirstLogin = false;
                    getThirdInfo();
                    isFindPwdCanUse();
                }
            }
        };

        mTaskLogin.execute();
    }

    private void getDataFromConfig() {
        try {
            ApplicationInfo info = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws NullPointerException, which is caught below;
            // fields already assigned keep their values.
            Mainclassname = info.metaData.getString("loginSucess");
            MainTitle = info.metaData.getString("MainPageTitle");
            // 第三方登录信息
            QQ_APPID = info.metaData.getString("QQ_APPID", "").replaceAll(
                    "[^0-9]", "");
            Log.i("LoginActivity", "QQ_APPID:" + QQ_APPID);
            // As with QQ_APPID above, every non-digit is removed. Example: "k-12 34" becomes
            // "1234".
            WEIBO_APPKEY = info.metaData.getString("WEIBO_APPKEY", "").replaceAll(
                    "[^0-9]", "");
            WEIBO_REDIRECT_URL = String.valueOf(info.metaData
                    .getString("WEIBO_REDIRECT_URL"));
            WEIXIN_APPID = info.metaData.getString("WEIXIN_APPID");
            // 手动配置的第三方登录信息
            isShowThirdLogin = info.metaData.getBoolean("isShowThirdLogin", true);
            // isShowThirdLogin defaults to true when the key is absent.
            Log.e("LoginActivity", "cause by:" + "配置的第三方登录为" + isShowThirdLogin);
            LogUtil.e(TAG, "从清单文件中读取到数据:" + Mainclassname + " &" + MainTitle
                    + " &" + QQ_APPID + " & &" + WEIBO_REDIRECT_URL);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "从配置文件中读取主界面，标题 appid信息失败，请按说明文档正确配置信息!!!");
        } catch (NullPointerException e) {
            Log.e(TAG, "从配置文件中读取主界面，标题 appid信息失败,请按说明文档正确配置信息!!!");
        }
    }

    /**
     * Maps each open type string returned by GetOpenSetInfo to its raw SetInfo text. thirdLogin
     * sends the entry for the chosen type to the server, or null if that type was never returned.
     */
    private Map<String, String> thirdMap;
    /**
     * Created in onCreate and shared by getThirdInfo and dealWeiboLogin; isFindPwdCanUse builds
     * its own instance.
     */
    private LoginNetUtil netUtil;

    private void getThirdInfo() {
        // When third-party login is switched off in the manifest, the area is hidden and no
        // request is made.
        if (!isShowThirdLogin) {
            llThird.setVisibility(View.GONE);
            return;
        }
        llThird.setVisibility(View.VISIBLE);
        String basePath = mFileManager.getAddress();
        // Without a saved server address there is nothing to query, so the area stays visible with
        // its rows unchanged.
        if (TextUtils.isEmpty(basePath))
            return;
        // isThirding and isFinding together decide which of the two settings fetches closes the
        // shared progress dialog.
        isThirding = true;
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // 判断第三方登录操作
        String url = basePath + "UserMgr/Login/API/Login.ashx";
        String actionName = "GetOpenSetInfo";
        final String str = netUtil.changeParams(actionName, null);
        // BaseTask requests the given URL and calls onSuccess with the parsed JSON. onPostExecute
        // below runs after it.
        BaseTask getThirdTask = new BaseTask(netUtil, this, url + str) {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Error 0 means "data" holds one entry per open type; each OpenType key keeps
                    // the last SetInfo seen for it.
                    int status = result.getInt("error");
                    if (status == 0) {
                        JSONArray array = result.getJSONArray("data");
                        JSONObject object;
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            // 存储所有第三方登录的信息
                            thirdMap.put(object.getString("OpenType"),
                                    object.getString("SetInfo"));
                        }
                    }
                    // Each SetInfo is a comma-separated list whose fields are decrypted with the
                    // key "UserMgr_Login". Types 1, 2 and 4 reveal their login rows, and type 3 is
                    // only parsed.
                    if (thirdMap.containsKey("1")) // QQ登录
                    {
                        // 第三方登录
                        llThird.setVisibility(View.VISIBLE);
                        llQQ.setVisibility(View.VISIBLE);
                        ll_include_third.setVisibility(View.VISIBLE);
                        // 获取到QQ的AppId
                        // qq平台,AppId,AppKey
                        String QQonfig = thirdMap.get("1");
                        String[] QQConfigs = QQonfig.split(",");
                        Map<String, Object> qqConfigMap = new HashMap<String, Object>();
                        qqConfigMap.put("AppId",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        QQConfigs[0]));
                        qqConfigMap.put("AppKey",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        QQConfigs[1]));
                        qqConfigMap.put("AppId", "YOUR_QQ_APP_ID");
                        qqConfigMap.put("AppKey", "YOUR_QQ_APP_KEY");

                    }
                    // Weibo settings use fields 1, 2 and 3, so its SetInfo needs at least four
                    // comma-separated parts.
                    if (thirdMap.containsKey("2")) {
                        llThird.setVisibility(View.VISIBLE);
                        ll_include_third.setVisibility(View.VISIBLE);
                        llWeibo.setVisibility(View.VISIBLE);
                        String weiboConfig = thirdMap.get("2");
                        // 获取到微博的AppKey
                        // 微博平台,AppKey,Appsecret ,RedirectUrl
                        String[] configs = weiboConfig.split(",");
                        Map<String, Object> weiboConfigMap = new HashMap<String, Object>();

                        weiboConfigMap.put("AppKey",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        configs[1]));
                        weiboConfigMap.put("AppSecret",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        configs[2]));
                        weiboConfigMap.put("RedirectUrl",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        configs[3]));
                    }
                    // 类型3,AppId,ApiKey,SecretKey
                    if (thirdMap.containsKey("3")) {
                        String weixinConfig = thirdMap
                                .get("3");
                        String configs[] = weixinConfig.split(",");
                        Map<String, Object> weixinConfigMap = new HashMap<String, Object>();
                        weixinConfigMap.put("AppId",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        configs[0]));
                        weixinConfigMap.put("ApiKey",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        configs[1]));
                        weixinConfigMap.put("SecretKey",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        configs[2]));
                    }
                    // WeChat mobile settings use fields 0 and 2, leaving field 1 unread.
                    if (thirdMap.containsKey("4")) {
                        ll_include_third.setVisibility(View.VISIBLE);
                        llThird.setVisibility(View.VISIBLE);
                        llWechat.setVisibility(View.VISIBLE);
                        String weixinmobileConfig = thirdMap
                                .get("4");
                        // 微信移动应用,AppId,,AppSecret,,,,
                        String[] weixinConfigs = weixinmobileConfig
                                .split(",");
                        Map<String, Object> weixinmobileConfigMap = new HashMap<String, Object>();
                        weixinmobileConfigMap.put(
                                "AppId",
                                EncryptUtil.DecryptCode("UserMgr_Login",
                                        weixinConfigs[0]));
                        weixinmobileConfigMap
                                .put("AppSecret",
                                        EncryptUtil.DecryptCode("UserMgr_Login",
                                                weixinConfigs[2]));
                    }
                    // Set after parsing whether or not the error code was 0, so onActivityResult
                    // stops retrying as soon as any answer was parsed.
                    thirdFlag = true;
                } catch (JSONException e) {
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // Whichever of the two settings fetches finishes last closes the shared dialog.
                isThirding = false;
                if (!isFinding)
                    proDialog.cancel();
            }

        };
        getThirdTask.execute();

    }

    /**
     * 【功 能】 第三方登录
     */
    private void thirdLogin(final String openId, final String openType,
                            final String nick, final String photo) {
        // Shows the shared progress dialog for the third-party login request.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                /**
                 * 添加在网络任务之前
                 */
                if (readFlag == 0) {
                    readFlag = mFileManager.read();
                }
                String address = mFileManager.getAddress();
                if (TextUtils.isEmpty(address)) {
                    return -3 + ":" + "null";
                }
                // The server receives the open id, the platform type and that type's raw settings
                // string from thirdMap.
                return mOperate.loginThirdReWrite(address, openId, openType,
                        thirdMap.get(openType));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The reply uses the same "code:token" format as password login, including -3 when
                // no address is saved.
                proDialog.cancel();
                int stateCode = Integer.valueOf(result.split(":")[0]);
                String token = result.split(":")[1];
                if (!token.equals("null")) {
                    token = StringUtil.decode(token);
                }
                Intent intent = new Intent();
                switch (stateCode) {
                    case 1:
                        // Success follows the same order as password login: callback first, then
                        // Mainclassname, otherwise a toast and finish.
                        if (TokenManager.getInstance().getLoginBack() != null) {
                            TokenManager.getInstance().getLoginBack().loginSuccess();
                            TokenManager.getInstance().setLoginBack(null);
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(Mainclassname)) {
                                intent.setClassName(LoginActivity.this, Mainclassname);
                                intent.putExtra("ACCESS_PATTERN", 3);
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                toast("尚未配置登录成功的回调参数");
                                finish();
                            }
                        }
                        break;
                    case 2:
                        toast(R.string.network_error_checkserver);
                        break;
                    case 3:
                        // Code 3 opens LoginThirdActivity with the open id, platform type,
                        // nickname and avatar. Its result returns to onActivityResult under
                        // REQUEST_THIRD.
                        Intent i = new Intent(LoginActivity.this,
                                LoginThirdActivity.class);
                        i.putExtra("openId", openId);
                        i.putExtra("platType", openType);
                        i.putExtra("nick", nick);
                        i.putExtra("photo", photo);
                        startActivityForResult(i, REQUEST_THIRD);
                        break;
                    case 4:
                        toast(R.string.login_fail_login_other_location);
                        // The count rises here, but the captcha rule is only re-evaluated by
                        // dealLoginEvent and loginFromNet.
                        failCount++;
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        toast(getResources().getString(R.string.login_failed)
                                + token);
                        break;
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
                    default:
                        toast(R.string.login_failed);
                        break;
                }
            }

        }.execute();
    }

    /**
     * 【功 能】 判断是否可以进行找回密码
     */
    private void isFindPwdCanUse() {
        // Uses the shared FileManager and makes sure its state has been read before reading the
        // address; with no address, the check is skipped.
        FileManager fileManager = FileManager.getInstence();
        /**
         * 添加在网络任务之前
         */
        if (readFlag == 0) {
            readFlag = fileManager.read();
        }
        String basePath = fileManager.getAddress();
        if (null == basePath || "".equals(basePath)) {
            return;
        }
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // Marks this fetch as running so that getThirdInfo's task leaves the dialog open for it.
        isFinding = true;
        final LoginNetUtil netUtil = new LoginNetUtil();
        String url = basePath + "UserMgr/Login/API/Login.ashx";
        String actionName = "GetIsGetPwdBack";
        String str = netUtil.changeParams(actionName, null);
        // Requests the GetIsGetPwdBack action on the same login endpoint as the third-party
        // settings.
        BaseTask findPwdTask = new BaseTask(netUtil, this, url + str) {

            @Override
            public void onSuccess(JSONObject result) {
                // 解析JSON
                try {
                    int state = result.getInt("error");
                    if (state == 0) {
                        JSONObject object = result.getJSONObject("data");
                        // A "true" result, in any case, shows the find-password link. Anything
                        // else makes it INVISIBLE, which keeps its layout space.
                        if ("true".equalsIgnoreCase(object.getString("result"))) {
                            ll_pwdFindText.setVisibility(View.VISIBLE);
                            tvFindText.setVisibility(View.VISIBLE);
                        } else {
                            ll_pwdFindText.setVisibility(View.INVISIBLE);
                            tvFindText.setVisibility(View.INVISIBLE);
                        }
                        // Set only when the server answered with error 0, so onActivityResult
                        // keeps retrying otherwise.
                        findPwdFlag = true;
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // Whichever of the two settings fetches finishes last closes the shared dialog.
                isFinding = false;
                if (!isThirding)
                    proDialog.cancel();
            }
        };
        findPwdTask.execute();
    }

    /**
     * 【功 能】 服务器地址设置
     */
    private void showServerSetDialog() {
        // The dialog and its fields are built once and reused. The complete button starts the
        // address check and then dismisses the dialog whatever the check later returns.
        if (mAlertDialogServerSet == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_authentication_server, null);
            mEdtIp = (EditText) view.findViewById(R.id.ipText);
            mEdtPort = (EditText) view.findViewById(R.id.portText);
            mEdtVirtual = (EditText) view.findViewById(R.id.virtualtext);
            TextView tvCancle = (TextView) view.findViewById(R.id.cancleButton);
            TextView tvComplete = (TextView) view.findViewById(R.id.completeButton);
            tvComplete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dealVerifyEvent();
                    mAlertDialogServerSet.dismiss();

                }
            });
            tvCancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAlertDialogServerSet.dismiss();
                }
            });
            mAlertDialogServerSet = new AlertDialog.Builder(this).setView(view)
                    .create();
        }
        preAddress = adsOperater.getBaseAddress();
        if (!TextUtils.isEmpty(preAddress)) {
            String[] existAddresss = preAddress.split("/")[2].split(":");
            mEdtIp.setText(existAddresss[0]);
            mEdtPort.setText(existAddresss[1]);
        }

        mAlertDialogServerSet.show();
        // On tablets the dialog is sized after show() to three fifths of the screen width, for
        // example 960 on a 1600 px screen.
        if (isTabletDevice(this)) {
            WindowManager.LayoutParams params = mAlertDialogServerSet.getWindow().getAttributes();
            params.width = getScreenWidth() * 3 / 5;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlertDialogServerSet.getWindow().setAttributes(params);
        }
    }

    private void dealVerifyEvent() {
        String ip = mEdtIp.getText().toString().trim();
        String port = mEdtPort.getText().toString().trim();
        // Builds the candidate address from the dialog. The IP is required, an empty port becomes
        // 80, and the port must pass checkIpPort.
        String virtualstr = mEdtVirtual.getText().toString().trim();
        if (TextUtils.isEmpty(ip)) {
            toast(R.string.serverset_IPIsNull);
            return;
        }
        if (TextUtils.isEmpty(port)) {
            port = "80";
        }

        if (!checkIpPort(port)) {
            toast(R.string.serverset_portType_error);
            return;
        } else {
            if (!TextUtils.isEmpty(virtualstr)) {
                virtualstr = virtualstr + "/";
            }
            final String address = "http://" + ip + ":" + port + "/"
                    + virtualstr;
            // An address equal to the last known one is rejected with a toast, and no check is
            // made.
            if (address.equals(preAddress)) {
                toast(R.string.serverset_serverNotChange);
                return;
            }
            verifyFromNet(address);
        }
    }

    private void verifyFromNet(final String address) {

        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // Only one address check runs at a time; the earlier task is cancelled before the new one
        // starts.
        if (mTaskVerify != null) {
            mTaskVerify.cancel(true);
        }
        mTaskVerify = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // LoginOperate checks the address with a 6000 ms timeout. 1 means valid, 0 failed,
                // -1 no network and -2 timeout.
                return mOperate.addressCheck(address, 6000);
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                // The network counts as up only after a successful check; every other result
                // leaves isNetWorked false.
                isNetWorked = false;
                switch (result) {
                    case 1:
                        isNetWorked = true;
                        toast(R.string.serverset_right);
                        try {
                            // The address is saved through AddressOperater and FileManager before
                            // the reset and the settings fetch, because getThirdInfo reads it from
                            // FileManager. An IOException shows a write failure; a missing package
                            // is ignored.
                            adsOperater.writeAddress(address);
                            FileManager.getInstence().setAddress(address);
                            preAddress = address;
                            LogUtil.e(TAG, "执行writeaddress操作后服务器地址为="
                                    + adsOperater.getBaseAddress());
                            resetLocalAuthenFile();
                            getThirdInfo();
                        } catch (PackageManager.NameNotFoundException e) {
                        } catch (IOException e) {
                            toast(R.string.serverset_write_fail);
                        }
                        hideKeyboard();
                        break;
                    case 0:
                        toast(R.string.serverset_fail);
                        break;
                    case -1:
                        toast(R.string.network_no_network);
                        break;
                    case -2:
                        toast(R.string.network_timeout);
                        break;
                }
            }
        };
        mTaskVerify.execute();
    }

    /**
     * 【功 能】 认证信息重置
     */
    private void resetLocalAuthenFile() {
        // Switching servers drops the saved credentials in memory and on disk, and blanks both
        // input fields.
        FileManager.getInstence().clearMemory();
        FileManager.getInstence().resetFile();
        if (mEdtAccount != null) {
            mEdtAccount.setText("");
        }
        if (mEdtPassword != null) {
            mEdtPassword.setText("");
        }
    }

    /**
     * 【功 能】 判断端口号是否合规
     */
    public boolean checkIpPort(String port) {
        // Accepts 1 to 65535 with no leading zero. Example: "80" and "65535" match, while "0",
        // "080" and "65536" do not.
        String regex = "([1-9]\\d{0,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        return Pattern.matches(regex, port);
    }

    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. Example: 65dp at density 1.5 gives (int)(97.5 + 0.5) = 98.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 解决使用InputMethodManager造成内存泄漏
     *
     * @param destContext 上下文
     */
    public static void releaseInputMethodManagerFocus(Activity destContext) {
        // A null activity or a missing input method service ends at once.
        if (destContext == null) {
            return;
        }
        int REFLECT_FOCUS_INPUT_MANAGER_RETRY_TIMES = 5;
        // retryTimes is incremented before the comparison, so the body runs with values 1 to 4: at
        // most four attempts. Any exception prints its stack trace and moves on to the next
        // attempt.
        for (int retryTimes = 0; ++retryTimes != REFLECT_FOCUS_INPUT_MANAGER_RETRY_TIMES; ) {
            try {

                InputMethodManager inputMgr = (InputMethodManager) destContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr == null) {
                    return;
                }

                // Calls windowDismissed through reflection with this activity's decor window
                // token.
                Method windowDismissedMethod = InputMethodManager.class
                        .getMethod("windowDismissed", IBinder.class);
                if (windowDismissedMethod != null) {
                    windowDismissedMethod.invoke(inputMgr, destContext
                            .getWindow().getDecorView().getWindowToken());
                }

                // Sets the private mLastSrvView field to null; a successful set ends the loop.
                Field servedViewField = InputMethodManager.class
                        .getDeclaredField("mLastSrvView");
                if (servedViewField != null) {

                    servedViewField.setAccessible(true);
                    servedViewField.set(inputMgr, null);
                } else {
                    continue;
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
