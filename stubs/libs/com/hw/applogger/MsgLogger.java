/*
 * Stand-in for the applogger library (com.hw.applogger): it is not served by any package registry
 * this build can use. Only the member the app calls exists.
 */
package com.hw.applogger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs messages to logcat and appends them to a daily file "applogger/yyyy-MM-dd.log" in the
 * temporary directory (on Android the app's cache directory, set by the system as java.io.tmpdir).
 */
public class MsgLogger {

    private MsgLogger() {
    }

    /**
     * Logs an error line: "yyyy-MM-dd HH:mm:ss.SSS E/tag: msg". Safe to call from any thread.
     */
    public static synchronized void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        Date now = new Date();
        File dir = new File(System.getProperty("java.io.tmpdir"), "applogger");
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " E/" + tag + ": " + msg + "\n";
        Writer writer = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(line);
        } catch (IOException e) {
            Log.w("MsgLogger", "log file not written: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // Nothing more can be done with a log file that fails to close.
                }
            }
        }
    }
}
