/*
 * Binds a third-party platform identity (type, openId, nick, photo from the launching Intent) to
 * an existing account that the user types in. onCreate reads the extras and closes at once if the
 * platform type or openId is empty. The bind button runs onBinding, which validates the account
 * and password with StringUtil and MD5-hashes the password. bindThird then sends an "OpenBind"
 * request through a BaseTask. The caller gets result code 1 with FLAG_RESULT true plus openId and
 * platform type on success, or FLAG_RESULT false when the title bar's left button is pressed.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录--绑定已有账号
 */
public class LoginThirdActivity extends BaseActivity {
    /**
     * Intent extra keys, used both to read the launching Intent and to build the result Intent
     * returned to the caller.
     */
    public static final String PLATFORM_TYPE = "platType", FLAG_RESULT = "flagResult",
            PLATFORM_OPENID = "openId", PLATFORM_NICK = "nick", PLATFORM_PHOTO = "photo";

    private LoginNetUtil netUtil;
    /**
     * Platform identity read in onCreate; platType and openId are required, while nick and photo
     * may be null and are sent as they are.
     */
    private String platType, openId, nick, photo;
    /**
     * Created on the first bind and reused on later attempts; cancelled when the request finishes
     * or the activity is destroyed.
     */
    private ProDialog proDialog;
    private EditText etAccount,etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_third);
        init();
        netUtil = new LoginNetUtil();
        platType = getIntent().getStringExtra(PLATFORM_TYPE);
        openId = getIntent().getStringExtra(PLATFORM_OPENID);
        nick = getIntent().getStringExtra(PLATFORM_NICK);
        photo = getIntent().getStringExtra(PLATFORM_PHOTO);
        // Without a platform type and openId there is nothing to bind, so the screen closes
        // without setting a result.
        if (TextUtils.isEmpty(platType) || TextUtils.isEmpty(openId)) {
            finish();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        setCenterTitle(R.string.login_third_bind);
        // Left title-bar button reports FLAG_RESULT false under result code 1, the same code used
        // for success, so callers must read the extra rather than the code.
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra(FLAG_RESULT, false);
                setResult(1,intent);
                finish();
            }
        });
        etAccount= (EditText) findViewById(R.id.et_authentication__dialog_Account);
        etPwd= (EditText) findViewById(R.id.et_authentication_Pwd);
        findViewById(R.id.tv_authentication_Binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBinding();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a dialog still showing if the activity goes away mid-request.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void onBinding(){
        String account=etAccount.getText().toString().trim();
        String pwd=etPwd.getText().toString().trim();

        // Validation fails fast: the first bad field shows its toast and no request is sent.
        if (!StringUtil.checkUserAccount(account)){
            toast(R.string.login_input_account_pattern);
            return;
        }
        if (!StringUtil.checkUserPwd(pwd)){
            toast(R.string.login_input_password_pattern);
            return;
        }

        // Only the MD5 digest of the trimmed password is passed to the request.
        pwd= EncryptUtil.MD5(pwd);
        bindThird(account,pwd);
    }

    private void bindThird(String account,String pwd){
        String url = FileManager.getInstence().getAddress();
        // With no server address configured, neither the dialog nor the request is started.
        if (TextUtils.isEmpty(url)) {
            toast(R.string.serverset_server_not_set);
            return;
        }

        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        String path=url+"UserMgr/Login/API/Login.ashx";
        // Parameter order for OpenBind: account, hashed password, platform type, openId, nick,
        // photo.
        path+=netUtil.changeParams("OpenBind",new String[]{account,pwd,platType,openId,nick,photo});
        BaseTask task=new BaseTask(netUtil,this,path) {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // Dismisses the progress dialog once the task finishes, whatever the response was.
                super.onPostExecute(jsonObject);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    // Binding succeeds only when error is 0 and data.result is the string "true";
                    // e.g. {"error":0,"data":{"result":"true"}} returns to the caller, while
                    // "false", a nonzero error or a parse failure all end in the bind-failed
                    // toast.
                    int code = jsonObject.getInt("error");
                    if (code == 0) {
                        JSONObject data=jsonObject.getJSONObject("data");
                        String result=data.getString("result");
                        if ("true".equals(result)){
                            Intent intent=new Intent();
                            intent.putExtra(FLAG_RESULT, true);
                            // Returns openId and platform type so the caller knows which identity
                            // was bound.
                            intent.putExtra(PLATFORM_OPENID,openId);
                            intent.putExtra(PLATFORM_TYPE,platType);
                            setResult(1,intent);
                            finish();
                            return;
                        }else{
                            toast(R.string.login_third_bind_fail);
                            return;
                        }

                    }
                } catch (JSONException e) {
                    // A missing or mistyped field falls through to the same failure toast below.
                    Log.e("login",e.getMessage()+e.getCause());
                }
                toast(R.string.login_third_bind_fail);
            }
        };
        task.execute();
    }

}
