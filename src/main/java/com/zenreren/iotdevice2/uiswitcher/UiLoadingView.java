package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenreren.iotdevice2.R;

/**
 * Base of the loading views. getView() inflates getLayout() once, fills the parent, starts
 * GONE, binds Pic to the layout's loadingpic image and then calls afterInflateView().
 */
public abstract class UiLoadingView implements IUiView {

    protected Context context;
    protected View RootView;
    protected ImageView Pic;

    public UiLoadingView(Context context) {
        this.context = context;
    }

    /**
     * Layout of this view; it should contain an ImageView with id loadingpic.
     */
    protected abstract int getLayout();

    /**
     * Called once, right after inflation; RootView is set. Overrides must call super, which binds
     * Pic.
     */
    protected void afterInflateView() {
        Pic = (ImageView) RootView.findViewById(R.id.loadingpic);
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
