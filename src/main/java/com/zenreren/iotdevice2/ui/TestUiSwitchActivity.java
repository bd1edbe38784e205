/*
 * A test screen on top of UiSwitchActivity. Its button handlers switch between the base class's
 * loading, message and data views, and they write, read and delete operation-log rows for two
 * fixed room ids through PcOperationLogDB. It also has two ping helpers: one hands an address to
 * IpPingTask and logs the callbacks, the other runs the system ping binary and judges the result
 * by its exit status. A WebSocket client sends one message on open and logs each later event. Each
 * database handler opens its own PcOperationLogDB, calls CreateTable first and closes the instance
 * before returning.
 */
package com.zenreren.iotdevice2.ui;

import android.util.Log;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.base.PcOperationLogDB;
import com.zenreren.iotdevice2.beans.PcOperationLogBean;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.IpPingTask;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class TestUiSwitchActivity extends UiSwitchActivity {
    String[] sentences = new String[]{
            "What is design?",
            "Design",
            "Design is not just",
            "what it looks like",
            "and feels like.",
            "Design is how it works.",
            "- Steve Jobs",
            "'What can I do with it?'.\n- Steve Jobs",
            "Swift",
            "Objective-C",
            "iPhone",
            "iPad",
            "Mac Mini",
            "MacBook Pro",
            "Mac Pro",
            "爱老婆",
            "老婆和女儿老婆和女儿老婆和女儿老婆和女儿老婆和女儿老婆和女儿"
    };

    private int mCounter = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uiswitchactivity;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    public void onClick1(View v) {

    }

    /**
     * Log tag shared by the ping and WebSocket code below.
     */
    String tag = "TestUiSwitchActivity";

    String[] ips = new String[]{
            "192.168.2.0",
            "192.168.2.1",
            "192.168.2.179",
            "192.168.2.18",
            "192.168.11.33"
    };

    int index = 0;

    /**
     * Asynchronous ping through IpPingTask. Results arrive only through the three listener
     * callbacks, which just log, so nothing reaches the caller.
     */
    private void isPingSuccess1(int count, String ipAddress) {
        IpPingTask task = new IpPingTask();
        task.startAsyPing(ipAddress, new IpPingTask.IpPingListener() {
            @Override
            public void onSuccess() {
                Log.e(tag, "ping onSuccess:");
            }

            @Override
            public void onFail() {
                Log.e(tag, "ping onFail:");
            }

            @Override
            public void onMsg(String msg) {
                Log.e(tag, "ping msg:" + msg);
            }
        });
    }


    /**
     * Blocking ping that runs /system/bin/ping with -c count and waits on the calling thread until
     * the process exits. It then reads stdout into buffer for the log. The result depends only on
     * the exit status: 0 gives true and any other status gives false. Any exception, from exec,
     * from waitFor being interrupted or from reading, also gives false.
     */
    private Boolean isPingSuccess(int count, String ipAddress) {
        StringBuffer buffer = new StringBuffer();
        Process p = null;
        try {
            //-c 是指ping的次数

            p = Runtime.getRuntime().exec("/system/bin/ping -c " + count + " " + ipAddress);

            // The exit status is taken before reading, so the output read afterwards comes from
            // the finished process.
            int status = p.waitFor();
            InputStream is = p.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with CRLF so the whole ping output is logged as one message.
                buffer.append(line).append("\r\n");
            }
            Log.e(tag, "ping msg:" + buffer);
            if (status == 0) {
                Log.e(tag, "ping success:");
                return true;
            } else {
                Log.e(tag, "ping fail,status:" + status);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, "ping Exception:" + e.toString());
            return false;
        } finally {
            // The finally block runs on every path, including the returns inside try and catch, so
            // the process is destroyed whenever exec succeeded; p stays null only if exec threw.
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Opens a WebSocket with a 3 second read timeout. newWebSocket returns at once, and every
     * outcome arrives later on OkHttp's listener callbacks, which run off the main thread.
     */
    private void onWs() {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("ws://203.0.113.10:3337")
                .build();//创建Request 对象
        mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Logger.e(tag, "send:");
                // The first message is sent only after the handshake succeeds, from inside onOpen.
                webSocket.send("android 连接成功后，发送信息");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Logger.e(tag, "reason:" + reason);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Logger.e(tag, "onMessage:" + text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Logger.e(tag, "onMessage:" + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Reached on a failed connect or a broken connection; response can be null when no
                // HTTP response was received.
                super.onFailure(webSocket, t, response);
                Logger.e(tag, "onMessage:" + t.toString());
            }
        });

    }


    /**
     * Thin wrappers that take a View argument over the base class's state switches, one per
     * button.
     */
    public void showloadingview(View view) {
        ShowLoadingView();
    }

    public void showmessageview(View view) {
        ShowMessageViewWithAnimation();
    }

    public void showdataview(View view) {
        ShowDataViewWithAnimation();
    }

    /**
     * Fixed room ids. insert and delect use only roomId1, while insert2 and showall touch both, so
     * rows for two rooms can be compared.
     */
    public String roomId1 = "testRoomId1";
    public String roomId2 = "testRoomId2";

    public void showall(View view) {
        // Each handler makes its own db instance, calls CreateTable before any query and closes
        // the instance at the end.
        PcOperationLogDB db = new PcOperationLogDB(AppApplication.getInstance());
        db.CreateTable();
        List<PcOperationLogBean> datas = db.getRoomPcLog(roomId1);
        Logger.e(roomId1, "roomId1:" + datas.toString());

        datas = db.getRoomPcLog(roomId2);
        Logger.e(roomId1, "roomId1:" + datas.toString());
        db.close();
    }

    public void insert(View view) {
        PcOperationLogDB db = new PcOperationLogDB(AppApplication.getInstance());
        db.CreateTable();

        PcOperationLogBean bean = new PcOperationLogBean();
        bean.RoomId = roomId1;
        bean.PcId = roomId1;
        // Only RoomId and PcId are set, both to roomId1; every other bean field keeps its default.
        db.insertLog(bean);

        db.close();
    }

    public void delect(View view) {
        PcOperationLogDB db = new PcOperationLogDB(AppApplication.getInstance());
        db.CreateTable();

        // Both arguments are roomId1, the same value that insert and insert2 put into RoomId and
        // PcId, so this targets those rows.
        db.deleteLogByPcId(roomId1, roomId1);

        db.close();
    }

    public void insert2(View view) {
        PcOperationLogDB db = new PcOperationLogDB(AppApplication.getInstance());
        db.CreateTable();

        PcOperationLogBean bean = new PcOperationLogBean();
        bean.RoomId = roomId1;
        bean.PcId = roomId1;
        db.insertLog(bean);

        // A fresh bean is made for the second row instead of changing the one already passed to
        // insertLog.
        bean = new PcOperationLogBean();
        bean.RoomId = roomId2;
        bean.PcId = roomId2;
        db.insertLog(bean);

        db.close();
    }
}
