/*
 * Shows the user's appointment records as a paged, pull-to-refresh list, lets pending or approved
 * ones be cancelled, and reports unread ones as read. Fetch results arrive through
 * AppointRecordFetchTask callbacks and are re-posted to a Handler, then stored in mRecords and
 * copied into the inner adapter. A refresh requests page 1 and replaces the list; a load-more
 * requests currentIndex + 1 and appends. After a successful fetch, records whose read flag is 1
 * are sent to ReadedMarkAction, and a non-empty refresh sets RESULT_CODE as the result. Cancelling
 * runs through CancelAppointActionTask and, on success, changes the bound record's state to 2 in
 * place.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.UserAppointRecordBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.AppointRecordFetchTask;
import com.zenreren.iotdevice2.net.requesttasks.CancelAppointActionTask;
import com.zenreren.iotdevice2.net.requesttasks.ReadedMarkAction;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 类描述： 我的预约
 */


public class ActivityMyAppoints extends UiSwitchActivity {
    /**
     * Looked up in registerListener rather than findViewIds, and set to null in onDestroy only
     * when a fetch task is still held.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Number of the last page that loaded successfully. Each success sets it to the requested
     * page, and an empty load-more page steps it back by one, so the next load-more asks for that
     * page again. Example: page 3 is loaded, load-more asks for 4, page 4 comes back empty, so the
     * value goes to 4 and then back to 3.
     */
    private int currentIndex = 1;//当前的页码
    /**
     * On refresh this is replaced by the new list, and on load-more the new page is appended to
     * it. The adapter copies the records into its own list, so changes here do not reach the
     * adapter by themselves.
     */
    private List<UserAppointRecordBean> mRecords;
    /**
     * Created lazily by setAdapter on the first successful result, so it stays null until a fetch
     * succeeds.
     */
    private MyAppointsAdapter mAdapter = null;
    /**
     * Only one fetch is held at a time, because getMyReviewsData cancels the previous task before
     * it starts a new one.
     */
    private AppointRecordFetchTask fetchTask;
    /**
     * Created in initData on the main thread. Every fetch and cancel result is posted through it,
     * so all view updates run on that thread.
     */
    private Handler handler;
    /**
     * Created on first use by the delayed runnable in onCancelAppoint and reused for later
     * cancels.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so that cancelReviewTask can drop a pending cancel request before a new one starts or
     * when the screen is destroyed.
     */
    private CancelAppointActionTask cancelAppointTask;

    /**
     * onActivityForResult
     * resultCode
     */
    public static final int RESULT_CODE = 107;

    /**
     * Looks up the views before initData queues the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewIds();
        initData();
    }//end method

    /**
     * Launches the screen with startActivity, without asking for a result.
     */
    public static void gotoActivity(Context mContext) {
        Intent mIn = new Intent();
        mIn.setClass(mContext, ActivityMyAppoints.class);
        mContext.startActivity(mIn);
    }//end method

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_appoints;
    }

    /**
     * This colour is also passed to StatusBarCompat in setToolBar, so the toolbar and the status
     * bar match.
     */
    @Override
    protected int getToolBarColor() {
        return Color.parseColor("#061929");
    }

    /**
     * An empty title, so the toolbar shows only the up arrow.
     */
    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Runs only when the base class supplied a toolbar. It installs the toolbar as the action bar,
     * enables the up arrow, clears the title and tints the status bar.
     */
    @Override
    protected void setToolBar() {
        if (this.mToolbar != null) {
            setSupportActionBar(this.mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(this.getTitleText());
            StatusBarCompat.compat(this,getToolBarColor());
        }//end if
    }//end method

    /**
     * Only the list is looked up here; the refresh layout is found in registerListener.
     */
    @Override
    protected void findViewIds() {
        super.findViewIds();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        //RefreshLayout
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        // A refresh started during a load-more is finished at once, because getMyReviewsData
        // cancels the running fetch and would discard the load-more result.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mSmartRefreshLayout.isLoading()) {
                    mSmartRefreshLayout.finishRefresh();
                    return;
                }//end if
                getMyReviewsData(1, false);
            }
        });
        // A load-more started during a refresh is finished at once, for the same reason as for
        // refresh.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishLoadmore();
                    return;
                }//end if
                // Asks for the next page. currentIndex moves forward only when that page arrives.
                getMyReviewsData(currentIndex + 1, true);
            }
        });
    }

    /**
     * Gives the message and loading views the page background, then posts the first load so it
     * runs after onCreate returns. The first load shows the loading view and fetches page
     * currentIndex, which is 1, as a refresh.
     */
    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        mMessageView.setBackground(R.mipmap.ic_page_bg_color);
        mLoadingView.setBackground(R.mipmap.ic_page_bg_color);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowLoadingView();
                getMyReviewsData(currentIndex,false);
            }//end run
        });//end runn
    }//end method

    /**
     * 获取我的预约数据
     */
    private void getMyReviewsData(final int pageIndex, final boolean isLoadMore) {
        // Cancelling the earlier task keeps a slow, stale response from overwriting newer data.
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }//end if
        fetchTask = new AppointRecordFetchTask();
        fetchTask.fetch(pageIndex, new DataProduceListener<UserAppointRecordBean>() {
            @Override
            public void onSuccess(final ParsedData<UserAppointRecordBean> data) {
                // A result that arrives after the screen is destroyed is ignored.
                if (IsActivityDestroied()) {
                    return;
                }//end if
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page is recorded only here, on success, so failed requests leave the
                        // paging position unchanged.
                        currentIndex = pageIndex;
                        //完成刷新和加载操作
                        mSmartRefreshLayout.finishRefresh();
                        // Both animations are finished because either a refresh or a load-more may
                        // have started this request.
                        mSmartRefreshLayout.finishLoadmore();
                        ShowDataViewRightNow();
                        // Load-more path: the page is appended to mRecords, or becomes mRecords if
                        // none exist yet. Only the new page goes to the adapter, and read marking
                        // happens only when the page had data.
                        if (isLoadMore) {
                            if (mRecords == null) {
                                mRecords = data.getData();
                            } else if (data.getData() != null) {
                                mRecords.addAll(data.getData());
                            }//end if
                            onLoadMoreData(data.getData());
                            //标示为已读
                            if (data.hasData()) {
                                setAllAppointsRead();
                            }//end if
                        } else {
                            // Refresh path: the list is replaced. setResult and read marking
                            // happen only when the adapter ends up non-empty.
                            mRecords = data.getData();
                            onRefreshData(mRecords);
                            if (mAdapter.getItemCount() > 0) {
                                setResult(RESULT_CODE);
                                setAllAppointsRead();
                            }//end if
                        }//end if
                    }//end run
                });//end post
            }//end onSuccess

            @Override
            public void onFail(final String errorMsg) {
                if (IsActivityDestroied()) {
                    return;
                }//end if
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        // A failed refresh replaces the content with the error message view. A
                        // failed load-more only shows a toast and keeps the rows already on
                        // screen.
                        if (!isLoadMore) {
                            ShowMessageViewWithAnimation(errorMsg);
                        } else {
                            //非刷新
                            ShowToast("\u52a0\u8f7d\u66f4\u591a\u5931\u8d25");
                        }//end if
                    }//end run
                });//end post
            }//end onFail
        });//end fetch
    }//end method

    /**
     * 全部置为标示
     */
    private void setAllAppointsRead() {
        // Scans every record held by the adapter, not just the latest page, and collects the IDs
        // whose read flag equals 1. The flags themselves are not changed here.
        if (mAdapter.getItemCount() > 0) {
            List<UserAppointRecordBean> datas = mAdapter.getData();
            List<Integer> readedMarkIds = new ArrayList<>();
            for (UserAppointRecordBean bean : datas) {
                if (bean.getReaded() == 1) {
                    readedMarkIds.add(bean.getID());
                }//end if
            }//end for
            // A request is sent only when at least one ID was collected; its result is not
            // observed.
            if (readedMarkIds.size() > 0) {
                //执行标示为已读
                ReadedMarkAction readedMarkAction = new ReadedMarkAction();
                readedMarkAction.mark(readedMarkIds, 2);
            }//end if
        }//end if
    }

    /**
     * Creates the adapter and the linear layout manager once; later calls do nothing.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyAppointsAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }//end if
    }//end method

    /**
     * The adapter is cleared and notified first, so a null or empty response still removes the old
     * rows. Both null and empty responses end on the same message view. Otherwise the data view is
     * shown, and on API 21 and later the layout animation is replayed.
     */
    private void onRefreshData(List<UserAppointRecordBean> records) {
        setAdapter();
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        if (records != null) {
            mAdapter.setData(records);
            if (mAdapter.getItemCount() > 0) {
                ShowDataViewRightNow();
                mAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRecyclerView.scheduleLayoutAnimation();
                }//end if
            } else {
                ShowMessageViewRightNow("\u6682\u65e0\u6570\u636e");
            }//end if
        } else {
            ShowMessageViewRightNow("\u6682\u65e0\u6570\u636e");
        }//end if
    }//end method

    /**
     * An empty page shows a toast and moves currentIndex back by one, undoing the advance made in
     * onSuccess. Any other page is appended and the list is redrawn.
     */
    private void onLoadMoreData(List<UserAppointRecordBean> records) {
        setAdapter();
        if (DataUtil.isNoData(records)) {
            ShowToast("\u65e0\u66f4\u591a\u6570\u636e");
            currentIndex--;
        } else {
            mAdapter.addData(records);
            mAdapter.notifyDataSetChanged();
        }//end if
    }//end method

    /**
     * Cancels and releases any pending cancel request.
     */
    private void cancelReviewTask() {
        if (cancelAppointTask != null) {
            cancelAppointTask.cancel();
            cancelAppointTask = null;
        }//end if
    }//end mehtod

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelReviewTask();
        // The refresh layout is finished and released only inside this branch, together with the
        // fetch task.
        if (fetchTask != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout = null;
            fetchTask.cancel();
            fetchTask = null;
        }//end if
        if (handler != null) {
            // Removing every queued runnable stops posted fetch and cancel results, and the
            // delayed dialog, from running after teardown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }//end if
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }//end if
    }

    /**
     * Holds its own copy of the records. It renders each row from the record's state and starts
     * the cancel flow from the row's button.
     */
    private class MyAppointsAdapter extends RecyclerViewBaseAdapter<MyAppointsAdapter.Holder> {
        private List<UserAppointRecordBean> data = new ArrayList<>();

        /**
         * Replaces the contents; passing null leaves the list empty.
         */
        public void setData(List<UserAppointRecordBean> data) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }//end if
        }//end method

        /**
         * Appends; null is ignored.
         */
        public void addData(List<UserAppointRecordBean> data) {
            if (data != null) {
                this.data.addAll(data);
            }//end if
        }//end method

        /**
         * Returns the live backing list, so setAllAppointsRead and the click handler read the same
         * objects that are shown on screen.
         */
        List<UserAppointRecordBean> getData() {
            return data;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so Holder sets the item width itself.
            return new Holder(View.inflate(parent.getContext(),
                    R.layout.adapter_my_appoints, null));
        }//end method

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The button's tag stores the position, which the click listener in Holder uses to
            // find the record.
            holder.actionView.setTag(position);
            UserAppointRecordBean bean = getData().get(position);
            holder.roomPic.setImageResource(getResourceByRoomType(bean.getRoomType(),
                    bean.getState()));
            holder.title.setText(bean.getRoomName());
            holder.msg.setText(getTimeText(bean));
            holder.title.setTextColor(getTitleColoBgByUserAppointState(bean.getState()));
            holder.actionView.setText(getTextByUserAppointState(bean.getState()));
            holder.actionView.setTextColor(getTextColorByUserAppointState(bean.getState()));
            holder.actionView.setBackgroundResource(getActionViewBgByUserAppointState(bean.getState()));
            // The button is clickable only for states 1 and 3, the only states from which a cancel
            // is offered.
            holder.actionView.setEnabled(isOnReviewing(bean.getState()));
            setReviewTag(holder, bean);
        }

        /**
         * 设置审核使用
         * 1：待审核
         * 2：已取消
         * 3：已通过
         * 4：已被拒
         * 5：系统撤销
         * 6：已过期
         * ic_wait_review  ic_pass_review
         *
         * @param holder
         * @param beans
         */
        private void setReviewTag(Holder holder, UserAppointRecordBean beans) {
            // A badge is shown only for state 1 (waiting icon) and state 3 (passed icon); every
            // other state hides it with GONE.
            int rule = beans.getState();
            if (rule == 1) {
                holder.reviewTag.setVisibility(View.VISIBLE);
                holder.reviewTag.setImageResource(R.mipmap.ic_wait_review);
            } else if (rule == 3) {
                holder.reviewTag.setVisibility(View.VISIBLE);
                holder.reviewTag.setImageResource(R.mipmap.ic_pass_review);
            } else {
                holder.reviewTag.setVisibility(View.GONE);
            }//end if
        }//end mthod

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null; otherwise the size of the backing list.
            return data == null ? 0 : data.size();
        }//end method

        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
        }//end method


        class Holder extends RecyclerView.ViewHolder {
            ImageView roomPic;
            TextView actionView;
            TextView title;
            TextView msg;
            ImageView reviewTag;

            public Holder(View itemView) {
                super(itemView);
                // Because the row was inflated with a null parent, it gets explicit layout params:
                // full window width and wrap-content height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppContext.getInstance().getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
                roomPic = (ImageView) itemView.findViewById(R.id.adapter_my_appoint_pic);
                actionView = (TextView) itemView.findViewById(R.id.adapter_my_appoint_bt);
                title = (TextView) itemView.findViewById(R.id.adapter_my_appoint_title);
                msg = (TextView) itemView.findViewById(R.id.adapter_my_appoint_msg);
                reviewTag = (ImageView) itemView.findViewById(R.id.ic_review_tag);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up the record by the position stored in the tag during binding.
                        int tag = (int) view.getTag();
                        final UserAppointRecordBean bean = getData().get(tag);
                        // The first listener passed starts the cancel; the second does nothing.
                        UiUtils.showAppDialog(ActivityMyAppoints.this, "\u53d6\u6d88\u9884\u7ea6\u4e48?", false,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onCancelAppoint(bean);
                                    }//end onClick
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }//end onClick
                                });//end show
                    }//end onClick
                });//end listener
            }//end Constructor
        }//end vh

        /**
         * Any earlier cancel request is dropped first. The loading dialog is posted with a 300 ms
         * delay, so a reply faster than that never shows it.
         */
        void onCancelAppoint(final UserAppointRecordBean bean) {
            cancelReviewTask();
            //提交滞后
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(ActivityMyAppoints.this, "",
                                true, false);
                    }//end if
                    loadingDialog.show();
                }//end run
            }, 300);//end
            cancelAppointTask = new CancelAppointActionTask();
            // The same record object from the adapter list is captured, so the state change on
            // success shows up on screen.
            cancelAppointTask.excuse(bean.getID(), new ICallBack() {
                @Override
                public void onBack(Object... objects) {
                    if (IsActivityDestroied()) {
                        return;
                    }//end if
                    // The callback's first argument must be a Boolean success flag.
                    boolean success = (boolean) objects[0];
                    // Clears every pending runnable on the handler, including the delayed dialog
                    // if it has not run yet, and any fetch result still queued.
                    handler.removeCallbacksAndMessages(null);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }//end if
                    if (success) {
                        ShowToast("\u64cd\u4f5c\u6210\u529f");
                        //修改当前action状态
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdapter.getItemCount() > 0) {
                                    bean.setState(2);
                                    mAdapter.notifyDataSetChanged();
                                }//end if
                            }//end method
                        });
                    } else {
                        ShowToast("\u64cd\u4f5c\u5931\u8d25");
                    }//end if
                }//end method
            });//end
        }//end method

        /**
         * 设置审核使用
         * 1：待审核
         * 2：已取消
         * 3：已通过
         * 4：已被拒
         * 5：系统撤销
         * 6：已过期
         */
        private String getTextByUserAppointState(int state) {
            // Maps state codes 1 to 6 to labels, and any other code to a default label. States 1
            // and 3 share one label, matching the only states whose button is enabled.
            switch (state) {
                case 1:
                    return "\u53d6\u6d88\u9884\u7ea6";
                case 2:
                    return "\u5df2\u53d6\u6d88";
                case 3:
                    return "\u53d6\u6d88\u9884\u7ea6";
                case 4:
                    return "\u5df2\u88ab\u62d2";
                case 5:
                    return "\u7cfb\u7edf\u53d6\u6d88";
                case 6:
                    return "\u5df2\u8fc7\u671f";
            }//end switch
            return "\u672a\u77e5";
        }

        /**
         * 待审核或已通过时才可以取消预约
         *
         * @param state
         * @return
         */
        private boolean isOnReviewing(int state) {
            // True only for states 1 and 3.
            if (state == 1 || state == 3) {
                return true;
            } else {
                return false;
            }//end if
        }//end method

        /**
         * States 1 and 3 use the active background; every other state uses the idle one.
         */
        private int getActionViewBgByUserAppointState(int state) {
            if (state == 1 || state == 3) {
                return R.drawable.shape_room_appoint_review;
            } else {
                return R.drawable.shape_my_appoint_idle;
            }//end if
        }//end method

        /**
         * Only state 1 gets an opaque white title. All other states get white at 0x99 alpha, which
         * is 153 out of 255, about 60% opacity.
         */
        private int getTitleColoBgByUserAppointState(int state) {
            if (state == 1) {
                return Color.WHITE;

            } else {
                return Color.parseColor("#99ffffff");
            }//end if
        }//end method

        /**
         * States 1 and 3 share one colour and state 4 has its own. States 2, 5, 6 and any unknown
         * state fall to the same grey.
         */
        private int getTextColorByUserAppointState(int state) {
            switch (state) {
                case 1:
                    return Color.parseColor("#00fcff");
                case 2:
                    return Color.parseColor("#83909c");
                case 3:
                    return Color.parseColor("#00fcff");
                case 4:
                    return Color.parseColor("#fd4912");
                case 5:
                    return Color.parseColor("#83909c");
                case 6:
                    return Color.parseColor("#83909c");
            }//end switch
            return Color.parseColor("#83909c");
        }

        private String getTimeText(UserAppointRecordBean bean) {
            // The day number is turned into a string and reformatted from the yyMMdd pattern to
            // yyyy/MM/dd. The start and end times keep only their first five characters, so
            // "09:30:00" becomes "09:30". Both time strings must have at least five characters, or
            // substring throws.
            return TimeUtil.getTimeByString(bean.getDay() + "", "yyMMdd", "yyyy/MM/dd") + "  "
                    + bean.getStartTime().substring(0, 5) + " - " + bean.getEndTime().substring(0, 5);
        }//end method

        private int getResourceByRoomType(int roomType, int state) {
            // Room types 1, 2 and 3 choose an icon family; any other type falls back to the PC
            // icon.
            switch (roomType) {
                case 1:
                    return getRoomPicByYun(state);
                case 2:
                    return getRoomPicByMediasRoom(state);
                case 3:
                    return getRoomPicByNormalPc(state);
            }//end switch
            return getRoomPicByNormalPc(state);
        }//end getResourceByRoomType

        private int getRoomPicByYun(int state) {
            // States 1 and 3 get the normal icon; other states get the negative one.
            if (state == 1 || state == 3) {
                return R.mipmap.ic_yun_normal;
            } else {
                return R.mipmap.ic_yun_negative;
            }//end if
        }

        private int getRoomPicByMediasRoom(int state) {
            // States 1 and 3 get the normal icon; other states get the negative one.
            if (state == 1 || state == 3) {
                return R.mipmap.ic_medias_normal;
            } else {
                return R.mipmap.ic_medias_negative;
            }//end if
        }//end method

        /**
         * Returns the same icon whatever the state.
         */
        private int getRoomPicByNormalPc(int state) {
            return R.mipmap.ic_pc_normal;
        }

    }//end class
}//end class
