/*
 * Chart marker bubble that shows the highlighted entry's y value as short text, centred above the
 * touched point. refreshContent formats the value before the library lays the marker out. draw can
 * report the marker's x position to a callback that a caller registers with setDrawCallBack.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.utils.FormatUtil;

/*-----------------------------------
	图表MarkView
-----------------------------------*/
public class AmmeterChartMarkView extends MarkerView {
    private TextView tvContent;

    /**
     * X position from the previous draw, used to skip the callback while the marker has not moved
     * horizontally.
     */
    private float prePox = 0;
    private Boolean ShowByInt = false;

    private onDrawCallBack drawCallBack;

    public AmmeterChartMarkView(Context context) {
        super(context, R.layout.view_ammeter_markview);
        // find your layout components
        tvContent = (TextView) findViewById(R.id.devicedata_markview_text);
    }

    public AmmeterChartMarkView(Context context, Boolean ShowByInt) {
        super(context, R.layout.view_ammeter_markview);
        this.ShowByInt = ShowByInt;

        // find your layout components
        tvContent = (TextView) findViewById(R.id.devicedata_markview_text);
    }

    public void setShowByInt(Boolean ShowByInt) {
        this.ShowByInt = ShowByInt;
    }

    public void setDrawCallBack(onDrawCallBack drawCallBack) {
        this.drawCallBack = drawCallBack;
    }

    public interface onDrawCallBack {
        public void onDraw(float x, float y);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String content = "";
        // The value is rounded to one decimal first. Integer mode then prints a whole number.
        // Values of 1000 or more are shown in thousands with a K suffix, so 1534 gives 1.5K.
        // Values from 100 up drop the decimal, and smaller ones keep it, as in 56.5.
        float sTem = FormatUtil.getFloat_KeepOneDecimalplaces(e.getY());

        if (ShowByInt)
            content = "" + FormatUtil.getInt(sTem);
        else if (sTem >= 100) {
            if (sTem >= 1000)
                content = FormatUtil.getFloat_KeepOneDecimalplaces(sTem / 1000f)+"K";
            else
                content = "" + FormatUtil.getInt(sTem);
        } else
            content = "" + sTem;
        tvContent.setText(content);

        // Runs after the text is set, so the superclass measures and lays out the marker with its
        // new content.
        super.refreshContent(e, highlight);

    }


    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);

        // 仅在x位置变化时回调
        if (drawCallBack != null && prePox != posX)
            drawCallBack.onDraw(posX, posY);
        prePox = posX;
    }

    @Override
    public MPPointF getOffset() {
        // Negative half the width and the negative full height put the bubble's bottom centre on
        // the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
