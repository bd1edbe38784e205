package com.zenreren.iotdevice2.weidges.daycalender;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenreren.iotdevice2.weidges.daycalender.interfaces.IDayRenderer;

/**
 * Day renderer built from a layout. The view is never attached: for each cell the Calendar hands
 * it a Day, and it updates itself, lays itself out and draws itself at the cell's place. The
 * Calendar gives it the cell size through its layout params; without them it takes its natural
 * size.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;

    /**
     * Inflates layoutResource into this view, so subclasses can find its children right after.
     */
    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Measures and lays out the view for the current day. Subclasses update their children first,
     * then call this.
     */
    @Override
    public void refreshContent() {
        ViewGroup.LayoutParams params = getLayoutParams();
        measure(getSpec(params == null ? 0 : params.width), getSpec(params == null ? 0 : params.height));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private static int getSpec(int size) {
        return size > 0
                ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        int saveId = canvas.save();
        canvas.translate(day.getPosCol() * getMeasuredWidth(), day.getPosRow() * getMeasuredHeight());
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
