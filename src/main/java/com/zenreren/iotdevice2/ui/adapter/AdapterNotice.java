/*
 * Binds notices, each with a date, text content and a delete button, to RecyclerView rows. Content
 * is reset to a collapsed three-line form on every bind, and a toggle switches it to a 300-line
 * form, deciding the current state from the toggle's label text. CheckOverSizeTextView reports
 * whether the text overflows; the first report is cached on the NoticeBean through IsCheck and
 * isOverSize, and that cached flag drives the toggle's visibility on every later report. Delete
 * asks for confirmation and hands the notice's ID and row position to the NoticesPresenter.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.NoticeBean;
import com.zenreren.iotdevice2.presenter.NoticesPresenter;
import com.zenreren.iotdevice2.ui.RecyclerViewBaseAdapter;
import com.zenreren.iotdevice2.weidges.CheckOverSizeTextView;
import com.zenreren.iotdevice2.weidges.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotice extends RecyclerViewBaseAdapter<AdapterNotice.Holder>{
    private String  tag                        = "AdapterNotice";
    private List<NoticeBean> Data                       = new ArrayList<>();
    private Context                         context;
    private NoticesPresenter mPresenter;


    public AdapterNotice(Context context, NoticesPresenter mPresenter) {
        this.mPresenter = mPresenter;
        this.context = context;
    }

    public List<NoticeBean> getData() {
        return Data;
    }

    public void setData(List<NoticeBean> data) {
        // Stores the list reference only; nothing is notified, and getItemCount treats a null list
        // as empty.
        AdapterNotice.this.Data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notices, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Final so the listeners below act on this row's notice, not on whatever the holder shows
        // later.
        final NoticeBean bean = Data.get(position);
        holder.dateText.setText(bean.Date+"");
        // Every bind starts collapsed, so a recycled holder does not carry over an expanded state
        // from another row.
        UpdateTextExpendView(holder,bean.Content,false);
        // The bean passed here is the object handed back to onChanged, which lets the overflow
        // result be stored per notice.
        holder.contentText.setCheckText(bean.Content+"",bean);

        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed label "查看全部" contains "查看" and the expanded label "  收起  " does
                // not, so the label text alone tells which state to switch to.
                if(holder.expandText.getText().toString().contains("查看")){
                    UpdateTextExpendView(holder,bean.Content,true);
                }else{
                    UpdateTextExpendView(holder,bean.Content,false);
                }
            }
        });
        holder.contentText.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
            @Override
            public void onChanged(boolean isOverSize, Object object) {
                if(object != null){
                    NoticeBean noticeBean = (NoticeBean) object;
                    // The first report for a notice records whether it overflows; later reports
                    // ignore isOverSize and reuse the stored flag, so a report made while the text
                    // is expanded does not change the toggle's visibility.
                    if(!noticeBean.IsCheck){
                        if(isOverSize){
                            noticeBean.isOverSize = true;
                            holder.expand.setVisibility(View.VISIBLE);
                        }else{
                            noticeBean.isOverSize = false;
                            holder.expand.setVisibility(View.GONE);
                        }
                        noticeBean.IsCheck = true;
                    }else{
                        if(noticeBean.isOverSize){
                            holder.expand.setVisibility(View.VISIBLE);
                        }else{
                            holder.expand.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        holder.deletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.NewAlertDialog(context,"", "是否删除该公告？",false, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without dataBean, confirming does nothing; the position sent is the one
                        // captured when this row was bound.
                        if(bean.dataBean != null){
                            mPresenter.onDeleteNotice(bean.dataBean.ID,position);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog closing.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });
    }



    /**
     * flag false gives three lines ending in an ellipsis and the down icon; true raises the limit
     * to 300 lines and shows the up icon with the collapse label.
     */
    private void UpdateTextExpendView(Holder holder,String docContent,Boolean flag) {

        if(!flag){
            holder.contentText.setMaxLines(3);//显示3行
            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);//显示不完的用省略号
            holder.contentText.setText(docContent + "");
            holder.expandPic.setBackgroundResource(R.mipmap.ic_state_down);
            holder.expandText.setText("查看全部");
        }else{
            holder.contentText.setMaxLines(300);
            holder.contentText.setText(docContent + "");
            holder.expandPic.setBackgroundResource(R.mipmap.ic_state_up);
            holder.expandText.setText("  收起  ");
        }
    }

    @Override
    public int getItemCount() {
        return Data == null ? 0 : Data.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView dateText;
        CheckOverSizeTextView contentText;
        ImageView expandPic;
        ImageView deletePic;
        TextView expandText;
        View expand;
        public Holder(View itemView) {
            super(itemView);
            expand= itemView.findViewById(R.id.notice_expand);
            dateText= (TextView) itemView.findViewById(R.id.notice_time);
            contentText= (CheckOverSizeTextView) itemView.findViewById(R.id.notice_content_text);
            expandPic= (ImageView) itemView.findViewById(R.id.notice_expand_pic);
            expandText= (TextView) itemView.findViewById(R.id.notice_expand_text);
            deletePic= (ImageView) itemView.findViewById(R.id.notice_delete);
        }
    }
}
