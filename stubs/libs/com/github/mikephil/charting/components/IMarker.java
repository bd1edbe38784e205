/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A view drawn by the chart over the selected value.
 */
public interface IMarker {

    /**
     * Updates the content for the selected entry before it is drawn.
     */
    void refreshContent(Entry e, Highlight highlight);

    /**
     * Draws the marker for a value at the given pixel position.
     */
    void draw(Canvas canvas, float posX, float posY);
}
