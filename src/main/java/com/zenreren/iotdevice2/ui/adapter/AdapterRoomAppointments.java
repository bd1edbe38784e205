package com.zenreren.iotdevice2.ui.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.beans.RoomUses;
import com.zenreren.iotdevice2.beans.StateMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.ReviewTask;
import com.zenreren.iotdevice2.ui.ActivityRoomAppointments;
import com.zenreren.iotdevice2.ui.RecyclerViewBaseAdapter;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterRoomAppointments extends RecyclerViewBaseAdapter<AdapterRoomAppointments.Holder> {
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_IDLE = 2;
    private List<RoomAppointmentMsgBean.ReservesBean> data;
    private Handler handler;
    private ActivityRoomAppointments context;
    private Toast toast;

    private int color_green = Color.parseColor("#03cf16"),
            color_yellow = Color.parseColor("#ffb400"),
            color_light_blue = Color.parseColor("#00fcff"),
            color_dark_greeen = Color.parseColor("#5503cf16"),
            color_dark_yellow = Color.parseColor("#55ffb400");

    public AdapterRoomAppointments(ActivityRoomAppointments context, Handler handler) {
        super();
        data = new ArrayList<>();
        this.handler = handler;
        this.context = context;
    }

    /**
     * The list is copied into the adapter's own list, and null gives an empty list. No change
     * notification is sent; the caller must send it.
     */
    public void setData(List<RoomAppointmentMsgBean.ReservesBean> reserves) {
        data.clear();
        if (reserves != null) {
            data.addAll(reserves);
        }
    }

    List<RoomAppointmentMsgBean.ReservesBean> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        if (viewType == VIEW_TYPE_CONTENT) {
            holder = new ContentHolder(View.inflate(parent.getContext(), R.layout.adapter_room_appoint_content, null));
        } else {
            holder = new IdleHolder(View.inflate(parent.getContext(), R.layout.adapter_room_appoint_idle, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The refuse and permit handlers read the row index from this tag. It is set on every bind
        // so a recycled holder points at its current row.
        holder.itemView.setTag(position);
        // Holders are recycled, so the review buttons start hidden on each bind. Otherwise a row
        // could show buttons left open from another row.
        if(holder instanceof ContentHolder){
            ((ContentHolder) holder).reviewLayout.setVisibility(View.GONE);
        }
        RoomAppointmentMsgBean.ReservesBean bean = data.get(position);
        // setTime runs before setReviewView so that an expired row's dark yellow time colour and
        // icon replace the state colours set here.
        setTime(bean, holder);
        setReviewView(bean, holder, position);
        setContentData(bean, holder, position);
    }

    /**
     * Content rows show who reserved and for what use. A reservation without user data is shown as
     * expired.
     */
    private void setContentData(RoomAppointmentMsgBean.ReservesBean bean, Holder holder, int position) {
        if (holder instanceof ContentHolder) {
            RoomAppointmentMsgBean.UserReserveBean userReserveBean = bean.getUserReserve();
            String title, msg;
            String time_idle = "暂无描述";
            if (userReserveBean != null) {
                title = userReserveBean.UserName + ","
                        + "预约" + RoomUses.getStateMsg(userReserveBean.State)
                        + "使用";
                msg = TextUtils.isEmpty(userReserveBean.Addition) ? time_idle : userReserveBean.Addition;
                ((ContentHolder) holder).title.setText(title);
                ((ContentHolder) holder).msg.setText(msg);
            } else {
                ((ContentHolder) holder).title.setText("该预约已过期");
                ((ContentHolder) holder).msg.setText("暂无描述");
            }
        } else {
            // Idle rows only hold state 1 or 2, see getItemViewType.
            if (bean.getState() == 2) {//已排课
                ((IdleHolder) holder).msg.setText("已排课~~");
            } else {
                ((IdleHolder) holder).msg.setText("没有老师预约~~");
            }
        }
    }

    private void setReviewView(RoomAppointmentMsgBean.ReservesBean bean, Holder holder, int position) {
        // The day comes as yyMMdd. It is widened to yyyyMMdd and joined with the start time, so it
        // can be parsed as "yyyyMMdd HH:mm:ss".
        long itemTime = TimeUtil.stringToLong(TimeUtil.getTimeByString("" + bean.getDay(), "yyMMdd", "yyyyMMdd")
                + " " + bean.getStartTime(), "yyyyMMdd HH:mm:ss");

        long nowTime = System.currentTimeMillis();
        boolean isIdle = bean.getState() == 1;
        // A slot starting at 10:00:00 counts as expired from 09:59:00 on, since its start is then
        // less than a minute away.
        boolean isTimeExpired = itemTime < nowTime + 60000;//开始前一分钟内即视为过期
        // Only state 3 rows that are not yet expired get an enabled review button. Every other row
        // has it disabled.
        if (needReview(bean) && !isTimeExpired) {//需要审核且没过期
            holder.itemView.setBackgroundResource(R.drawable.shape_room_appiont_item_idle);
            holder.review.setEnabled(true);
            holder.review.setTextColor(color_light_blue);
            holder.review.setBackgroundResource(R.drawable.shape_room_appoint_review);
            holder.review.setText("审核");
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_room_appiont_item_normal);
            holder.review.setEnabled(false);
            holder.review.setBackgroundResource(R.drawable.shape_room_appoint_idle);
            // Expiry takes priority over the state label.
            if (isTimeExpired) {
                holder.timePic.setImageResource(R.mipmap.ic_time_yellow_dark);
                holder.time.setTextColor(color_dark_yellow);
                holder.review.setTextColor(color_dark_yellow);
                holder.review.setText("过期");
            } else if (hasBeenAppointed(bean)) {
                holder.review.setTextColor(color_yellow);
                holder.review.setText("已预约");
            } else if (bean.getState() == 2) {
                holder.review.setTextColor(color_yellow);
                holder.review.setText("已排课");
            } else if (isIdle) {
                holder.review.setTextColor(color_green);
                holder.review.setText("空闲");
            }
        }
    }

    private void setTime(RoomAppointmentMsgBean.ReservesBean bean, Holder holder) {
        if (needReview(bean)) {
            holder.time.setTextColor(color_light_blue);
            holder.timePic.setImageResource(R.mipmap.ic_time_blue);
        } else if (hasBeenAppointed(bean)) {
            holder.time.setTextColor(color_yellow);
            holder.timePic.setImageResource(R.mipmap.ic_time_yellow);
        } else if (bean.getState() == 2) {//已排课
            holder.time.setTextColor(color_yellow);
            holder.timePic.setImageResource(R.mipmap.ic_time_yellow);
        } else {
            holder.time.setTextColor(color_green);
            holder.timePic.setImageResource(R.mipmap.ic_time_green);
        }
        // Keeps "HH:mm" from "HH:mm:ss". The start and end strings must be at least five
        // characters long.
        String start = bean.getStartTime().substring(0, 5);
        String end = bean.getEndTime().substring(0, 5);
        holder.time.setText(start + " - " + end);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = getData().get(position).getState();
        return type == 1 || type == 2 ? VIEW_TYPE_IDLE : VIEW_TYPE_CONTENT;
    }

    boolean needReview(RoomAppointmentMsgBean.ReservesBean bean) {
        return bean.getState() == 3;
    }

    boolean hasBeenAppointed(RoomAppointmentMsgBean.ReservesBean bean) {
        return bean.getState() == 4;
    }

    class Holder extends RecyclerView.ViewHolder {
        protected TextView time, review;
        protected ImageView timePic;

        public Holder(View view) {
            super(view);
            // The view is inflated without a parent, so it has no layout params of its own. Each
            // row is given the window width and wraps its height.
            view.setLayoutParams(new ViewGroup.LayoutParams(AppContext.getInstance().getWindowWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            time = view.findViewById(R.id.adapter_room_appoint_time_text);
            timePic = view.findViewById(R.id.adapter_room_appoint_time_pic);
            review = view.findViewById(R.id.adapter_room_appoint_review);
        }
    }

    class ContentHolder extends Holder {
        TextView title, msg;
        View reviewLayout;
        View refuseBt, permitBt;

        ContentHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adapter_room_appoint_content_title);
            msg = itemView.findViewById(R.id.adapter_room_appoint_content_msg);
            reviewLayout = itemView.findViewById(R.id.adapter_appoint_review_bt);
            refuseBt = itemView.findViewById(R.id.adapter_appoint_refuse);
            permitBt = itemView.findViewById(R.id.adapter_appoint_permit);
            review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one review panel is open at a time. Opening this one closes the panel
                    // last opened on another row.
                    if(preReviewBt != null && preReviewBt.getVisibility() == View.VISIBLE &&
                            preReviewBt != reviewLayout){
                        Gone(preReviewBt);
                    }
                    if (reviewLayout.getVisibility() == View.VISIBLE) {
                        Gone(reviewLayout);
                    } else {
                        Show(reviewLayout);
                        preReviewBt = reviewLayout;
                    }
                }
            });
            refuseBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    onRefuse(getData().get(pos), pos);
                    // The panel is visible at this point, so this click toggles it closed after
                    // the request is sent.
                    review.performClick();
                }
            });
            permitBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    onPermit(getData().get(pos), pos);
                    review.performClick();
                }
            });
        }
    }

    class IdleHolder extends Holder {
        TextView msg;

        IdleHolder(View view) {
            super(view);
            msg = view.findViewById(R.id.adapter_room_appoint_idle_title);
        }
    }

    private View preReviewBt = null;

    private void Gone(View view) {
        view.setVisibility(View.GONE);
    }

    private void Show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private ReviewTask reviewTask;

    /**
     * Does nothing when no request is pending.
     */
    public void cancelReviewTask() {
        if (reviewTask != null) {
            reviewTask.cancel();
            reviewTask = null;
        }
    }

    private void onRefuse(RoomAppointmentMsgBean.ReservesBean bean, int position) {
        onReview(false, bean, position);
    }

    private void onPermit(RoomAppointmentMsgBean.ReservesBean bean, int position) {
        onReview(true, bean, position);
    }

    private void onReview(final boolean permit, RoomAppointmentMsgBean.ReservesBean bean, final int position) {
        // Only one review request is in flight at a time. A new one cancels the previous one.
        cancelReviewTask();
        // With no user reservation the request is sent with ID -1.
        int id = bean.getUserReserve() == null ? -1 : bean.getUserReserve().ID;
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        reviewTask = new ReviewTask();
        reviewTask.review(permit, "", ids, new DataProduceListener<StateMsgBean>() {
            @Override
            public void onSuccess(ParsedData<StateMsgBean> dataParsedResult) {
                if (dataParsedResult.hasData()) {
                    List<StateMsgBean> result = dataParsedResult.getData();
                    // Only the first result decides success.
                    if (result.get(0).isState()) {
                        if (permit) {
                            // The item is looked up by the position captured at click time.
                            onItemStatusChangeToReviewed(getData().get(position));//同意时修改该位置item的状态
                        } else {
                            onItemStatusChangeToRefused(getData().get(position));//拒绝时修改数据状态为空闲状态
                        }
                        ShowToast("操作成功");
                    } else {
                        // This calls the listener's own onFail, so the failure text is shown as a
                        // toast.
                        onFail("操作失败");
                    }
                } else {
                    onFail("操作失败，返回数据为空");
                }
            }

            @Override
            public void onFail(String error) {
                ShowToast(error);
            }
        });
    }

    private void ShowToast(final String errorMsg) {
        // The toast is posted through the handler, so it is shown on the handler's thread whatever
        // thread the callback arrives on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The previous toast is cancelled so that messages replace each other instead of
                // queueing.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private void onItemStatusChangeToReviewed(RoomAppointmentMsgBean.ReservesBean item) {//相当于onReview的响应
        // The item is matched by identity, not equality, so only that exact object changes state.
        if (getItemCount() > 0) {
            for (RoomAppointmentMsgBean.ReservesBean msg : getData()) {
                if (msg == item) {
                    msg.setState(4);//已预约
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This notifies the activity of the change before the list is redrawn. Both
                    // run on the handler's thread.
                    context.setResult();
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void onItemStatusChangeToRefused(RoomAppointmentMsgBean.ReservesBean item) {//拒绝
        if (getItemCount() > 0) {
            for (RoomAppointmentMsgBean.ReservesBean msg : getData()) {
                if (msg == item) {
                    // A refused reservation becomes a free slot again.
                    msg.setState(1);//空闲
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    context.setResult();
                    notifyDataSetChanged();
                }
            });
        }
    }


}
