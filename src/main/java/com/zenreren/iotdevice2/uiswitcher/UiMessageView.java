package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;

/**
 * Base of the message views. Subclasses may override getView() to bind their own views.
 */
public abstract class UiMessageView extends UiBaseView {

    public UiMessageView(Context context) {
        super(context);
    }
}
