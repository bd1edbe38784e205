package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Round page-indicator dot filling its bounds with the cover colour.
 */
public class CircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Translucent white, the colour of an unselected page.
        mPaint.setColor(Color.parseColor("#66ffffff"));
    }

    /**
     * Sets the fill colour and redraws.
     */
    public void setCoverColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
