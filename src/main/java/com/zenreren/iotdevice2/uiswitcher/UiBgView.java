package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;

/**
 * Base of the background views.
 */
public abstract class UiBgView extends UiBaseView {

    public UiBgView(Context context) {
        super(context);
    }
}
