package com.zenreren.iotdevice2.interfaces;

import android.view.View;

/**
 * Callback for a long press on a list item, giving its view and position.
 */
public interface RecyclerViewItemLongPressListener {
    void onItemLongPress(View view, int position);
}
