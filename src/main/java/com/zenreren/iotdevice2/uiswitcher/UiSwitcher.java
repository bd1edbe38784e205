package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame declared in a layout around the page content. Its own XML children are the data view;
 * addViewDone() stacks the loading and message views over them (and the background view under
 * them), and the Show* methods switch which one is visible. While the loading or message view
 * shows, the data view is INVISIBLE, so it keeps its size.
 */
public class UiSwitcher extends FrameLayout implements IUiSwitcher {

    private IUiView mLoadingView;
    private IUiView mMessageView;
    private IUiView mBgView;
    private final List<View> mDataViews = new ArrayList<>();

    public UiSwitcher(Context context) {
        super(context);
    }

    public UiSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IUiSwitcher setLoadingView(IUiView view) {
        mLoadingView = view;
        return this;
    }

    @Override
    public IUiSwitcher setMessageView(IUiView view) {
        mMessageView = view;
        return this;
    }

    @Override
    public IUiSwitcher setBgView(IUiView Bgview) {
        mBgView = Bgview;
        return this;
    }

    /**
     * The loading view set with setLoadingView, or null.
     */
    public IUiView getLoadingView() {
        return mLoadingView;
    }

    /**
     * Takes the current children as the data view, then adds the set views: background at the
     * bottom (shown), loading and message on top (hidden). The data view stays as it is.
     */
    @Override
    public void addViewDone() {
        if (mDataViews.isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                mDataViews.add(getChildAt(i));
            }
        }
        if (mBgView != null && mBgView.getView().getParent() == null) {
            addView(mBgView.getView(), 0, fullSize());
            mBgView.ShowRightNow();
        }
        if (mLoadingView != null && mLoadingView.getView().getParent() == null) {
            addView(mLoadingView.getView(), fullSize());
        }
        if (mMessageView != null && mMessageView.getView().getParent() == null) {
            addView(mMessageView.getView(), fullSize());
        }
    }

    private static LayoutParams fullSize() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setDataVisibility(int visibility) {
        for (View view : mDataViews) {
            view.setVisibility(visibility);
        }
    }

    private static void hideRightNow(IUiView view) {
        if (view != null) {
            view.CancelAnimation();
            view.HideRightNow();
        }
    }

    private static void hideWithAnimation(IUiView view) {
        if (view != null && view.IsVisible()) {
            view.CancelAnimation();
            view.HideWithAnimation();
        }
    }

    @Override
    public void cancelLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.CancelAnimation();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadingView != null) {
            mLoadingView.onDestroy();
        }
        if (mMessageView != null) {
            mMessageView.onDestroy();
        }
        if (mBgView != null) {
            mBgView.onDestroy();
        }
    }

    @Override
    public void ShowDataViewRightNow() {
        hideRightNow(mLoadingView);
        hideRightNow(mMessageView);
        setDataVisibility(View.VISIBLE);
    }

    /**
     * The data view appears at once and the visible overlays fade out above it.
     */
    @Override
    public void ShowDataViewWithAnimation() {
        setDataVisibility(View.VISIBLE);
        hideWithAnimation(mLoadingView);
        hideWithAnimation(mMessageView);
    }

    @Override
    public void ShowLoadingViewRightNow() {
        hideRightNow(mMessageView);
        setDataVisibility(View.INVISIBLE);
        if (mLoadingView != null) {
            mLoadingView.CancelAnimation();
            mLoadingView.ShowRightNow();
        }
    }

    @Override
    public void ShowLoadingViewWithAnimation() {
        hideRightNow(mMessageView);
        setDataVisibility(View.INVISIBLE);
        if (mLoadingView != null) {
            mLoadingView.CancelAnimation();
            mLoadingView.ShowWithAnimation();
        }
    }

    @Override
    public void ShowMessageViewRightNow() {
        hideRightNow(mLoadingView);
        setDataVisibility(View.INVISIBLE);
        if (mMessageView != null) {
            mMessageView.CancelAnimation();
            mMessageView.ShowRightNow();
        }
    }

    @Override
    public void ShowMessageViewWithAnimation() {
        hideRightNow(mLoadingView);
        setDataVisibility(View.INVISIBLE);
        if (mMessageView != null) {
            mMessageView.CancelAnimation();
            mMessageView.ShowWithAnimation();
        }
    }
}
