/*
 * Base activity that the other screens extend. It registers itself with AppActivityManager on
 * create, and unregisters only once when it finishes or is destroyed, calling the clear hook for
 * subclasses at that point. It also tracks paused and destroyed state and routes the back key
 * through an overridable hook. Helpers cover replacing and switching fragments, showing one
 * replaceable Toast, and changing the visibility of several views at once.
 */
package com.zenreren.iotdevice2.ui.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppActivityManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * Most recent toast, kept so the next ShowToast can cancel it and only one message is on
     * screen at a time.
     */
    private Toast mToast = null;
    private Boolean IsActivityDestroyed = false;
    /**
     * Starts true and only turns false in onResume, so the activity counts as paused before its
     * first resume.
     */
    private Boolean isPaused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().AddActivity(this);
    }

    public Boolean IsActivityDestroied() {
        return IsActivityDestroyed;
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to onBackPress and its result returned. Returning true consumes
        // the event, so the platform's default back handling is skipped.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return onBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected Boolean onBackPress() {
        finish();
        return true;
    }

    /**
     * replace removes whatever fragments sit in the container before adding the new one, unlike
     * switchFragment, which keeps the old one hidden.
     */
    protected void ReplaceFragment(int containerViewId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }


    public void switchFragment(@IdRes int containerViewId, Fragment from, Fragment to) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When from and to are the same instance, no transaction is committed. Otherwise from
        // stays added but hidden, and to is added on its first switch and only shown after that.
        if (from != to) {
            if (!to.isAdded()) {  // 先判断是否被add过
                transaction.hide(from).add(containerViewId, to);
            } else {
                transaction.hide(from).show(to);
            }
            transaction.commit();
        }
    }


    /**
     * 显示提示信息Toast
     */
    public void ShowToast(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null message does nothing and leaves any current toast on screen.
                if (msg != null) {
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            }
        });
    }

    /**
     * GONE frees the view's layout space, while Hide uses INVISIBLE, which keeps it. Null entries
     * are skipped in all three helpers.
     */
    protected static void Gone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected static void Show(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected static void Hide(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * finish triggers the cleanup right away, before onDestroy runs. The guard in onClear then
     * turns the later call from onDestroy into a no-op.
     */
    @Override
    public void finish() {
        super.finish();
        onClear();
    }

    @Override
    protected void onDestroy() {
        onClear();
        super.onDestroy();
        setContentView(R.layout.view_empty);
    }

    /**
     * The body runs once per instance. For example, finish() sets the flag and removes the
     * activity from the manager; then onDestroy() sees the flag already true and skips both the
     * removal and clear().
     */
    private void onClear() {
        if (!IsActivityDestroied()) {
            IsActivityDestroyed = true;
            AppActivityManager.getInstance().RemoveActivity(this);
            clear(); //调用还原方法
        }
    }

    public Boolean isPaused() {
        return isPaused;
    }

    /**
     * 清空资源方法
     */
    protected void clear() {

    }
}
