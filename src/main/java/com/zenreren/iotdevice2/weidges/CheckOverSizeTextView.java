package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that, after each layout, reports whether its text is longer than maxLines allows, so
 * a list row can offer "查看全部".
 */
public class CheckOverSizeTextView extends TextView {

    private OnOverSizeChangedListener mListener;
    private Object mTag;

    public CheckOverSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the check result and the object given to setCheckText.
     */
    public interface OnOverSizeChangedListener {
        void onChanged(boolean isOverSize, Object object);
    }

    public void setOnOverLineChangedListener(OnOverSizeChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows the text and remembers the object that the next reports carry.
     */
    public void setCheckText(String text, Object tag) {
        this.mTag = tag;
        setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final boolean overSize = isOverSize();
        final Object tag = mTag;
        // Posted, because the listener usually changes the visibility of sibling views.
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onChanged(overSize, tag);
                }
            }
        });
    }

    /**
     * True when the text has more lines than maxLines or its last shown line is ellipsised.
     */
    private boolean isOverSize() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lineCount = layout.getLineCount();
        if (lineCount == 0) {
            return false;
        }
        // getMaxLines is -1 when the height limit is set in pixels instead of lines.
        int maxLines = getMaxLines();
        return (maxLines >= 0 && lineCount > maxLines) || layout.getEllipsisCount(lineCount - 1) > 0;
    }
}
