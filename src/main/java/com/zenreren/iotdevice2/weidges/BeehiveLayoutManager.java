package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolling honeycomb grid of square cells holding pointy-top hexagons (see
 * HexagonImageView). Rows ("groups") alternate between groupSize cells and groupSize - 1 cells;
 * the shorter rows are shifted right by half a cell, and each row starts three quarters of a cell
 * below the previous one, so the hexagons interlock. Example with groupSize 5: positions 0-4 form
 * the first row, 5-8 the second, 9-13 the third.
 */
public class BeehiveLayoutManager extends RecyclerView.LayoutManager {

    private final int groupSize;
    private final Context mContext;
    private int firstMarginSecondGroup = 0;
    private int groupPadding = 0;

    /**
     * Cell frames in content coordinates, by adapter position.
     */
    private final List<Rect> mFrames = new ArrayList<>();
    private int mContentHeight = 0;
    private int mScrollOffset = 0;

    public BeehiveLayoutManager(int groupSize, Context context) {
        this.groupSize = Math.max(1, groupSize);
        this.mContext = context;
    }

    /**
     * Extra left offset, in px, of the shifted rows, added to their half-cell shift.
     */
    public void setFirstMarginSecondGroup(int firstMarginSecondGroup) {
        this.firstMarginSecondGroup = firstMarginSecondGroup;
        requestLayout();
    }

    /**
     * Extra vertical space, in px, between two rows.
     */
    public void setGroupPadding(int groupPadding) {
        this.groupPadding = groupPadding;
        requestLayout();
    }

    /**
     * Side of one square cell in px: the content width divided by groupSize. Before the list is
     * laid out, the screen width stands in for the list width.
     */
    public int getItemWidth() {
        int width = getWidth();
        if (width <= 0) {
            width = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / groupSize);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mFrames.clear();
            mContentHeight = 0;
            mScrollOffset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        computeFrames();
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, getMaxScroll()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(mScrollOffset + dy, getMaxScroll()));
        int consumed = target - mScrollOffset;
        if (consumed == 0) {
            return 0;
        }
        mScrollOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= mFrames.size()) {
            return;
        }
        mScrollOffset = Math.max(0, Math.min(mFrames.get(position).top - getPaddingTop(), getMaxScroll()));
        requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(mContentHeight, getHeight());
    }

    private int getMaxScroll() {
        return Math.max(0, mContentHeight - getHeight());
    }

    private void computeFrames() {
        mFrames.clear();
        int itemWidth = getItemWidth();
        int rowStep = itemWidth * 3 / 4 + groupPadding;
        int count = getItemCount();
        int position = 0;
        int row = 0;
        int bottom = getPaddingTop();
        while (position < count) {
            boolean shifted = row % 2 == 1;
            int cells = shifted ? Math.max(1, groupSize - 1) : groupSize;
            int left = getPaddingLeft() + (shifted ? itemWidth / 2 + firstMarginSecondGroup : 0);
            int top = getPaddingTop() + row * rowStep;
            for (int i = 0; i < cells && position < count; i++, position++) {
                int x = left + i * itemWidth;
                mFrames.add(new Rect(x, top, x + itemWidth, top + itemWidth));
            }
            bottom = top + itemWidth;
            row++;
        }
        mContentHeight = bottom + getPaddingBottom();
    }

    /**
     * Scraps all children and lays out the cells that intersect the visible window.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int visibleTop = mScrollOffset;
        int visibleBottom = mScrollOffset + getHeight();
        for (int position = 0; position < mFrames.size(); position++) {
            Rect frame = mFrames.get(position);
            if (frame.bottom <= visibleTop || frame.top >= visibleBottom) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            int spec = View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.EXACTLY);
            view.measure(spec, View.MeasureSpec.makeMeasureSpec(frame.height(), View.MeasureSpec.EXACTLY));
            layoutDecorated(view, frame.left, frame.top - mScrollOffset,
                    frame.right, frame.bottom - mScrollOffset);
        }
        // Views scrapped above and not reused go back to the pool.
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
    }
}
