/*
 * Chart marker for the MPAndroidChart library that shows the highlighted entry's y value in a text
 * label above the touched point. refreshContent formats the value each time a point is
 * highlighted, and getOffset places the label. draw reports each new x position to an optional
 * callback.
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

public class ChartMarkView extends MarkerView {

    private TextView tvContent;
    private onDrawCallBack drawCallBack;
    private float prePox = 0;
    /**
     * When true, the value is shown as a whole number in every range; the one-argument constructor
     * leaves it false.
     */
    private Boolean ShowByInt = false;

    public ChartMarkView(Context context, Boolean ShowByInt) {
        super(context, R.layout.view_devicedata_markview);
        tvContent = (TextView) findViewById(R.id.devicedata_markview_text);
        this.ShowByInt = ShowByInt;
    }

    public ChartMarkView(Context context) {
        super(context, R.layout.view_devicedata_markview);
        this.tvContent = (TextView) findViewById(R.id.devicedata_markview_text);
    }

    public void setShowByInt(Boolean showByInt) {
        ShowByInt = showByInt;
    }

    public void setDrawCallBack(onDrawCallBack drawCallBack) {
        this.drawCallBack = drawCallBack;
    }

    /**
     * Without ShowByInt, values of 1000 and up are divided by 1000 and get a K suffix (1500
     * becomes 1.5 before the K is added). Values from 100 up to 1000 are shown as integers, and
     * smaller ones keep their decimal form. super.refreshContent must still run so the marker
     * measures and lays out the new text.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float dbjm_value = FormatUtil.getFloat_KeepOneDecimalplaces(e.getY());
        String dbjm_Text = "";
        if (ShowByInt) {
            tvContent.setText("" + FormatUtil.getInt(dbjm_value));
        } else if (dbjm_value >= 100) {
            if (dbjm_value >= 1000) {
                // K单位只保留一位小数
                dbjm_value = FormatUtil.getFloat_KeepOneDecimalplaces(dbjm_value / 1000);
                dbjm_Text = dbjm_value + "K";
            } else {
                dbjm_Text = "" + FormatUtil.getInt(dbjm_value);
            }
            tvContent.setText(dbjm_Text);
        } else {
            dbjm_Text = dbjm_value + "";
            tvContent.setText(dbjm_Text);
        }
        super.refreshContent(e, highlight);
    }



    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centered
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        super.draw(canvas, posx, posy);
        // The callback fires only when x differs from the previous draw, so repeated draws at one
        // point don't repeat it. Because prePox starts at 0, a first draw at x = 0 is skipped too.
        if (drawCallBack != null)
            if (prePox != posx)
                drawCallBack.onDraw(posx, posy);
        prePox = posx;
    }

    public interface onDrawCallBack {
        public void onDraw(float posx, float posy);
    }
}
