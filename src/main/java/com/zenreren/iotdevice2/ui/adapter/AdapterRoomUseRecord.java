/*
 * Shows room usage history grouped by day, with each day row containing one sub-row per usage
 * record. getItemViewType returns the day's usage count, so onCreateViewHolder builds a holder
 * with exactly that many sub-rows. Holders are therefore reused only between days with the same
 * count. onBindViewHolder fills the date and then each sub-row by index.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.RoomDayUseRecordBean;
import com.zenreren.iotdevice2.beans.RoomUseRecordBean;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterRoomUseRecord extends RecyclerView.Adapter<AdapterRoomUseRecord.ViewHolder> {

    /**
     * Kept by reference, not copied; setList does not notify, so the caller must refresh the view.
     */
    List<RoomDayUseRecordBean> mDayData;//数据源
    Context mContext;//上下文

    public List<RoomDayUseRecordBean> getDayData() {
        return mDayData;
    }

    public void setList(List<RoomDayUseRecordBean> mData) {
        this.mDayData = mData;
    }

   public AdapterRoomUseRecord(Context context) {
        this.mContext = context;
    }

    public AdapterRoomUseRecord(Context context, List<RoomDayUseRecordBean> mData) {
        this.mContext = context;
        mDayData=mData;
    }

    /**
     * 以当天的使用记录条数作为viewType，用于创建对应条数的子项
     */
    @Override
    public int getItemViewType(int position) {
        // A day with 3 usages gets view type 3 and a holder with three sub-rows; a null DayUses
        // gives 0.
        if (getItemCount() == 0) {
            return 0;
        }
        return mDayData.get(position).DayUses!=null? mDayData.get(position).DayUses.size():0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int ItemCount) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.adapter_room_use_record, parent, false);

        ViewHolder holder;
        if (ItemCount == 0) {
            holder=new ViewHolder(layout, null);
            return holder;
        }

        LinearLayout content = (LinearLayout) layout.findViewById(R.id.adapter_roomuse_record_content);
        List<ItemViewHolder> itemViewHolderList = new ArrayList<>();

        // One inflated sub-row per usage, added to the day's LinearLayout in order, so sub-row i
        // matches DayUses index i.
        for (int i = 0; i < ItemCount; i++) {
            ItemViewHolder oitemViewHolder=getItemHolder();
            itemViewHolderList.add(oitemViewHolder);
            content.addView(oitemViewHolder.Root);
        }
        holder = new ViewHolder(layout, itemViewHolderList);
        return holder;
    }

    private ItemViewHolder getItemHolder(){
        ItemViewHolder itemViewHolder = new ItemViewHolder();
        View subLayout = LinearLayout.inflate(mContext, R.layout.view_room_use_record_item, null);

        itemViewHolder.name= (TextView) subLayout.findViewById(R.id.adapter_roomuse_record_username);
        itemViewHolder.usetime=(TextView) subLayout.findViewById(R.id.adapter_roomuse_record_usetime);
        itemViewHolder.starttime=(TextView) subLayout.findViewById(R.id.adapter_roomuse_record_starttime);
        itemViewHolder.Root=subLayout;

        return itemViewHolder;
    }

    /**
     * （1）数据以item的形式设置到对应的布局中
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Tries to convert DayTime from yyyyMMdd to yyyy/MM/dd. If the result has no '/', it
        // reparses that result as yyyy-MM-dd HH:mm:ss. An empty DayTime shows the unknown-date
        // text.
        RoomDayUseRecordBean data = mDayData.get(position);


        String timeStr_db = data.DayTime;
        String timeStr = "未知日期";
        if (!TextUtils.isEmpty(timeStr_db)) {
            timeStr = TimeUtil.getTimeByString(timeStr_db, "yyyyMMdd", "yyyy/MM/dd");
            if (!timeStr.contains("/")) {
                timeStr = TimeUtil.getTimeByString(timeStr, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
            }
        }
        holder.date.setText(timeStr);

        // Indexing sub-rows by i is in range because the holder was created for this same view
        // type, which equals DayUses.size().
        if (data.DayUses!=null&&data.DayUses.size()>0&&holder.itemViewHolders!=null &&holder.itemViewHolders.size()>0){

            for(int i=0;i< data.DayUses.size();i++){
                RoomUseRecordBean myData =  data.DayUses.get(i);
                ItemViewHolder itemHolder  = holder.itemViewHolders.get(i);

                // An empty user name shows a default placeholder name.
                String name=myData.UserName;
                if(TextUtils.isEmpty(name)){
                    name="无名氏";
                }
                itemHolder.name.setText(name);
                itemHolder.usetime.setText(TimeUtil.GetTimeFromSecondWithEnglish(myData.Interval)+"");


                String timeStr_db_1 = myData.StartTime;
                String timeStr_1 = "未知时间";
                if (!TextUtils.isEmpty(timeStr_db_1)) {
                    // StartTime is expected as yyyy-MM-dd HH:mm:ss and is shown as HH:mm; an empty
                    // value shows the unknown-time text.
                    timeStr_1 = TimeUtil.getTimeByString(timeStr_db_1, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                }
                itemHolder.starttime.setText(timeStr_1);
            }
        }
    }

    /**
     * 有多少Item
     */
    @Override
    public int getItemCount() {
        return mDayData==null?0:mDayData.size();
    }

    //对应有效Item的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        List<ItemViewHolder> itemViewHolders=null;

        TextView date;
        LinearLayout content;


        public ViewHolder(View itemView,List<ItemViewHolder> Holders) {
            super(itemView);
            this.itemViewHolders=Holders;
            date = (TextView) itemView.findViewById(R.id.adapter_roomuse_record_date);
            content = (LinearLayout) itemView.findViewById(R.id.adapter_roomuse_record_content);


        }
    }

    //=============item===================================================

    private class ItemViewHolder{
        View Root;
        TextView name;
        TextView usetime;
        TextView starttime;

    }
}
