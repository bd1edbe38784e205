package com.zenreren.cpbase.authentication.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and logout against "&lt;address&gt;UserMgr/Login/API/Login.ashx". The login calls block and
 * must run off the UI thread. A successful login fills {@link CurrentUser}, saves the login in
 * {@link FileManager} and starts the token watch, which tells the {@link TokenManager} listeners
 * when the server no longer accepts the token.
 */
public class LoginOperate {

    private static final String TAG = "LoginOperate";
    private static final String LOGIN_PATH = "UserMgr/Login/API/Login.ashx";
    private static final int TIME_OUT = 6000;
    private static final int LOGOUT_TIME_OUT = 3000;
    private static final long WATCH_PERIOD = 60 * 1000L;

    // the single token watch of the process, and the address the current session belongs to
    private static Thread tokenWatch;
    private static volatile String sessionAddress;

    private final Context context;
    private final LoginNetUtil netUtil = new LoginNetUtil();

    public LoginOperate(Context context) {
        this.context = context;
        FileManager.attach(context);
    }

    /**
     * Logs in with account and encoded password ({@code EncryptUtil.reverseMD5}).
     *
     * @return "code:payload": "1:" + URL-encoded token on success, otherwise the server error code and
     * the URL-encoded message or "null"; -1 no network, -2 timeout, -3 no address, 0 bad reply
     */
    public String loginReWrite(String address, String account, String encryptedPwd) {
        String result = login(address, "Login", new String[]{account, encryptedPwd});
        if (result.startsWith("1:")) {
            FileManager manager = FileManager.getInstence();
            manager.setAddress(address);
            manager.setAccount(account);
            manager.setPassword(encryptedPwd);
            save(manager);
        }
        return result;
    }

    /**
     * Logs in with a third-party open id (openType "1" QQ, "2" Weibo, "4" WeChat); same reply format
     * as {@link #loginReWrite}, code 3 meaning the open id is not bound to an account.
     */
    public String loginThirdReWrite(String address, String openId, String openType, String setInfo) {
        String result = login(address, "LoginByOpenID", new String[]{openId, openType, setInfo});
        if (result.startsWith("1:")) {
            FileManager manager = FileManager.getInstence();
            manager.setAddress(address);
            manager.setAccount(CurrentUser.UserID);
            save(manager);
        }
        return result;
    }

    /**
     * Checks that the address answers like a login server.
     *
     * @return 1 valid, 0 not a login server, -1 no network, -2 timeout
     */
    public int addressCheck(String address, int timeoutMs) {
        if (netUtil.getNetworkState(context) == 0) {
            return -1;
        }
        try {
            JSONObject reply = netUtil.get(address + LOGIN_PATH
                    + netUtil.changeParams("GetIsGetPwdBack", null), timeoutMs);
            return reply != null && reply.has("error") ? 1 : 0;
        } catch (SocketTimeoutException e) {
            return -2;
        }
    }

    /**
     * Returns 1 while a user is logged in, 0 otherwise.
     */
    public int getCurrentUserState() {
        return TextUtils.isEmpty(CurrentUser.Token) ? 0 : 1;
    }

    /**
     * Ends the current session: stops the token watch, forgets {@link CurrentUser} and the saved
     * password (so the login screen does not log the same user straight back in), and tells the
     * server, waiting at most a few seconds for it.
     *
     * @return 1 when no session is left on the server either (confirmed, or there was none), 0 when
     * the server did not confirm
     */
    public int logOut() {
        final String token = CurrentUser.Token;
        final String address = sessionAddress != null ? sessionAddress : FileManager.getInstence().getAddress();
        stopService();
        CurrentUser.clear();
        sessionAddress = null;
        if (TextUtils.isEmpty(token)) {
            return 1;
        }
        FileManager.getInstence().forgetPassword();
        if (TextUtils.isEmpty(address)) {
            return 0;
        }
        final boolean[] confirmed = new boolean[1];
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    reply = netUtil.get(address + LOGIN_PATH
                            + netUtil.changeParams("Logout", new String[]{token}), LOGOUT_TIME_OUT);
                } catch (SocketTimeoutException e) {
                    LogUtil.e(TAG, "logout timed out");
                }
                synchronized (confirmed) {
                    confirmed[0] = "true".equalsIgnoreCase(resultOf(reply));
                }
            }
        }, "Logout");
        request.start();
        try {
            request.join(LOGOUT_TIME_OUT + 500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (confirmed) {
            return confirmed[0] ? 1 : 0;
        }
    }

    /**
     * Opens the login screen again, e.g. after the token became invalid.
     *
     * @param onSuccess called once after the next successful login
     * @param showExit  whether the login screen offers an exit action
     * @param autoLogin whether the saved password may log in by itself; when false it is forgotten
     * @param onExit    called once when the user leaves the login screen without logging in
     */
    public void openLoginDialog(LoginBack onSuccess, boolean showExit, boolean autoLogin, ExitBack onExit) {
        TokenManager.getInstance().setLoginBack(onSuccess);
        TokenManager.getInstance().setExitBack(onExit);
        if (!autoLogin) {
            FileManager.getInstence().forgetPassword();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.FLAG_BACK, showExit);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Stops the token watch.
     */
    public void stopService() {
        synchronized (LoginOperate.class) {
            if (tokenWatch != null) {
                tokenWatch.interrupt();
                tokenWatch = null;
            }
        }
    }

    private String login(String address, String action, String[] params) {
        if (TextUtils.isEmpty(address)) {
            return "-3:null";
        }
        if (netUtil.getNetworkState(context) == 0) {
            return "-1:null";
        }
        JSONObject reply;
        try {
            reply = netUtil.get(address + LOGIN_PATH + netUtil.changeParams(action, params), TIME_OUT);
        } catch (SocketTimeoutException e) {
            return "-2:null";
        }
        if (reply == null) {
            return "0:null";
        }
        try {
            int error = reply.getInt("error");
            if (error == 0) {
                JSONObject data = reply.getJSONObject("data");
                String token = data.optString("Token");
                if (TextUtils.isEmpty(token)) {
                    return "0:null";
                }
                CurrentUser.fill(data);
                sessionAddress = address;
                startTokenWatch(address, token);
                TokenManager.getInstance().notifyInfoRefresh();
                return "1:" + StringUtil.encode(token);
            }
            JSONObject data = reply.optJSONObject("data");
            String msg = data == null || data.isNull("msg") ? "" : data.optString("msg");
            return error + ":" + (TextUtils.isEmpty(msg) ? "null" : StringUtil.encode(msg));
        } catch (JSONException e) {
            return "0:null";
        }
    }

    private void save(FileManager manager) {
        try {
            manager.write();
        } catch (IOException e) {
            LogUtil.e(TAG, "saving the login failed: " + e);
        }
    }

    private void startTokenWatch(final String address, final String token) {
        synchronized (LoginOperate.class) {
            stopService();
            Thread watch = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(WATCH_PERIOD);
                        } catch (InterruptedException e) {
                            return;
                        }
                        JSONObject reply = null;
                        try {
                            reply = netUtil.get(address + LOGIN_PATH
                                    + netUtil.changeParams("TokenCheck", new String[]{token}), TIME_OUT);
                        } catch (SocketTimeoutException e) {
                            LogUtil.e(TAG, "token check timed out");
                        }
                        if ("false".equalsIgnoreCase(resultOf(reply))) {
                            synchronized (LoginOperate.class) {
                                if (tokenWatch != Thread.currentThread()) {
                                    return;
                                }
                                tokenWatch = null;
                            }
                            TokenManager.getInstance().notifyTokenInvalid(0);
                            return;
                        }
                    }
                }
            }, "TokenWatch");
            watch.setDaemon(true);
            tokenWatch = watch;
            watch.start();
        }
    }

    /**
     * Returns data.result of a successful reply, or null.
     */
    private static String resultOf(JSONObject reply) {
        if (reply == null || reply.optInt("error", -1) != 0) {
            return null;
        }
        JSONObject data = reply.optJSONObject("data");
        return data == null ? null : data.optString("result", null);
    }
}
