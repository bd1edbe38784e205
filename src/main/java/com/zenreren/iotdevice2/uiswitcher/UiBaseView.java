package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Common base of the loading, message and background views. getView() inflates getLayout()
 * once, fills the parent, starts GONE and then calls afterInflateView().
 */
public abstract class UiBaseView implements IUiView {

    protected Context context;
    protected View RootView;

    public UiBaseView(Context context) {
        this.context = context;
    }

    protected abstract int getLayout();

    /**
     * Called once, right after inflation; RootView is set.
     */
    protected void afterInflateView() {
    }

    @Override
    public View getView() {
        if (RootView == null) {
            RootView = LayoutInflater.from(context).inflate(getLayout(), null);
            RootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            RootView.setVisibility(View.GONE);
            afterInflateView();
        }
        return RootView;
    }

    @Override
    public void ShowRightNow() {
        getView().setAlpha(1);
        RootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideRightNow() {
        getView().setVisibility(View.GONE);
    }

    @Override
    public Boolean IsVisible() {
        return RootView != null && RootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public Boolean IsTotallyVisible() {
        return IsVisible() && RootView.getAlpha() >= 1;
    }
}
