/*
 * Shows a list of reservations awaiting review and lets the user approve or reject them one at a
 * time or in a batch. After creation, a fetch task is started from a handler post, and its result
 * is posted back through the same handler into setDayPageContent, which fills the inner adapter.
 * The adapter keeps its own copy of the items, a set of selected positions and a selection-mode
 * flag, while the label text of selectAllText doubles as the state of a three-step selection
 * cycle. Review decisions go to a ReviewTask as item IDs; on success the reviewed items are
 * removed, a result code is set and selection mode is left. onDestroy cancels both tasks, clears
 * the handler and dismisses the loading dialog.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.MyReviewsItemBean;
import com.zenreren.iotdevice2.beans.RoomUses;
import com.zenreren.iotdevice2.beans.StateMsgBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.MyReviewsFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.ReviewTask;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.CircleImageView;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.zenreren.iotdevice2.weidges.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的审核 Activity
 */
public class ActivityMyReviews extends UiSwitchActivity {

    /**
     * Created lazily by the first successful fetch, so it stays null until data has arrived; the
     * selection handlers guard against that.
     */
    private MyReviewsAdapter mAdapter = null;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Passed to setResult whenever a reviewed item is removed from the list.
     */
    public static final int RESULT_CODE = 106;
    /**
     * Holds the latest fetch only; starting a new fetch cancels the previous one.
     */
    private MyReviewsFetchTask fetchTask;
    /**
     * Created in initData on the thread running onCreate, so every post to it runs on that thread;
     * onDestroy nulls it.
     */
    private Handler handler;
    /**
     * Batch approve/reject menu, shown only while the adapter is in selection mode.
     */
    private View MenuLayout;
    /**
     * Its text is both the label and the state read by onSelectClick and updated by the adapter.
     */
    private TextView selectAllText;
    /**
     * Built on first use inside the delayed runnable in onReview and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewIds();
        initData();
    }

    public static void gotoActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ActivityMyReviews.class);
        context.startActivity(intent);
    }

    @Override
    protected int getToolBarColor() {
        return Color.parseColor("#061929");
    }

    @Override
    protected void setToolBar() {
        // Only when the base layout provides a toolbar; the visible heading is set separately on
        // text_title in initData.
        if (mToolbar != null){
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getTitleText());
            StatusBarCompat.compat(this,getToolBarColor());
        }
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();
        mRecyclerView=findViewById(R.id.recyclerview);
        MenuLayout=findViewById(R.id.menu_layout);
        selectAllText=findViewById(R.id.menu_all_selectedText);
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        // The refresh layout is looked up here, not in findViewIds, so pull-to-refresh and
        // onDestroy rely on this method having run.
        mSmartRefreshLayout = findViewById(R.id.refreshlayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the whole list through the same path as the first load.
                getMyReviewsData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        handler=new Handler();

        ((TextView) findViewById(R.id.text_title)).setText("审核预约");

        mMessageView.setBackground(R.mipmap.ic_page_bg_color);
        mLoadingView.setBackground(R.mipmap.ic_page_bg_color);

        // The loading view and first fetch are deferred until after onCreate returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowLoadingView();
                getMyReviewsData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_reviews;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
    /**
     * Click handler for the batch reject button.
     */
    public void refuseSelected(View view){
        onSelectsReview(false);
    }
    /**
     * Click handler for the batch approve button.
     */
    public void passSelected(View view){
        onSelectsReview(true);
    }
    private void onSelectsReview(final boolean permit){
        // Selected positions are resolved to items now, before the dialog opens, so the confirm
        // button acts on this snapshot.
        final List<MyReviewsItemBean>dataList=mAdapter.getSelectedPositionList();
        if (dataList.size()==0){
            ShowToast("请选择");
            return;
        }
        // The third argument and the empty second listener belong to UiUtils; confirming starts
        // the review, cancelling does nothing.
        UiUtils.showAppDialog(this,
                permit?"确定通过预约?":"确定拒绝预约?",
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataList.size()==0){
                            ShowToast("请选择");
                        }else {
                            mAdapter.onReview(permit,dataList);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );
    }

    /**
     * Cycles the label: "选择" (select) enters selection mode and becomes "全选" (select all); "全选"
     * selects every row and becomes "取消" (cancel); any other text leaves selection mode and resets
     * to "选择". With an empty list the click is ignored.
     */
    public void onSelectClick(View view) {
        if (mAdapter==null||mAdapter.getItemCount()==0){
            return;
        }
        String text=selectAllText.getText().toString();
        if (text.equals("选择")) {
            selectAllText.setText("全选");
            onChangeToSelectedMode();
        }else if (text.equals("全选")) {
            selectAllText.setText("取消");
            onAllSelected();
        }else {
            selectAllText.setText("选择");
            onChangeToUnSelectedMode();
        }
    }

    /**
     * Marks every current position as selected without leaving selection mode.
     */
    private void onAllSelected(){
        if (mAdapter!=null&&mAdapter.getItemCount()>0){
            mAdapter.setOnSelectAll();
        }
    }
    /**
     * Entering selection mode also clears earlier selections inside the adapter and reveals the
     * batch menu.
     */
    private void onChangeToSelectedMode(){
        if (mAdapter!=null&&mAdapter.getItemCount()>0){
            mAdapter.setOnSelectedMode(true);
            Show(MenuLayout);
        }

    }
    /**
     * Leaving selection mode clears selections and hides the batch menu.
     */
    private void onChangeToUnSelectedMode(){
        if (mAdapter!=null&&mAdapter.getItemCount()>0){
            mAdapter.setOnSelectedMode(false);
            Gone(MenuLayout);
        }
    }

    /**
     * Last list delivered by a successful fetch.
     */
    private List<MyReviewsItemBean> myReviewsData;
    private void getMyReviewsData() {
        // Cancelling the running fetch stops a slower, older request from overwriting newer
        // results.
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        fetchTask = new MyReviewsFetchTask();
        fetchTask.fetch(new DataProduceListener<MyReviewsItemBean>() {
            @Override
            public void onSuccess(final ParsedData<MyReviewsItemBean> data) {
                // Callbacks arriving after destruction are dropped; otherwise UI work is posted to
                // the handler thread.
                if (!IsActivityDestroied()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSmartRefreshLayout.finishRefresh();
                            // The data view is shown first; setDayPageContent may switch to the
                            // message view if the list is empty.
                            ShowDataViewRightNow();
                            myReviewsData=data.getData();
                            setDayPageContent(myReviewsData);
                        }
                    });
                }

            }

            @Override
            public void onFail(final String errorMsg) {
                if (!IsActivityDestroied()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSmartRefreshLayout.finishRefresh();
                            // A failed fetch keeps the current adapter content but covers it with
                            // the error message.
                            ShowMessageViewWithAnimation(errorMsg);
                        }
                    });
                }

            }
        });

    }

    /**
     * Creates and wires the adapter on the first call, then always clears it before loading the
     * new list, so stale rows never remain.
     */
    private void setDayPageContent(List<MyReviewsItemBean> data) {

        if (mAdapter == null) {
            mAdapter = new MyReviewsAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration());
        }
        // Clearing resets selections as well, because setData empties the selected-position set.
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        if (data != null) {
            mAdapter.setData(data);
            if (mAdapter.getItemCount() > 0) {
                ShowDataViewRightNow();
                mAdapter.notifyDataSetChanged();
                // scheduleLayoutAnimation is only called on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRecyclerView.scheduleLayoutAnimation();
                }

            } else {
                // Both a null list and an empty list end in the "暂无数据" (no data) message.
                ShowMessageViewRightNow("暂无数据");
            }
        } else {
            ShowMessageViewRightNow("暂无数据");
        }
    }


    /**
     * Each selected position indexes into data, so the set is cleared whenever data is replaced or
     * the mode changes.
     */
    private class MyReviewsAdapter extends RecyclerViewBaseAdapter<MyReviewsAdapter.Holder>{

        private List<MyReviewsItemBean> data = new ArrayList<>();
        /**
         * Positions, not items; a HashSet keeps each position once but in no particular order.
         */
        private Set<Integer> selectedPosition = new HashSet<>();
        private boolean onSelectedMode=false;
        /**
         * Builds the item list from the selected positions; with all rows selected its size equals
         * getItemCount.
         */
        public List<MyReviewsItemBean> getSelectedPositionList(){
            List<MyReviewsItemBean>dataList=new ArrayList<>();
            for (Integer integer : selectedPosition) {
                dataList.add(getData().get(integer));
            }
            return dataList;
        }
        /**
         * Clears selections and redraws every row so rows switch between the tick mark and the
         * review button.
         */
        public void setOnSelectedMode(boolean onSelectedMode){
            this.onSelectedMode=onSelectedMode;
            //清除掉之前的数据
            selectedPosition.clear();
            notifyDataSetChanged();
        }
        /**
         * Rebuilds the set as 0 to getItemCount()-1, e.g. three rows give {0, 1, 2}.
         */
        public void setOnSelectAll(){
            selectedPosition.clear();
            for (int i = 0; i <getItemCount() ; i++) {
                selectedPosition.add(i);
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the given list into the adapter's own list, so later removals never touch the
         * caller's list; null leaves it empty.
         */
        public void setData(List<MyReviewsItemBean> data) {
            this.data.clear();
            selectedPosition.clear();
            if (data != null) {
                this.data.addAll(data);
            }
        }

        List<MyReviewsItemBean> getData() {
            return data;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's XML layout params are lost; Holder sets its
            // own.
            return new Holder(View.inflate(parent.getContext(), R.layout.adapter_my_review_content, null));
        }


        @Override
        public void onBindViewHolder(Holder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Hides the approve/reject bar on every bind so a recycled view never shows another
            // row's open bar.
            holder.reviewLayout.setVisibility(View.GONE);
            // The position stored here is what the approve/reject buttons read back in Holder.
            holder.itemView.setTag(position);

            MyReviewsItemBean beanInfo = getData().get(position);
            // The day is a yyMMdd number, turned into a string and passed to TimeUtil together
            // with the yyyy/MM/dd pattern.
            int agoDay = beanInfo.getDay();

            //room time
            String startTime = beanInfo.getStartTime().substring(0, 5);
            // Only the first five characters of each time are shown, e.g. "09:30:00" becomes
            // "09:30"; a shorter string throws.
            String endTime = beanInfo.getEndTime().substring(0, 5);
            String time = TimeUtil.getTimeByString(agoDay+"", "yyMMdd", "yyyy/MM/dd") + " " + startTime + " - " + endTime;
            holder.time.setText(time);

            //user content
            String useTime = RoomUses.getStateMsg(beanInfo.getUses());
            String userName = beanInfo.getUserName();

            String msg = userName + ",预约" + useTime + "使用";
            // An empty or null addition falls back to "暂无描述" (no description).
            String describe = TextUtils.isEmpty(beanInfo.getAddition())?"暂无描述":beanInfo.getAddition();
            holder.title.setText(msg);
            holder.msg.setText(describe);

            //room name
            holder.roomName.setText(beanInfo.getRoomName());
            holder.roomPic.setImageResource(getResourceByRoomType(beanInfo.getRoomType()));
            // In selection mode the review button gives way to a tick image chosen by membership
            // in selectedPosition.
            if (onSelectedMode){
                Gone(holder.review);
                Show(holder.selectedTag);
                if (selectedPosition.contains(position)){
                    holder.selectedTag.setImageResource(R.mipmap.ic_review_selected);
                }else {
                    holder.selectedTag.setImageResource(R.mipmap.ic_review_unselected);
                }
            }else {
                Gone(holder.selectedTag);
                Show(holder.review);
            }
        }

        /**
         * Subtracts today's yyMMdd integer from the given day; a difference of 0, 1 or 2 gives the
         * today, tomorrow or day-after label, anything else an empty string.
         */
        private String getDayMsg(int day) {
            int diff = day - Integer.valueOf(TimeUtil.getCurrentDateString("yyMMdd"));
            if (diff == 0) {
                return "(今天)";
            }
            if (diff == 1) {
                return "(明天)";
            }
            if (diff == 2) {
                return "(后天)";
            }
            return "";
        }

        @Override
        public int getItemCount() {
            // The list is never null here, so this is simply its size.
            return data == null ? 0 : data.size();
        }


        @Override
        public void onItemClick(View v, int position) {
            super.onItemClick(v, position);
            // Toggles the clicked position in the selection set.
            if (selectedPosition.contains(position)){
                selectedPosition.remove(position);
            }else {
                selectedPosition.add(position);
            }
            if (selectAllText!=null){
                // In selection mode the label follows the count: every row selected gives "取消",
                // none gives "全选", and partial selections leave it unchanged.
                if (onSelectedMode){
                    if (selectedPosition.size()==getItemCount()){
                        selectAllText.setText("取消");
                    }else if (selectedPosition.size()==0){
                        selectAllText.setText("全选");
                    }
                }

            }

            notifyDataSetChanged();
        }

        /**
         * Single-row decision from the inline buttons, reusing the batch path with a one-item
         * list.
         */
        void onPermit(boolean isPermit,MyReviewsItemBean beanInfo) {
            List<MyReviewsItemBean>dataList=new ArrayList<>();
            dataList.add(beanInfo);
            onReview(isPermit,dataList);

        }

        void onReview(boolean isPermit, List<MyReviewsItemBean> dataList) {
            // Any running review is cancelled first, so only the newest request can report back.
            cancelReviewTask();
            List<Integer> ids = new ArrayList<>();
            for (MyReviewsItemBean bean : dataList) {
                ids.add(bean.getID());
            }

            // The loading dialog appears only if the request is still running after 300 ms; the
            // callbacks cancel this by clearing the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                   if (loadingDialog==null){
                       loadingDialog=new LoadingDialog(ActivityMyReviews.this,"",true,false);
                   }
                    loadingDialog.show();
                }
            },300);

            reviewTask = new ReviewTask();
            reviewTask.review(isPermit, "", ids, new DataProduceListener<StateMsgBean>() {
                @Override
                public void onSuccess(ParsedData<StateMsgBean> data) {
                    if (IsActivityDestroied()) {
                        return;
                    }
                    // Removes the pending dialog show and also any other runnable still queued on
                    // this handler.
                    handler.removeCallbacksAndMessages(null);
                    if (loadingDialog!=null){
                       loadingDialog.dismiss();
                    }

                    if (data.hasData()) {
                        // Success is read from the first returned state entry only.
                        boolean isSuccess = data.getData().get(0).isState();
                        if (isSuccess) {
                            // Removes every reviewed item before the posted runnable resets
                            // selection mode, which redraws the shortened list through
                            // notifyDataSetChanged.
                            for (MyReviewsItemBean reviewsItemBean : dataList) {
                                onItemStatusChangeToReviewed(reviewsItemBean);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setOnSelectedMode(false);
                                    Gone(MenuLayout);
                                    selectAllText.setText("选择");
                                }
                            });

                            ShowToast("操作成功");
                        } else {
                            // Rejected or empty responses go through onFail, so the dialog is
                            // dismissed and a toast shown.
                            onFail("操作失败");
                        }
                    } else {
                        onFail("操作失败，返回数据为空");
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    handler.removeCallbacksAndMessages(null);
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    ShowToast(errorMsg);
                }
            });
        }

        /**
         * Items are matched with List.contains, so removal depends on the bean's equals; the
         * result code is set only when something was actually removed.
         */
        private void onItemStatusChangeToReviewed(MyReviewsItemBean beanInfo) {
            if (beanInfo != null && getData().contains(beanInfo)) {
                getData().remove(beanInfo);
                setResult(RESULT_CODE);
            }
        }

        class Holder extends RecyclerView.ViewHolder {

            ImageView selectedTag;
            TextView time, roomName,msg,title,review;
            CircleImageView roomPic;
            View reviewLayout;
            View refuseBt,permitBt;
            public Holder(View itemView) {
                super(itemView);
                // Width is taken from the app-wide window width and height wraps content,
                // replacing the params dropped by inflating without a parent.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(AppContext.getInstance().getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                selectedTag=itemView.findViewById(R.id.adapter_room_appoint_content_selectedTag);
                time = itemView.findViewById(R.id.adapter_room_appoint_time_text);
                roomName = itemView.findViewById(R.id.adapter_room_appoint_roomName_text);
                roomPic = itemView.findViewById(R.id.adapter_room_appoint_time_pic);

                review=itemView.findViewById(R.id.adapter_room_appoint_review);
                title=itemView.findViewById(R.id.adapter_room_appoint_content_title);
                msg=itemView.findViewById(R.id.adapter_room_appoint_content_msg);
                reviewLayout = itemView.findViewById(R.id.adapter_appoint_review_bt);
                refuseBt = itemView.findViewById(R.id.adapter_appoint_refuse);
                permitBt = itemView.findViewById(R.id.adapter_appoint_permit);

                review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the bar last opened in another row, so only one row's
                        // approve/reject bar is visible at a time.
                        if (preReviewBt!=null&&preReviewBt.getVisibility()==View.VISIBLE&&preReviewBt!=reviewLayout){
                            Gone(preReviewBt);
                        }
                        if (reviewLayout.getVisibility()==View.VISIBLE){
                            ActivityMyReviews.Gone(reviewLayout);
                        }else {
                            ActivityMyReviews.Show(reviewLayout);
                            preReviewBt=reviewLayout;
                        }
                    }
                });
                View.OnClickListener reviewClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position stored in onBindViewHolder and sends the item to
                        // onPermit; the permit button's ID means approve, any other means reject.
                        int position = (int) itemView.getTag();
                        onPermit(v.getId()==R.id.adapter_appoint_permit, getData().get(position));
                        // Simulates a click on the review button, which toggles the now-open bar
                        // closed again.
                        review.performClick();
                    }
                };
                refuseBt.setOnClickListener(reviewClickListener);
                permitBt.setOnClickListener(reviewClickListener);

            }

        }

        /**
         * Room type 1 and 2 each have their own icon; every other value uses the default one.
         */
        public int getResourceByRoomType(int roomType){
            switch (roomType){
                case 1:
                    return R.mipmap.ic_review_yun;
                case 2:
                    return R.mipmap.ic_review_mdeias;
                default:
                    return  R.mipmap.ic_review_normal_pc;
            }
        }

        /**
         * Bar of the row opened last, shared by all holders of this adapter.
         */
        private View preReviewBt=null;
    }

    /**
     * Latest review request, replaced and cancelled by cancelReviewTask.
     */
    private ReviewTask reviewTask;

    private void cancelReviewTask() {
        if (reviewTask != null) {
            reviewTask.cancel();
            reviewTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelReviewTask();
        // The refresh indicator is finished only when a fetch task still exists; the layout
        // reference is then dropped.
        if (fetchTask != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout = null;
            fetchTask.cancel();
            fetchTask = null;
        }
        if (handler!=null){
            // Drops queued runnables, including a pending dialog show or fetch result, before the
            // handler is released.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

}
