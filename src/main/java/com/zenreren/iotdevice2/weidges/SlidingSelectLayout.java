package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenreren.iotdevice2.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a list for multi-select by dragging. While enabled, once a finger moves past the touch
 * slop the layout takes the gesture, and every marked item view the finger passes over is
 * reported once per gesture. Taps still reach the items. While disabled, touches pass through.
 */
public class SlidingSelectLayout extends FrameLayout {

    private final int mTouchSlop;
    private final Rect mRect = new Rect();
    private final Set<Integer> mReported = new HashSet<>();
    private OnSlidingSelectListener<Object> mListener;
    private float mDownX, mDownY;
    private boolean mSliding = false;

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called once per gesture for each item the finger passes over.
     */
    public interface OnSlidingSelectListener<D> {
        void onSlidingSelect(int position, View item, D data);
    }

    @SuppressWarnings("unchecked")
    public void setOnSlidingSelectListener(OnSlidingSelectListener<?> listener) {
        this.mListener = (OnSlidingSelectListener<Object>) listener;
    }

    /**
     * Tags an item view with its position and data; call it whenever the view is bound.
     */
    public void markView(View itemView, int position, Object data) {
        itemView.setTag(R.id.sliding_select_position, position);
        itemView.setTag(R.id.sliding_select_data, data);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding && passedSlop(ev)) {
                    beginSliding();
                    return true;
                }
                return mSliding;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No item took the touch; sliding may still start from here.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding && passedSlop(ev)) {
                    beginSliding();
                }
                if (mSliding) {
                    selectAt(ev.getX(), ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSliding = false;
                mReported.clear();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSliding = false;
        mReported.clear();
    }

    private boolean passedSlop(MotionEvent ev) {
        return Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop;
    }

    /**
     * Keeps the parents (e.g. a pull-to-refresh layout) from taking the gesture, and reports the
     * item where the finger went down.
     */
    private void beginSliding() {
        mSliding = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        selectAt(mDownX, mDownY);
    }

    private void selectAt(float x, float y) {
        View item = findMarkedView(this, (int) x, (int) y);
        if (item == null) {
            return;
        }
        Object position = item.getTag(R.id.sliding_select_position);
        if (!(position instanceof Integer) || !mReported.add((Integer) position)) {
            return;
        }
        if (mListener != null) {
            mListener.onSlidingSelect((Integer) position, item, item.getTag(R.id.sliding_select_data));
        }
    }

    /**
     * The topmost visible marked descendant of parent containing (x, y), in this layout's
     * coordinates, or null.
     */
    private View findMarkedView(ViewGroup parent, int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            mRect.set(0, 0, child.getWidth(), child.getHeight());
            offsetDescendantRectToMyCoords(child, mRect);
            if (!mRect.contains(x, y)) {
                continue;
            }
            if (child.getTag(R.id.sliding_select_position) != null) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findMarkedView((ViewGroup) child, x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
