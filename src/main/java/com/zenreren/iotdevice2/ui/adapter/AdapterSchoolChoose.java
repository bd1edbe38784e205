/*
 * Lists BasicPlatformBean entries by their Name in a RecyclerView. Tapping a row hands that row's
 * bean to the ICallBack set through setOnItemClickListener. The row is found from a position tag
 * written at bind time.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.BasicPlatformBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;

import java.util.List;

public class AdapterSchoolChoose extends RecyclerView.Adapter<AdapterSchoolChoose.Holder> {

    private Context context;
    private List<BasicPlatformBean> data;
    private ICallBack onClickListener;

    public AdapterSchoolChoose(Context context) {
        this.context = context;
    }

    public List<BasicPlatformBean> getData() {
        return data;
    }

    /**
     * Stores the list by reference without notifying, so the caller must refresh afterwards.
     */
    public void setData(List<BasicPlatformBean> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = RelativeLayout.inflate(context, R.layout.adapter_school_choose, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The click listener in Holder reads this tag to find the current row after recycling.
        holder.item.setTag(position);
        BasicPlatformBean bean = data.get(position);
        // The string concatenation shows "null" instead of throwing when Name is null.
        holder.title.setText("" + bean.Name);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(ICallBack onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView title;
        public View item;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_title);
            item = itemView.findViewById(R.id.item_layout);
            // Set once per holder; if no callback has been registered, a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) item.getTag();
                    BasicPlatformBean bean = data.get(position);
                    if (onClickListener!=null){
                        onClickListener.onBack(bean);
                    }
                }
            });
        }
    }
}
