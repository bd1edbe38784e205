/*
 * Broadcast receiver whose onReceive takes no action. launchApp asks the package manager for the
 * launcher intent of a fixed package name and starts it, or logs an error when no intent comes
 * back.
 */
package com.zenreren.iotdevice2.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreren.iotdevice2.logger.Logger;

/**
 * 推送通知广播接收
 */
public class PushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "PushNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void launchApp(Context context) {
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher activity, which is the case the else branch logs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.zenreren.iotdevice");
        if (intent != null) {
            context.startActivity(intent);
        } else {
            Logger.e(TAG, "launchIntentForPackage==null");
        }
    }
}
