/*
 * Runs the system ping command on a new background thread and reports its progress, raw output and
 * outcome through an IpPingListener. startAsyPing stores the listener and starts a thread that
 * pings the address three times, so every callback arrives on that worker thread and not on the
 * caller's thread. The listener field is shared, and setListener can replace it while a ping is
 * still running.
 */
package com.zenreren.iotdevice2.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class IpPingTask {

    /**
     * The listener is stored before the thread starts, so the worker reads whichever listener is
     * in the field at each callback.
     */
    public void startAsyPing( final String ip,IpPingListener listener) {
        this.listener = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Ping(3, ip);
            }
        }).start();

    }

    IpPingListener listener;

    public void setListener(IpPingListener listener) {
        this.listener = listener;
    }



    private void Ping(int count, String ServerIP) {

        if (TextUtils.isEmpty(ServerIP)) {
            if (listener != null) {
                listener.onMsg("ipEmpty");
            }
            return;
        }
        StringBuffer buffer = new StringBuffer();

        if (listener != null) {
            listener.onMsg("start ping " + ServerIP);
        }

        Process mIpAddrProcess = null;
        try {
            // Sends count echo requests, and the -w option gives the whole run an overall deadline
            // of 10 seconds.
            mIpAddrProcess = Runtime.getRuntime().exec("ping -c " + count + " -w 10 " + ServerIP);
            // Blocks until ping exits. Exit status 0 means replies came back and leads to
            // onSuccess below; any other status leads to onFail.
            int mExitValue = mIpAddrProcess.waitFor();

            BufferedReader reader = new BufferedReader(new InputStreamReader(mIpAddrProcess.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\r\n");
            }
            reader.close();
            if (listener != null) {
                listener.onMsg(" ping msg " + buffer);
            }


            if (mExitValue == 0) {

                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFail();
                }
            }

        } catch (Exception e) {
            // Any failure to start or read the process is reported as an onMsg text followed by
            // onFail.
            e.printStackTrace();
            if (listener != null) {
                listener.onMsg(" ping Exception " + e.toString());
                listener.onFail();
            }
        } finally {
            // The process is destroyed on every path, including after an exception.
            if (mIpAddrProcess != null) {
                mIpAddrProcess.destroy();
            }
        }
    }

    public interface IpPingListener {
        void onSuccess();

        void onFail();

        void onMsg(String msg);

    }
}
