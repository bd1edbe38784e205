/*
 * Shows a list of time ranges, each row with the first five characters of its start and end
 * strings, a trash icon and a pen icon. Tapping trash opens a confirm dialog; confirming sends a
 * cancel request for that entry's ID through CancelTimeActionTask. A successful reply removes the
 * entry, shows a toast and calls back into the owning ActivityTimeSetting. Only one such request
 * is kept at a time, and the pen icon forwards its clicks to an OnItemClickListener set before
 * rows are bound.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.TimeSettingBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.requesttasks.CancelTimeActionTask;
import com.zenreren.iotdevice2.ui.ActivityTimeSetting;
import com.zenreren.iotdevice2.weidges.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：
 * 时间设置的adapter
 *
 */
public class AdapterTimeSetting extends RecyclerView.Adapter<AdapterTimeSetting.ViewHolder> {
    /**
     * Owned by the adapter: setData copies items into it, and getData hands out this same list.
     */
    private List<TimeSettingBean> data = new ArrayList<>();
    private ActivityTimeSetting context;
    /**
     * Latest delete request; onCancelAppoint replaces it each time, so only one is held.
     */
    private CancelTimeActionTask cancelAppointTask;
    private OnItemClickListener mOnItemClickListener;

    public AdapterTimeSetting(ActivityTimeSetting context) {
        this.context = context;
    }

    public List<TimeSettingBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_setting, parent, false);
        return new AdapterTimeSetting.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView startTime;
        TextView endTime;
        ImageView trash;
        ImageView pen;

        public ViewHolder(View view) {
            super(view);
            startTime = (TextView) view.findViewById(R.id.text_starttime);
            endTime = (TextView) view.findViewById(R.id.text_endtime);
            trash = (ImageView) view.findViewById(R.id.image_trash);
            pen = (ImageView) view.findViewById(R.id.image_pen);
        }
    }

    /**
     * Cancels the previous delete request, if any, before onCancelAppoint starts a new one.
     */
    private void cancelReviewTask() {
        if (this.cancelAppointTask != null) {
            this.cancelAppointTask.cancel();
            this.cancelAppointTask = null;
        }
    }

    /**
     * The callback expects a Boolean as its first argument. On true the bean is removed only if it
     * is still in the list, so a reply for an entry already gone does nothing. On false a failure
     * toast is shown.
     */
    void onCancelAppoint(final TimeSettingBean bean) {
        cancelReviewTask();
        cancelAppointTask = new CancelTimeActionTask();
        cancelAppointTask.excuse(bean.getID(), new ICallBack() {
            @Override
            public void onBack(Object... objs) {
                if ((boolean) objs[0]) {
                    if (getData().contains(bean)) {
                        context.ShowToast("删除成功");
                        context.setResultWhenTimeEdited();
                        getData().remove(bean);
                        notifyDataSetChanged();
                    }
                } else {
                    context.ShowToast("删除失败");
                }
            }
        });
    }

    /**
     * Copies the items of list in, or leaves the list empty for null. There is no notify call
     * here, so rows change only after a notify or rebind.
     */
    public void setData(List<TimeSettingBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimeSettingBean bean = data.get(position);
        // Keeps the first five characters, e.g. "08:30:00" becomes "08:30"; a value shorter than
        // five characters throws StringIndexOutOfBoundsException.
        holder.startTime.setText(bean.getStart().substring(0, 5));
        holder.endTime.setText(bean.getEnd().substring(0, 5));
        holder.trash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the positive button starts the delete; the negative one just closes the
                // dialog.
                UiUtils.NewAlertDialog(context, "", "是否删除？", false, "确定", "取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        onCancelAppoint(bean);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });
        // The pen listener is attached only if one was set before this bind; a recycled holder
        // keeps any click listener set on an earlier bind.
        if (mOnItemClickListener != null) {
            holder.pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound.
                    mOnItemClickListener.onItemClick(holder.pen, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, a full bind runs. A partial bind only rewrites the two time texts and
        // keeps the click listeners from the last full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TimeSettingBean bean = data.get(position);
            holder.startTime.setText(bean.getStart().substring(0, 5));
            holder.endTime.setText(bean.getEnd().substring(0, 5));
        }
    }


    public void addData(TimeSettingBean bean) {
        data.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row from the current list without changing it.
     */
    public void remove() {

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the pen icon view and the row's bind-time position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
