/*
 * Adds a bottom gap below each RecyclerView item, 20 pixels by default or the constructor's value,
 * and no offset on the other three sides.
 */
package com.zenreren.iotdevice2.weidges;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private int distance;

    public RecyclerViewDecoration() {
        distance = 20;
    }

    public RecyclerViewDecoration(int dis) {
        distance = dis;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, distance);
    }
}
