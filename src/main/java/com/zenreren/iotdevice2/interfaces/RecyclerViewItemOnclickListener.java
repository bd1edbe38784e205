package com.zenreren.iotdevice2.interfaces;

import android.view.View;

/**
 * Callback for a click on a list item, giving its view and position.
 */
public interface RecyclerViewItemOnclickListener {
    void onItemClick(View view, int position);
}
