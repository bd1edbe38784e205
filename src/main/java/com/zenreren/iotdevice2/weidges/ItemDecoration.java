package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zenreren.iotdevice2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeline for a two-column staggered list: a vertical line runs between the columns, and each
 * item gets a dot on the line, joined to the item's inner edge, at a fixed height below the
 * item's top. It also keeps the items' heights, given by the list owner, to tell where an item's
 * top lies in the whole list.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLineSpace;
    private final int mOffsetY;
    private final float mDotRadius;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Integer> mItemHeights = new HashMap<>();

    /**
     * @param lineSpace px between the timeline and the inner edge of each item
     * @param offsetY   px from an item's top to the centre of its dot
     */
    public ItemDecoration(Context context, int lineSpace, int offsetY) {
        this.mLineSpace = lineSpace;
        this.mOffsetY = offsetY;
        float density = context.getResources().getDisplayMetrics().density;
        this.mDotRadius = 4 * density;
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.weidges_timeline_line));
        mLinePaint.setStrokeWidth(density);
        mDotPaint.setColor(ContextCompat.getColor(context, R.color.weidges_timeline_dot));
        mDotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Position to item height in px; the list owner fills it.
     */
    public Map<Integer, Integer> getItemOffsetsData() {
        return mItemHeights;
    }

    /**
     * Px from the list's top to the top of the item at position, as the staggered grid places it:
     * each item goes to the column that ends higher (the left one on a tie). Missing heights count
     * as 0.
     */
    public int getItemTopPosition(int position) {
        int[] columnBottoms = new int[2];
        int top = 0;
        for (int i = 0; i <= position; i++) {
            int column = columnBottoms[1] < columnBottoms[0] ? 1 : 0;
            top = columnBottoms[column];
            Integer height = mItemHeights.get(i);
            columnBottoms[column] += height == null ? 0 : height;
        }
        return top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left-column items keep the space on their right, right-column items on their left.
        if (isLeftColumn(view)) {
            outRect.set(0, 0, mLineSpace, 0);
        } else {
            outRect.set(mLineSpace, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float lineX = (parent.getPaddingLeft() + parent.getWidth() - parent.getPaddingRight()) / 2f;
        float lineTop = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                // The line starts at the first item's dot.
                lineTop = child.getTop() + mOffsetY;
            }
        }
        c.drawLine(lineX, lineTop, lineX, parent.getHeight(), mLinePaint);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float dotY = child.getTop() + mOffsetY;
            float edgeX = isLeftColumn(child) ? child.getRight() : child.getLeft();
            c.drawLine(edgeX, dotY, lineX, dotY, mLinePaint);
            c.drawCircle(lineX, dotY, mDotRadius, mDotPaint);
        }
    }

    private boolean isLeftColumn(View view) {
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0;
        }
        return true;
    }
}
