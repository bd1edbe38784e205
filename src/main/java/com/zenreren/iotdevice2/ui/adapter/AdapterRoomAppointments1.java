/*
 * Shows the reservation time slots of a room in a RecyclerView and lets pending slots be approved
 * or refused. Each slot's integer state picks the layout, colors, and review-button text: 1 is
 * idle, 2 is a scheduled class, 3 is waiting for review, and 4 is already booked. A slot that
 * starts inside the configured appointment window from now counts as expired. Tapping the review
 * button of a state-3 row opens an approve/refuse bar, and only one bar stays open at a time. A
 * choice sends a ReviewTask, and on success the slot's state is changed in place, then the owning
 * activity is told and the list is redrawn through the handler.
 */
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
import com.zenreren.iotdevice2.ui.ActivityRoomAppointmentsPagesSwitch;
import com.zenreren.iotdevice2.ui.RecyclerViewBaseAdapter;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *房间预约 列表适配器
 */
public class AdapterRoomAppointments1 extends RecyclerViewBaseAdapter<AdapterRoomAppointments1.Holder> {

    /**
     * getItemViewType returns this for every state except 1 and 2, so states 3, 4 and any unknown
     * value use the content layout.
     */
    private final int VIEW_TYPE_CONTENT = 1;//显示预约的房间
    private final int VIEW_TYPE_IDLE = 2;//空闲的房间
    /**
     * Owned list that setData copies into; ContentHolder click listeners read rows from it by the
     * position stored in each item view's tag.
     */
    private List<RoomAppointmentMsgBean.ReservesBean> data = new ArrayList<>();
    private Handler handler;
    /**
     * The review bar opened most recently; the review click listener uses it to hide another row's
     * bar before showing a new one.
     */
    private View preReviewBt;//保存上一个审核栏，如果上一个审核栏还显示着就隐藏
    private int color_green;
    private int color_yellow;
    private int color_light_blue;
    private int color_dark_greeen;
    private int color_dark_yellow;
    private ActivityRoomAppointmentsPagesSwitch context;

    /**
     * The two dark colors use the #AARRGGBB form with alpha 0x55, giving translucent versions of
     * the green and yellow.
     */
    public AdapterRoomAppointments1(ActivityRoomAppointmentsPagesSwitch context, Handler handler) {
        color_green = Color.parseColor("#03cf16");
        color_yellow = Color.parseColor("#ffb400");
        color_light_blue = Color.parseColor("#00fcff");
        color_dark_greeen = Color.parseColor("#5503cf16");
        color_dark_yellow = Color.parseColor("#55ffb400");
        this.preReviewBt = null;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Copies the list rather than keeping the caller's reference, and null gives an empty list; it
     * does not call notifyDataSetChanged, so the caller must refresh afterwards.
     */
    public void setData(List<RoomAppointmentMsgBean.ReservesBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    List<RoomAppointmentMsgBean.ReservesBean> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CONTENT) {
            View view = View.inflate(parent.getContext(), R.layout.adapter_room_appoint_content, null);
            return new ContentHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.adapter_room_appoint_idle, null);
            return new IdleHolder(view);
        }
    }


    /**
     * The position tag is what the approve/refuse listeners read, so it must be set on every bind.
     * The review bar is hidden because holders are recycled and a bar left open on another row
     * would reappear. setTime runs before setReviewView because the expired branch there overrides
     * the time color and icon.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(position);
        if (holder instanceof ContentHolder)
            ((ContentHolder) holder).reviewLayout.setVisibility(View.GONE);

        RoomAppointmentMsgBean.ReservesBean reservesBean = data.get(position);
        //设置预约的时间段
        setTime(reservesBean, holder);
        //设置底部审核栏
        setReviewView(reservesBean, holder, position);
        //设置内容
        setContentData(reservesBean, holder, position);
    }

    /**
     * Content rows show the reserver's name and use from RoomUses, plus the Addition text or a
     * default; a missing UserReserve shows the expired title. Idle rows only tell state 2 from the
     * rest.
     */
    private void setContentData(RoomAppointmentMsgBean.ReservesBean reservesBean, Holder holder, int position) {
        if (holder instanceof ContentHolder) {
            RoomAppointmentMsgBean.UserReserveBean userReserve = reservesBean.getUserReserve();
            String titleText;
            String msgText = "暂无描述";
            if (userReserve != null) {
                titleText = userReserve.UserName + ",预约" + RoomUses.getStateMsg(userReserve.Uses) + "使用";
                if (!TextUtils.isEmpty(userReserve.Addition))
                    msgText = userReserve.Addition;
                ((ContentHolder) holder).title.setText(titleText);
                ((ContentHolder) holder).msg.setText(msgText);
            } else {
                ((ContentHolder) holder).title.setText("该预约已过期");
                ((ContentHolder) holder).msg.setText("暂无描述");
            }
        } else {
            if (reservesBean.getState() == 2) {
                ((IdleHolder) holder).msg.setText("已排课~~");
            } else {
                ((IdleHolder) holder).msg.setText("没有老师预约~~");
            }

        }
    }


    /**
     * Builds the start instant from getDay (yyMMdd, reformatted to yyyyMMdd) plus getStartTime,
     * for example "yyyyMMdd 08:00:00". It then compares that instant with now plus getAppointTime
     * minutes.
     */
    private void setReviewView(RoomAppointmentMsgBean.ReservesBean reservesBean, Holder holder, int position) {
        String startTime = reservesBean.getStartTime();
        long startTimeLong = TimeUtil.stringToLong(TimeUtil.getTimeByString(reservesBean.getDay() + "", "yyMMdd", "yyyyMMdd") + " " + startTime, "yyyyMMdd HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        boolean idle = reservesBean.getState() == 1;
        boolean canNotReview = false;
        // Minutes converted to milliseconds: an appoint time of 30 gives 30 × 60 × 1000 =
        // 1,800,000 ms.
        long appointTime = 1000 * 60 * AppContext.getInstance().getAppointTime();
        // This test ignores the state, so an idle slot starting within the window is also shown as
        // expired. With a 30-minute window, a slot starting 20 minutes from now already counts.
        if (startTimeLong < (currentTime + appointTime)) {//如果已过期
            canNotReview = true;
        }
        // Only state 3 slots that are not expired get an enabled review button.
        if (needReview(reservesBean) && !canNotReview) {//如果需要审核 并且 没过期
            //itemView 的背景
            holder.itemView.setBackgroundResource(R.drawable.shape_room_appiont_item_idle);
            //审核按钮可点击
            holder.review.setEnabled(true);
            //审核按钮字体蓝色
            holder.review.setTextColor(color_light_blue);
            //审核按钮背景设置
            holder.review.setBackgroundResource(R.drawable.shape_room_appoint_review);
            holder.review.setText("审核");
        } else {
            //itemView 的背景
            holder.itemView.setBackgroundResource(R.drawable.shape_room_appiont_item_normal);
            //审核按钮不可点击
            holder.review.setEnabled(false);
            //审核按钮背景设置
            holder.review.setBackgroundResource(R.drawable.shape_room_appoint_idle);
            // Expired wins over every state and replaces the icon and colors chosen by setTime
            // with the dark yellow ones.
            if (canNotReview) {//如果已过期了
                holder.timePic.setImageResource(R.mipmap.ic_time_yellow_dark);
                holder.time.setTextColor(color_dark_yellow);
                holder.review.setTextColor(color_dark_yellow);
                holder.review.setText("过期");
            } else if (hasBeenAppointed(reservesBean)) {//如果没过期的话 ，就直接判断有没有待使用的预约
                holder.review.setTextColor(color_yellow);
                holder.review.setText("已预约");
            } else if (reservesBean.getState() == 2) {
                holder.review.setTextColor(color_yellow);
                holder.review.setText("已排课");
            } else if (idle) {
                holder.review.setTextColor(color_green);
                holder.review.setText("空闲");
            }
        }
    }

    /**
     * Icon and color follow the same state order as setReviewView: 3 is blue, 4 and 2 are yellow,
     * anything else is green.
     */
    private void setTime(RoomAppointmentMsgBean.ReservesBean reservesBean, Holder holder) {
        if (needReview(reservesBean)) {
            holder.time.setTextColor(color_light_blue);
            holder.timePic.setImageResource(R.mipmap.ic_time_blue);
        } else if (hasBeenAppointed(reservesBean)) {
            holder.time.setTextColor(color_yellow);
            holder.timePic.setImageResource(R.mipmap.ic_time_yellow);
        } else if (reservesBean.getState() == 2) {
            //如果是排课的话
            holder.time.setTextColor(color_yellow);
            holder.timePic.setImageResource(R.mipmap.ic_time_yellow);
        } else {
            holder.time.setTextColor(color_green);
            holder.timePic.setImageResource(R.mipmap.ic_time_green);
        }
        // Keeps the first five characters, so "08:30:00" becomes "08:30"; start and end times must
        // be at least five characters long.
        String start = reservesBean.getStartTime().substring(0, 5);
        String end = reservesBean.getEndTime().substring(0, 5);
        holder.time.setText(start + " - " + end);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int state = getData().get(position).getState();
        if (state == 1 || state == 2)
            return VIEW_TYPE_IDLE;
        else
            return VIEW_TYPE_CONTENT;

    }

    boolean needReview(RoomAppointmentMsgBean.ReservesBean reservesBean) {
        return reservesBean.getState() == 3;
    }

    boolean hasBeenAppointed(RoomAppointmentMsgBean.ReservesBean reservesBean) {
        return reservesBean.getState() == 4;
    }

    /**
     * Items are inflated with a null parent and so have no layout params; this sets the width to
     * the window width with wrapped height.
     */
    class Holder extends RecyclerView.ViewHolder {
        protected TextView time;
        protected ImageView timePic;
        protected TextView review;

        public Holder(View view) {
            super(view);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AppContext.getInstance().getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            time = (TextView) view.findViewById(R.id.adapter_room_appoint_time_text);
            timePic = (ImageView) view.findViewById(R.id.adapter_room_appoint_time_pic);
            review = (TextView) view.findViewById(R.id.adapter_room_appoint_review);
        }
    }

    /**
     * 已经预定了的ViewHolder
     */
    class ContentHolder extends Holder {
        TextView title;
        TextView msg;
        View reviewLayout;
        View refuseBt;
        View permitBt;

        ContentHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.adapter_room_appoint_content_title);
            msg = (TextView) itemView.findViewById(R.id.adapter_room_appoint_content_msg);
            reviewLayout = itemView.findViewById(R.id.adapter_appoint_review_bt);
            refuseBt = itemView.findViewById(R.id.adapter_appoint_refuse);
            permitBt = itemView.findViewById(R.id.adapter_appoint_permit);
            // Closes a different row's open bar first, then toggles this row's bar and remembers
            // it as the open one.
            review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preReviewBt != null && preReviewBt.getVisibility() == View.VISIBLE && preReviewBt != reviewLayout) {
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
                public void onClick(View view) {
                    // The position comes from the tag set in onBindViewHolder, so a recycled
                    // holder acts on its current row. performClick then runs the review handler
                    // above, which hides this now-open bar.
                    int position = (int) itemView.getTag();
                    onRefuse(getData().get(position), position);
                    review.performClick();
                }
            });
            permitBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) itemView.getTag();
                    onPermit(getData().get(position), position);
                    review.performClick();
                }
            });

        }


    }

    class IdleHolder extends Holder {
        TextView msg;

        IdleHolder(View view) {
            super(view);
            msg = (TextView) view.findViewById(R.id.adapter_room_appoint_idle_title);
        }
    }

    private void Gone(View view) {
        view.setVisibility(View.GONE);
    }

    private void Show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private ReviewTask reviewTask;

    /**
     * Cancels the request in flight, if any; onReview calls it first so a new review replaces the
     * previous one.
     */
    public void cancelReviewTask() {
        if (reviewTask != null) {
            reviewTask.cancel();
            reviewTask = null;
        }
    }

    private void onRefuse(RoomAppointmentMsgBean.ReservesBean reservesBean, int position) {
        onReview(false, reservesBean, position);
    }

    private void onPermit(RoomAppointmentMsgBean.ReservesBean reservesBean, int position) {
        onReview(true, reservesBean, position);
    }

    /**
     * Sends a one-element ID list holding the reservation's UserReserve ID, or -1 when there is
     * none. Only the first StateMsgBean of the reply decides success. The row is looked up again
     * by the captured position when the reply arrives.
     */
    private void onReview(final boolean permit, RoomAppointmentMsgBean.ReservesBean reservesBean, final int position) {
        cancelReviewTask();
        int id = reservesBean.getUserReserve() == null ? -1 : reservesBean.getUserReserve().ID;
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        reviewTask = new ReviewTask();
        reviewTask.review(permit, "", ids, new DataProduceListener<StateMsgBean>() {
            @Override
            public void onSuccess(ParsedData<StateMsgBean> parsedData) {
                if (parsedData.hasData()) {
                    List<StateMsgBean> stateMsgBeen = parsedData.getData();
                    StateMsgBean stateMsgBean = stateMsgBeen.get(0);
                    if (stateMsgBean.isState()) {
                        if (permit)
                            onItemStatusChangeToReviewed(getData().get(position));
                        else
                            onItemStatusChangeToRefused(getData().get(position));
                        ShowToast("操作成功");
                    } else {
                        // This calls the listener's own onFail, so every failure path ends in a
                        // toast.
                        onFail("操作失败");
                    }
                } else {
                    onFail("操作失败，返回数据为空");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                ShowToast(errorMsg);
            }
        });
    }

    private Toast toast;

    /**
     * Posts to the handler so the toast is shown from the handler's thread. It cancels the
     * previous toast first, so rapid messages replace each other instead of queuing.
     */
    private void ShowToast(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * 当这个审核的item审核通过后触发此方法
     */
    private void onItemStatusChangeToReviewed(RoomAppointmentMsgBean.ReservesBean remote) {
        if (getItemCount() > 0) {
            for (RoomAppointmentMsgBean.ReservesBean reservesBean : getData()) {
                if (reservesBean == remote) {
                    reservesBean.setState(4);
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

    /**
     * 当这个审核的item被拒绝后触发此方法
     */
    private void onItemStatusChangeToRefused(RoomAppointmentMsgBean.ReservesBean remote) {
        if (getItemCount() > 0) {
            for (RoomAppointmentMsgBean.ReservesBean reservesBean : getData()) {
                if (reservesBean == remote) {
                    reservesBean.setState(1);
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
