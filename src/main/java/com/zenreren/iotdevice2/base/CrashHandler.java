/*
 * Handles an uncaught exception by passing its message to an optional static callback and to the
 * logger on a new thread, waiting two seconds, then killing the current process. callBack is
 * static, so one value serves every handler instance and can be set before any crash.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.os.Looper;

import com.hw.applogger.MsgLogger;
import com.zenreren.iotdevice2.interfaces.ICallBack;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;//上下文
    private String tag = "CrashHandler";

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        showToast(thread, ex);
    }

    private void showToast(Thread thread, Throwable ex) {
        // With no throwable the handler returns at once, and the process is not killed here.
        // Without a localized message the throwable's string form is used instead.
        if (ex == null) {
            return;
        }
        String localizedMsg = ex.getLocalizedMessage();
        if (localizedMsg == null) {
            localizedMsg = ex.toString();
        }
        final String msg = localizedMsg;
        // 在新线程中回调并记录异常
        new Thread(new Runnable() {

            @Override
            public void run() {
                // prepare and loop give the new thread a message queue, so the callback can post
                // work that needs a Looper; loop keeps the thread running until the process is
                // killed.
                Looper.prepare();
                if (callBack != null) {
                    callBack.onBack("程序抛出异常了：" + msg);
                }
                String otherMsg = msg + "  " + ex.toString();
                MsgLogger.e(tag, "全局捕捉程序抛出异常了：" + otherMsg);
                Looper.loop();
            }
        }).start();

        if (thread != null) {
            try {
                // The pause gives the reporting thread time to run before the kill; it is skipped
                // when the thread argument is null.
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        restartApp();
    }

    /**
     * 结束进程
     */
    private void restartApp() {
        // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * When null, only the log entry is written.
     */
    public static ICallBack callBack;
}
