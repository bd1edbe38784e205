/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * A horizontal marker line at a fixed value, with a label.
 */
public class LimitLine extends ComponentBase {

    /**
     * Which corner of the line the label is drawn at.
     */
    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float mLimit;
    private String mLabel;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float[] mDash;
    private float mDashPhase;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Line width in dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /**
     * Draws the line dashed: dashes and gaps in dp, phase in pixels.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[]{lineLength, spaceLength};
        mDashPhase = phase;
    }

    /**
     * The dash pattern scaled by the screen density, or null for a solid line.
     */
    public DashPathEffect getDashPathEffect(float density) {
        if (mDash == null) {
            return null;
        }
        return new DashPathEffect(new float[]{mDash[0] * density, mDash[1] * density}, mDashPhase);
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }
}
