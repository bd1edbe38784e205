package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * Fetches a JSON reply with a GET in the background and hands it to {@link #onSuccess(JSONObject)};
 * when nothing usable arrives it shows why in a toast.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, JSONObject> {

    private static final int TIME_OUT = 6000;

    private final LoginNetUtil netUtil;
    private final Context context;
    private final String url;
    private int failText = R.string.network_error_checkserver;

    /**
     * @param url full request URL, query included
     */
    public BaseTask(LoginNetUtil netUtil, Context context, String url) {
        this.netUtil = netUtil;
        this.context = context.getApplicationContext();
        this.url = url;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        if (netUtil.getNetworkState(context) == 0) {
            failText = R.string.network_no_network;
            return null;
        }
        try {
            return netUtil.get(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            failText = R.string.network_timeout;
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (result != null) {
            onSuccess(result);
        } else {
            ToastUtil.show(context, failText, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called on the UI thread with the JSON reply.
     */
    public abstract void onSuccess(JSONObject result);
}
