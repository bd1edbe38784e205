package com.zenreren.iotdevice2.logger;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Persistent diagnostic log. Each record is an ExceptionBean as JSON, encoded with
 * LoggerEncrypt (Base64 over several lines) and followed by an empty line, appended to
 * log/exception_yyyyMMdd.log under AppSettings.AppFilePathDir, or under the app's files dir when
 * that folder cannot be written. Every record also goes to logcat.
 */
public class ExceptionLogger {

    private static final String LOG_FOLDER = "log";

    /**
     * Writes one record. Never throws; a record that cannot be stored is only logged to logcat.
     */
    public static void log(String tag, String message) {
        try {
            Log.e(tag == null ? "ExceptionLogger" : tag, message == null ? "" : message);
            ExceptionBean bean = new ExceptionBean();
            bean.Tag = tag;
            bean.Time = TimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
            bean.Message = message;
            bean.ExtraInfo = "thread=" + Thread.currentThread().getName()
                    + ", device=" + Build.MODEL + ", android=" + Build.VERSION.RELEASE;
            String record = LoggerEncrypt.encode(new Gson().toJson(bean)) + "\n";
            String fileName = "exception_" + TimeUtil.getCurrentDateString("yyyyMMdd") + ".log";
            write(fileName, record);
        } catch (Throwable t) {
            Log.e("ExceptionLogger", "log failed: " + t);
        }
    }

    private static synchronized void write(String fileName, String record) throws IOException {
        File dir = new File(AppSettings.AppFilePathDir, LOG_FOLDER);
        if (!append(dir, fileName, record)) {
            Context context = AppApplication.getInstance();
            if (context == null) {
                throw new IOException("no writable log folder");
            }
            File fallback = new File(context.getFilesDir(), LOG_FOLDER);
            if (!append(fallback, fileName, record)) {
                throw new IOException("cannot write " + fallback);
            }
        }
    }

    private static boolean append(File dir, String fileName, String record) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), "UTF-8");
            writer.write(record);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
