/*
 * Password recovery screen. It checks the typed account, builds a GetPwdBack request on the saved
 * base address and runs it through BaseTask while the shared progress dialog is shown. When the
 * reply arrives, BaseTask's own onPostExecute either calls onSuccess or shows a failure toast, and
 * only then is the dialog cancelled. The page closes with RESULT_OK only when the server reports
 * error 0 and data.result "true"; otherwise it toasts the server's msg or a generic failure.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import org.json.JSONObject;

/**
 * Password recovery: asks the server (GetPwdBack) to send a reset notice for an account and, when it
 * did, returns RESULT_OK with the account as extra "flag".
 */
public class FindPwdActivity extends BaseActivity {

    private static final String FLAG_ACCOUNT = "flag";

    private EditText etAccount;
    private LoginNetUtil netUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through BaseActivity's override, so the page sits below the title bar;
        // setCenterTitle only works after this call because the title view is created there.
        setContentView(R.layout.activity_authentication_findpwd);
        setCenterTitle(R.string.findpwd_title);
        netUtil = new LoginNetUtil();
        etAccount = (EditText) findViewById(R.id.et_authentication_findpwd_account);
        findViewById(R.id.tv_authentication_findpwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPwd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the dialog from outliving the page if it closes while the request
        // is still running.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void findPwd() {
        // Trimming makes an account of only spaces count as empty.
        final String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast(R.string.login_input_accountIsNull);
            return;
        }
        if (!StringUtil.checkUserAccount(account)) {
            toast(R.string.login_input_account_pattern);
            return;
        }
        // getBaseAddress returns null when no address was ever saved, so the check stops the
        // request before a URL is built on "null".
        String address = new AddressOperater(this).getBaseAddress();
        if (TextUtils.isEmpty(address)) {
            toast(R.string.serverset_server_not_set);
            return;
        }
        hideKeyboard();
        // The dialog is created on the first submit and reused after that, so repeated submits do
        // not stack dialogs.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // The saved address always ends with "/", so the login path can be appended directly,
        // followed by the query that changeParams builds.
        String url = address + "UserMgr/Login/API/Login.ashx"
                + netUtil.changeParams("GetPwdBack", new String[]{account});
        new BaseTask(netUtil, this, url) {

            @Override
            protected void onPostExecute(JSONObject result) {
                // The super call runs first, so onSuccess or the failure toast happens before the
                // dialog is cancelled; the cancel runs whether or not a reply arrived.
                super.onPostExecute(result);
                if (proDialog != null) {
                    proDialog.cancel();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // optInt defaults to -1, so a reply without an error field is treated as a failure
                // even if data.result says "true".
                if (result.optInt("error", -1) == 0 && data != null
                        && "true".equalsIgnoreCase(data.optString("result"))) {
                    toast(R.string.findpwd_sent);
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_ACCOUNT, account);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (data != null && !TextUtils.isEmpty(data.optString("msg"))) {
                    toast(data.optString("msg"));
                } else {
                    toast(R.string.findpwd_fail);
                }
            }
        }.execute();
    }
}
