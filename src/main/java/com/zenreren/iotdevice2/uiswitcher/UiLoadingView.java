package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;
import android.widget.ImageView;

import com.zenreren.iotdevice2.R;

/**
 * Base of the loading views. After inflation Pic is bound to the layout's loadingpic image.
 */
public abstract class UiLoadingView extends UiBaseView {

    protected ImageView Pic;

    public UiLoadingView(Context context) {
        super(context);
    }

    /**
     * Overrides must call super, which binds Pic.
     */
    @Override
    protected void afterInflateView() {
        Pic = (ImageView) RootView.findViewById(R.id.loadingpic);
    }
}
