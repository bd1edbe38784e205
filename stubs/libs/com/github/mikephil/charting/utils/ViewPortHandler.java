/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The chart's drawing area and its horizontal zoom and pan. The zoom is never below 1 and the pan
 * never shows space beyond either end of the data.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f;
    private float mTransX = 0f;

    /**
     * Takes the x scale and x translation of the matrix as the new zoom and pan (y is not zoomed),
     * limits them, writes the limited values back into the matrix and returns it.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        mScaleX = Math.max(1f, values[Matrix.MSCALE_X]);
        mTransX = values[Matrix.MTRANS_X];
        restrain();
        newMatrix.setScale(mScaleX, 1f);
        newMatrix.postTranslate(mTransX, 0f);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    /**
     * Sets the area inside the axes labels, in view pixels.
     */
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
        restrain();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getScaleX() {
        return mScaleX;
    }

    /**
     * Pan in pixels: 0 shows the start of the data, negative values move further right in it.
     */
    public float getTransX() {
        return mTransX;
    }

    public void setTransX(float transX) {
        mTransX = transX;
        restrain();
    }

    private void restrain() {
        float maxPan = mContentRect.width() * (mScaleX - 1f);
        mTransX = Math.max(-maxPan, Math.min(0f, mTransX));
    }
}
