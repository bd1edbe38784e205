/*
 * Shows the PCs of a room as hexagon cells and exposes which ones are selected. Each bound cell is
 * registered with SlidingSelectLayout together with its position and PcItemDataBean, and the
 * selection state is read from the bean's Selected flag, which getSelectedNum and getSelectedData
 * also count. Binding chooses the PC icon from hardware status and then power status, and the
 * label from an operation in progress, the user name or the last three characters of ZwID, in that
 * order of priority. Cell size comes from BeehiveLayoutManager when each holder is created.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.PcItemDataBean;
import com.zenreren.iotdevice2.beans.RoomPcBean;
import com.zenreren.iotdevice2.ui.RecyclerViewBaseAdapter;
import com.zenreren.iotdevice2.weidges.BeehiveLayoutManager;
import com.zenreren.iotdevice2.weidges.HexagonImageView;
import com.zenreren.iotdevice2.weidges.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.List;

public class AdapterPcs extends RecyclerViewBaseAdapter<AdapterPcs.Holder>{
    /**
     * Both collaborators are used without null checks: markView on every bind and getItemWidth in
     * every Holder constructor.
     */
    private SlidingSelectLayout mSlidingSelectLayout = null;
    private BeehiveLayoutManager mManager = null;
    private List<PcItemDataBean> mData = new ArrayList<>();

    public AdapterPcs(SlidingSelectLayout slidingSelectLayout, BeehiveLayoutManager mManager) {
        this.mSlidingSelectLayout = slidingSelectLayout;
        this.mManager = mManager;
    }

    public void setData(List<PcItemDataBean> mData) {
        this.mData  = mData;
    }

    public List<PcItemDataBean> getData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_computer, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Registers this row's view, position and data with the sliding layout on every bind, so a
        // recycled view is re-associated with its current row.
        mSlidingSelectLayout.markView(holder.itemView, position, mData.get(position));  //this.mData.get(position)是一个PcItemDataBean对象

        PcItemDataBean pcItemDataBean = this.mData.get(position);
        // The cell and the selection overlay both route to onItemClick with the cell view, so a
        // click reaches the same handler whichever layer receives it.
        holder.hexagonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.hexagonImageView, position);
            }
        });
        holder.mSelectedBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.hexagonImageView, position);
            }
        });

        // INVISIBLE rather than GONE keeps the overlay's space in the cell.
        if (pcItemDataBean.Selected){
            holder.mSelectedBg.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectedBg.setVisibility(View.INVISIBLE);
        }
        RoomPcBean bean = pcItemDataBean.pcBean;
        String ZwID = bean != null ? bean.ZwID : null;
        // Example: ZwID "A1023" is shown as "023"; IDs shorter than three characters stay whole.
        if (ZwID != null && ZwID.length() >= 3) {   //只显示编号后三位
            ZwID = ZwID.substring(ZwID.length() - 3);
        }
        if (bean != null) {
            // Hardware status 2 takes priority over Status, so a faulty machine shows the fault
            // icon even when powered on.
            if ((bean.HardwareStatus) == 2) {   //2=硬件异常
                holder.pic.setBackgroundResource(R.mipmap.ic_pc_bad);
            } else {
                switch (bean.Status) {   //状态:0=关机；1=开机；2=故障
                    case 0:
                        holder.pic.setBackgroundResource(R.mipmap.ic_pc_noused);
                        break;
                    case 1:
                        holder.pic.setBackgroundResource(R.mipmap.ic_pc_used);
                        break;
                    case 2:
                        holder.pic.setBackgroundResource(R.mipmap.ic_pc_bad);
                        break;
                }
            }
        } else {
            // A missing PcItemDataBean.pcBean shows the fault icon with both texts hidden, and the
            // early return keeps the steps below from dereferencing the null bean.
            holder.pic.setBackgroundResource(R.mipmap.ic_pc_bad);
            holder.text.setVisibility(View.GONE);
            holder.operateText.setVisibility(View.GONE);
            return;
        }

        // The label uses the user name first, shown as 游客 for "anonymous", then the ZwID tail;
        // with neither it is hidden.
        if (!TextUtils.isEmpty(bean.UserName)) {
            String userName = "";
            userName = bean.UserName;
            if(userName.equals("anonymous")) userName = "游客";
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(userName);
        } else if (!TextUtils.isEmpty(ZwID)) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(ZwID);
        } else {
            holder.text.setVisibility(View.GONE);
        }
        // operateText is shown for any value other than -1, including values outside 0..4.
        if (bean.CurrentOperateType != -1){   //有正在执行的操作
            holder.operateText.setVisibility(View.VISIBLE);
        } else {
            holder.operateText.setVisibility(View.GONE);
        }
        // An operation from 0 to 4 overrides the label set above, e.g. UserName "anonymous" with
        // type 2 shows 重启中 instead of 游客; other values leave the name label unchanged.
        if (bean.CurrentOperateType >= 0 && bean.CurrentOperateType <= 4) holder.text.setVisibility(View.VISIBLE);
        switch (bean.CurrentOperateType){//当前执行的操作类型，0开机,1关机,2重启,3登入,4登出
            case 0:
                holder.text.setText("开机中");
                break;
            case 1:
                holder.text.setText("关机中");
                break;
            case 2:
                holder.text.setText("重启中");
                break;
            case 3:
                holder.text.setText("登入中");
                break;
            case 4:
                holder.text.setText("登出中");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.mData == null ? 0 : this.mData.size();
    }

    /**
     * Walks every item and counts Selected flags; the getItemCount check keeps a null list from
     * being iterated.
     */
    public int getSelectedNum(){
        int nums = 0;
        if (getItemCount() > 0){
            for (PcItemDataBean bean : this.mData){
                if (bean.Selected) nums++;
            }
        }
        return nums;
    }

    public List<RoomPcBean> getSelectedData() {
        List<RoomPcBean> pcBeans = new ArrayList<>();
        if (getItemCount() > 0){
            for (PcItemDataBean bean : this.mData){
                // Each selected item's pcBean is added as is, so the result can contain null
                // entries for items without one.
                if (bean.Selected) pcBeans.add(bean.pcBean);
            }
        }
        return pcBeans;
    }

    public class Holder extends RecyclerView.ViewHolder{
        HexagonImageView hexagonImageView;
        RelativeLayout layout;
        ImageView pic;
        TextView text;
        TextView operateText;
        HexagonImageView mSelectedBg;
        public Holder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.adapter_computer_layout);
            pic = (ImageView) itemView.findViewById(R.id.adapter_computer_pc);
            text = (TextView) itemView.findViewById(R.id.adapter_computer_name);
            operateText = (TextView) itemView.findViewById(R.id.adapter_computer_operateText);
            mSelectedBg = (HexagonImageView) itemView.findViewById(R.id.adapter_computer_selectedbg);
            mSelectedBg.setFocusable(false);
            hexagonImageView = (HexagonImageView) itemView.findViewById(R.id.adapter_computer_bg);
            // Every cell is forced to a square whose side is the layout manager's item width, set
            // once when the holder is created.
            int hh = mManager.getItemWidth();
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = hh;
            layoutParams.height = hh;
            layout.setLayoutParams(layoutParams);
        }
    }
}
