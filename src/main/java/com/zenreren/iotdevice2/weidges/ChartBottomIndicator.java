/*
 * Draws a small filled triangle pointer on a fully transparent background. Callers pass a
 * horizontal pixel position to Draw, which rebuilds the shared path and schedules a redraw. onDraw
 * then paints whatever path was last built.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.iotdevice2.logger.Logger;

/**
 * @ClassName: ChartBottomIndicator
 * @Description: 图表下方游标显示
 */
public class ChartBottomIndicator extends View {

    private Paint mPaint;            //用于创建画笔
    private Path mPath;              //用于绘制三角形
    private final int BgColor = Color.parseColor("#00ffffff");
    private final int TriangleColor = Color.parseColor("#33b9f1");//"#33b9f1"
    /**
     * Half the triangle's base width and its height, both in pixels.
     */
    private final int width = 15;
    private final int height = 23;


    public ChartBottomIndicator(Context context) {
        super(context);
        initData();
    }

    public ChartBottomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }


    //初始化数据
    private void initData() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPath = new Path();
        mPaint.setColor(TriangleColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BgColor);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * The apex sits at (position, 0) and the base runs along y = 23 from position - 15 to position
     * + 15, so 100 gives corners (100,0), (115,23) and (85,23). A position at or below 0, or at or
     * past the view width, leaves the path empty after reset and the pointer disappears.
     * postInvalidate lets this be called from any thread.
     */
    public void Draw(int DevicedataBarChartPosition) {
        Logger.e("DeviceDataBarCharta", "position:" + DevicedataBarChartPosition);
        mPath.reset();
        if (DevicedataBarChartPosition > 0 && DevicedataBarChartPosition < getWidth()) {
            mPath.moveTo(DevicedataBarChartPosition, 0);
            mPath.lineTo(DevicedataBarChartPosition + width, height);
            mPath.lineTo(DevicedataBarChartPosition - width, height);
            mPath.lineTo(DevicedataBarChartPosition, 0);
        }
        postInvalidate();
    }
}
