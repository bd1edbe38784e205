/*
 * Base adapter that turns row taps and long presses into onItemClick and onItemLongClick calls,
 * which forward to optional listeners and which subclasses can override.
 */
package com.zenreren.iotdevice2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenreren.iotdevice2.interfaces.RecyclerViewItemLongPressListener;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemOnclickListener;

public abstract class RecyclerViewBaseAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    private RecyclerViewItemOnclickListener mItemClickListener = null;
    private RecyclerViewItemLongPressListener mItemLongPressListener = null;

    public void setRecyclerViewItemClickListener(RecyclerViewItemOnclickListener listener) {
        mItemClickListener = listener;
    }

    public void setRecyclerViewItemLongPressListener(RecyclerViewItemLongPressListener listener) {
        mItemLongPressListener = listener;
    }

    /**
     * Does nothing when no listener is set; overrides that call super keep the listener working.
     */
    public void onItemClick(View view, int position) {
        if (null != mItemClickListener) {
            mItemClickListener.onItemClick(view, position);
        }
    }

    public void onItemLongClick(View view, int position) {
        if (null != mItemLongPressListener) {
            mItemLongPressListener.onItemLongPress(view, position);
        }
    }

    /**
     * Listeners are replaced on each bind and capture that bind's position, so subclasses must
     * call super, and each tap reports the index from the holder's latest bind.
     */
    @Override
    public void onBindViewHolder(final H holder, final int position) {
        if (null != holder.itemView) {
            // 单击对应条目，进行响应;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(holder.itemView, position);
                }
            });

            // 长按对应条目，进行响应;
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClick(view, position);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }
}
