package com.zenreren.iotdevice2.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity.
 */
public class StatusBarCompat {

    private static final int STATUS_BAR_VIEW_ID = View.generateViewId();

    /**
     * Sets the status bar to color. From Android 5.0 the window colours it and null is returned.
     * On Android 4.4 the bar is made translucent and a coloured view of its height is placed under
     * it; that view is returned so the caller can re-colour it later.
     */
    public static View compat(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The page itself keeps clear of the now translucent bar.
        View page = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (page != null && page.getId() != STATUS_BAR_VIEW_ID) {
            page.setFitsSystemWindows(true);
        }
        View statusBarView = content.findViewById(STATUS_BAR_VIEW_ID);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setId(STATUS_BAR_VIEW_ID);
            content.addView(statusBarView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
