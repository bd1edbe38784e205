/*
 * Contract for drawing a Day onto a Canvas, copying the renderer and refreshing its content.
 */
package com.zenreren.iotdevice2.weidges.daycalender.interfaces;

import android.graphics.Canvas;

import com.zenreren.iotdevice2.weidges.daycalender.Day;

public interface IDayRenderer {

    public void drawDay(Canvas canvas, Day day);

    public IDayRenderer copy();

    public void refreshContent();
}
