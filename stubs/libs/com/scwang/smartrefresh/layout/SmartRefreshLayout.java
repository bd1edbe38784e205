/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): the library is not served
 * by any package registry this build can use. Pull-to-refresh is handed to the support library's
 * SwipeRefreshLayout; only the members the app calls exist.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Pull-to-refresh around ONE content child (a list or scroll view), using SwipeRefreshLayout's
 * spinner. Load more: when a drag upwards ends and the content cannot scroll further down, the
 * load-more listener is called once; it is not called again until finishLoadmore(). There is no
 * load-more footer view.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final int mTouchSlop;
    /** The spinner view SwipeRefreshLayout adds as its first child. */
    private final View mSpinnerView;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mLoading;
    private float mDownY;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            setRefreshing(false);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinnerView = getChildAt(0);
    }

    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener(null);
            return;
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    /**
     * Hides the refresh spinner.
     */
    public void finishRefresh() {
        removeCallbacks(mFinishRefresh);
        setRefreshing(false);
    }

    /**
     * Hides the refresh spinner after the delay.
     */
    public void finishRefresh(int delayedMillis) {
        removeCallbacks(mFinishRefresh);
        postDelayed(mFinishRefresh, delayedMillis);
    }

    /**
     * Ends a load-more, so the next one can start.
     */
    public void finishLoadmore() {
        mLoading = false;
    }

    public void setEnableLoadmore(boolean enabled) {
        mEnableLoadmore = enabled;
    }

    /**
     * Turns the pull-to-refresh gesture on or off (independently of setEnabled).
     */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    /**
     * True while a load-more runs (from its start until finishLoadmore()).
     */
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * With refresh turned off the content counts as scrolled, so no pull can start.
     */
    @Override
    public boolean canChildScrollUp() {
        return !mEnableRefresh || super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - ev.getY() > mTouchSlop) {
            startLoadmoreIfAtEnd();
        }
        return handled;
    }

    private void startLoadmoreIfAtEnd() {
        View content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i) != mSpinnerView) {
                content = getChildAt(i);
            }
        }
        if (content != null && mEnableLoadmore && mLoadmoreListener != null && !mLoading && !isRefreshing()
                && !content.canScrollVertically(1)) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }
}
