/*
 * A RecyclerView adapter for a menu list in which each HomeMenuBean's Selected flag sets the row's
 * look. A selected row has white text with its line and tag shown; any other row has #29ffff text
 * with both hidden. setData only swaps the list reference and does not notify, so callers must
 * notify after it. Row clicks are passed, with the row view and its position, to the listener set
 * through setOnItemClickListener.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.HomeMenuBean;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemOnclickListener;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeMenu extends RecyclerView.Adapter<AdapterHomeMenu.Holder> {
     private List<HomeMenuBean> mData=new ArrayList<>();

     private RecyclerViewItemOnclickListener clickListener;

     public void setData(List<HomeMenuBean>data){
        this.mData=data;
     }
    public List<HomeMenuBean> getData() {
        return mData;
    }

    public void setOnItemClickListener(RecyclerViewItemOnclickListener clickListener){
        this.clickListener=clickListener;
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView text = null;
        ImageView tag = null;
        View line = null;

        Holder(View view){
            super(view);
            text=(TextView) view.findViewById(R.id.homemenu_text);
            tag=(ImageView) view.findViewById(R.id.homemenu_selectedtag);
            line=view.findViewById(R.id.homemenu_selectedline);
        }
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_homemenu_item,parent,false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder( final Holder holder, final int position) {
        HomeMenuBean bean=mData.get(position);
        // Concatenating with an empty string turns a null MenuText into the text "null" instead of
        // passing null to setText.
        holder.text.setText(bean.MenuText+"");
        if(bean.Selected){
            holder.text.setTextColor(Color.WHITE);
            holder.line.setVisibility(View.VISIBLE);
            holder.tag.setVisibility(View.VISIBLE);
        }else{
            holder.text.setTextColor(Color.parseColor("#29ffff"));
            // The line uses GONE and gives up its space, while the tag uses INVISIBLE and keeps
            // its space, so unselected rows keep the same layout width.
            holder.line.setVisibility(View.GONE);
            holder.tag.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind and captures that bind's position, so a click
        // reports the position from the last bind of that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    clickListener.onItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return DataUtil.Size(mData);
    }
}
