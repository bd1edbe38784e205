/*
 * Keeps a shared, ordered registry of open activities so any code can find the most recently added
 * one, or close some or all of them. AddActivity appends to the list, and RemoveActivity or
 * FinishActivity take entries out. The list is static, so every caller of getInstance sees the
 * same contents.
 */
package com.zenreren.iotdevice2.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    private static final List<AppCompatActivity> mActivities = new ArrayList<>();

    public static AppActivityManager getInstance() {
        return instance;
    }

    /**
     * 添加Activity
     */
    public void AddActivity(AppCompatActivity activity) {
        if (activity != null) {
            mActivities.add(activity);
        }
    }

    public AppCompatActivity getTopActivity() {
        if (mActivities.size() == 0) {
            return null;
        }
        // The last added activity counts as the top one; an empty registry gives null.
        return mActivities.get(mActivities.size() - 1);
    }

    public void RemoveActivity(AppCompatActivity activity) {
        if (activity == null) return;
        if (mActivities.contains(activity)) {
            // List.remove(Object) drops only the first match, so an activity that was added twice
            // stays in the list once.
            mActivities.remove(activity);
        }
    }

    /**
     * 结束某个Activity
     */
    public void FinishActivity(AppCompatActivity activity) {
        if (activity == null) return;
        if (mActivities.contains(activity)) {
            RemoveActivity(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有activity
     */
    public void FinishAllActivity() {
        // A copy is iterated, because finish() takes each activity out of the registry.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    public List<AppCompatActivity> getActivities() {
        return mActivities;
    }
}
