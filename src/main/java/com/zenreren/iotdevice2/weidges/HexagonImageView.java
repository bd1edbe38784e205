package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView cropped to a pointy-top hexagon that fills its bounds: corners at the top and bottom
 * centre, sides at a quarter and three quarters of the height. Cells of this shape tile the
 * BeehiveLayoutManager grid. Touches outside the hexagon are not taken, so they reach the
 * neighbouring cell that overlaps this one's corners.
 */
public class HexagonImageView extends ImageView {

    private final Path mHexagon = new Path();
    private final Region mRegion = new Region();

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHexagon.reset();
        mHexagon.moveTo(w / 2f, 0);
        mHexagon.lineTo(w, h / 4f);
        mHexagon.lineTo(w, h * 3 / 4f);
        mHexagon.lineTo(w / 2f, h);
        mHexagon.lineTo(0, h * 3 / 4f);
        mHexagon.lineTo(0, h / 4f);
        mHexagon.close();
        mRegion.setPath(mHexagon, new Region(0, 0, w, h));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !mRegion.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Clips the background as well as the image.
     */
    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mHexagon);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
