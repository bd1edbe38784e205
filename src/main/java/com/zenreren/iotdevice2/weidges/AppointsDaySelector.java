/*
 * Popup list for choosing an appointment day, with one row for each day offset from today and
 * AppConstant.MaxAppointmentDay rows in total. Each row shows the month and day for its offset,
 * and the first three offsets also get a relative day label. The row at CurrentDayPosition is
 * drawn in the highlight colour. A tap reports the row's position, which equals its day offset,
 * through the ICallBack set by the caller. An item decoration adds a gap below each row and paints
 * a translucent rectangle for each visible row after the first.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.utils.TimeUtil;

/*-----------------------------------
	预约日期选择气泡
-----------------------------------*/
public class AppointsDaySelector extends PopupWindow {
    /**
     * Offset of the highlighted day; 0 highlights today's row.
     */
    private int CurrentDayPosition = 0;
    protected View mRootView;
    protected Context mContext;
    private RecyclerView mRecyclerView;
    private SelectorAdapter mAdapter;
    private ICallBack DaySelectListener;

    public AppointsDaySelector(Context context) {
        super(context);
        mContext = context;

        initRootView();
    }

    /**
     * Rebinding every row moves the highlight to the new position.
     */
    public void setCurrentDayPosition(int currentDayPosition) {
        CurrentDayPosition = currentDayPosition;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void setOnDaySelectListener(ICallBack BackListener) {
        this.DaySelectListener = BackListener;
    }


    private void initRootView() {
        mRootView = View.inflate(mContext, R.layout.view_appoint_selector_recyclerview, null);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //使PopupWindow的宽度自适应显示
        this.setContentView(mRootView);
        // Outside touches are accepted and a background drawable is set, which together let a
        // touch outside the popup dismiss it. The transparent colour leaves the list's own
        // drawable as the visible background.
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        mRecyclerView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_appoint_selector_bg));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration());
        mRecyclerView.setAdapter(mAdapter = new SelectorAdapter());
    }


    private class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = RelativeLayout.inflate(mContext, R.layout.adapter_appoint_selector, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The position is stored as a tag because each holder's click listener is set once and
            // must read the row's current position when it is tapped.
            holder.itemView.setTag(position);
            if (CurrentDayPosition == position)
                holder.textLeft.setTextColor(Color.parseColor("#0084ff"));
            else
                holder.textLeft.setTextColor(Color.parseColor("#ffffff"));

            holder.textLeft.setText(getDayByOffset(position));
            holder.textRight.setText(getDayMsgByOffset(position));
            // The "(没有)" placeholder marks offsets above two. It is hidden with INVISIBLE, so the
            // row still keeps its space for it.
            if (getDayMsgByOffset(position).equals("(没有)"))
                holder.textRight.setVisibility(View.INVISIBLE);
            else
                holder.textRight.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // Offsets therefore run from 0 to MaxAppointmentDay minus 1.
            return AppConstant.MaxAppointmentDay;
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView textLeft;
            TextView textRight;

            public Holder(View itemView) {
                super(itemView);
                textLeft = (TextView) itemView.findViewById(R.id.text);
                textRight = (TextView) itemView.findViewById(R.id.text_right);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the tag set in onBindViewHolder; the callback receives the day
                        // offset, not a date.
                        int tag = (int) itemView.getTag();
                        if (DaySelectListener != null)
                            DaySelectListener.onBack(tag);
                    }
                });
            }
        }
    }


    private class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels that getItemOffsets reserves below each row and that onDraw reuses as the
         * overhang above each child.
         */
        private int distance = 2;
        private Paint mPaint;

        public RecyclerViewDecoration() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.parseColor("#22ffffff"));
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, distance);
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            // Starting at 1 skips the first visible child. Each rectangle starts distance pixels
            // above the child's top less its bottom padding, and ends at the child's bottom less
            // that padding.
            for (int index = 1; index < childCount; index++) {
                View view = parent.getChildAt(index);
                float left = parent.getPaddingLeft();
                float top = view.getTop() - view.getPaddingBottom() - distance;
                float right =
                        parent.getWidth() - parent.getPaddingRight();
                float bottom = view.getBottom() - view.getPaddingBottom();
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    /**
     * Formats the date daysOffset days from today as month and day, each padded to two digits.
     */
    private String getDayByOffset(int daysOffset) {
        return TimeUtil.getDayStrByDayOffset(daysOffset, "%02d月%02d日");
    }

    /**
     * Offsets 0, 1 and 2 get the labels for today, tomorrow and the day after; every other offset
     * returns the placeholder that onBindViewHolder hides.
     */
    private String getDayMsgByOffset(int daysOffset) {
        if (daysOffset == 0)
            return "(今天)";
        else if (daysOffset == 1)
            return "(明天)";
        else if (daysOffset == 2)
            return "(后天)";
        else
            return "(没有)";
    }
}
