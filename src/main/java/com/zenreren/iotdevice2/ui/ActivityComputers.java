/*
 * Shows every PC of one room in a honeycomb grid and sends power and sign-in commands to the PCs
 * the user selects. Selection works by tap, long press, sliding over items or the select-all
 * label. Room values from the Intent go to the presenter and the status check task. Loads from the
 * presenter rebuild mData, which is the one list shared with the adapter and the check task.
 * Socket pushes, seat-state XML and the check task change the PCs' Status, user and
 * pending-operation fields in place; paths that can run off the main thread redraw through
 * runOnUiThread. The socket callback is registered in onResume and removed in onPause and
 * onDestroy.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.PcItemDataBean;
import com.zenreren.iotdevice2.beans.PcStateBean;
import com.zenreren.iotdevice2.beans.RoomPcBean;
import com.zenreren.iotdevice2.beans.socket.AppSocketMessageType;
import com.zenreren.iotdevice2.beans.socket.SocketAttributeBean;
import com.zenreren.iotdevice2.beans.socket.SocketBackMessageBean;
import com.zenreren.iotdevice2.beans.socket.SocketTerminalInfoBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemLongPressListener;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemOnclickListener;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.PcOperateStatusTimeOutCheckTask;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.presenter.IActivityComputersView;
import com.zenreren.iotdevice2.presenter.PcControlPresenter;
import com.zenreren.iotdevice2.ui.adapter.AdapterPcs;
import com.zenreren.iotdevice2.ui.base.MvpUiSwitchActivity;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;
import com.zenreren.iotdevice2.weidges.BeehiveLayoutManager;
import com.zenreren.iotdevice2.weidges.SlidingSelectLayout;
import com.zenreren.iotdevice2.weidges.menus.ControlMenuPc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the presenter's view, receiving load and command results, and as a socket data
 * listener for live status pushes.
 */
public class ActivityComputers extends MvpUiSwitchActivity<IActivityComputersView, PcControlPresenter> implements IActivityComputersView, IAppSocketDataCallBack {

    /**
     * Log tag, used by onSeatStatus when the pushed XML is empty.
     */
    private String tag = "ActivityComputers";


    private View mCancelView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private SlidingSelectLayout mSlidingSelectLayout;
    private TextView mSelectedText;

    private TextView mAllNumText;
    private TextView mUsingNumText;
    private TextView mNoUsingNumText;
    private TextView mBadNumText;

    private Handler mHandler;
    private BeehiveLayoutManager mManager;
    private AdapterPcs mAdapter;
    /**
     * The adapter and the check task are both handed this same instance, so its contents are only
     * ever replaced with clear() and addAll() and the field is never reassigned.
     */
    private List<PcItemDataBean> mData = new ArrayList<>();  //recyclerview 始终处理的数据是这条数据
    /**
     * UnEdit means the control menu is hidden and a tap starts a selection. SelectedAll and
     * SelectedNothing are only used while the menu is open. RefreshView resets the state to UnEdit
     * on every full load.
     */
    private State CurrentSelectState = State.SelectedNothing;

    /**
     * Only set by the real exit path of finish(). onPause reads it to tell a deliberate exit apart
     * from the screen merely being left.
     */
    private Boolean isFinishing = false;

    /**
     * Tracks the selection mode. The two Selected values are recomputed from the items' Selected
     * flags by the select-all handler, so they can lag behind taps and slides.
     */
    private enum State {
        //未编辑状态
        UnEdit,
        //全选
        SelectedAll,
        //全不选
        SelectedNothing
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing Intent extras arrive as null for the strings and -1 for the ints. An empty
        // RoomId makes initData show a toast and close the screen.
        getPresenter().AttachView(this);
        // A window feature must be requested before the content view is set, which is why this
        // call comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String roomId = getIntent().getStringExtra("RoomId");
        int roomType = getIntent().getIntExtra("RoomType", -1);
        int termnialType = getIntent().getIntExtra("TerminalType", -1);
        String clusterIp = getIntent().getStringExtra("ClusterIp");
        getPresenter().setRoomId(roomId);
        getPresenter().setRoomType(roomType);
        getPresenter().setTerminalType(termnialType);
        getPresenter().setClusterIp(clusterIp);

        // The check task gets the same room id and type as the presenter.
        pcStateCheckTask.setRoomId(roomId);
        pcStateCheckTask.setRoomType(roomType);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_computers;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void findViewIds() {
        super.findViewIds();

        //选择半透明块
        mCancelView = findViewById(R.id.computers_cancel_view);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        //recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.computers_recyclerview);
        //按住recyclerview，依次滑动选中列表item
        mSlidingSelectLayout = (SlidingSelectLayout) findViewById(R.id.slidingselectlayout);
        //全选 | 全不选
        mSelectedText = (TextView) findViewById(R.id.computers_selecttext);
        //所有电脑数量
        mAllNumText = (TextView) findViewById(R.id.computers_allnums);
        //开机电脑数量
        mUsingNumText = (TextView) findViewById(R.id.computers_usingnum);
        //关机电脑数量
        mNoUsingNumText = (TextView) findViewById(R.id.computers_not_using_nums);
        //故障电脑数量
        mBadNumText = (TextView) findViewById(R.id.computers_badnums);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so socket pushes stop reaching this screen
        // while it is not in front.
        AppSocketManager.getInstance().removeDataCallBack(this);
        // Leaving the screen without going through finish() also closes the classroom screen
        // through the broadcast, and then finishes this one.
        if (!isFinishing) {
            sendBroadcast(new Intent(ActivityClassRoom.ACTION_CLOSE_ROOM));
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on every resume, because onPause always unregisters.
        AppSocketManager.getInstance().AddDataCallBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSocketManager.getInstance().removeDataCallBack(this);
        // Stops the status polling and closes the popup, so neither keeps running against a
        // destroyed window.
        pcStateCheckTask.onDestroy();
        if (mControlMenu != null && mControlMenu.isShowing()) {
            mControlMenu.dismiss();
        }
        mControlMenu = null;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        //recyclerview的滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int scrollY = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View c = recyclerView.getChildAt(0);
                    scrollY = c.getTop();
                }
                if (scrollY >= 0) {
                    mSmartRefreshLayout.setEnabled(true);
                } else {
                    mSmartRefreshLayout.setEnabled(false);
                }
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each load callback calls finishRefresh, so the pull indicator always stops
                // whether the load succeeds, fails or returns no data.
                getPresenter().LoadData();
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // Nothing can be shown without a room id, so the screen closes before any view setup or
        // loading.
        if (TextUtils.isEmpty(getPresenter().getRoomId())) {
            ShowToast("传入参数有误");
            this.finish();
            return;
        }
        initBeehiveLayoutManager();
        initControlMenu();
        //showLoadingView
        ShowLoadingView();
        // The loading view stays until onLoadDataSuccess, onLoadDataFail or onNoData switches the
        // screen.
        getPresenter().LoadData();
    }


    private void initBeehiveLayoutManager() {
        // The null check keeps one layout manager per activity. The adapter created later receives
        // this same manager.
        if (mManager == null) {
            mManager = new BeehiveLayoutManager(5, this);
            mManager.setFirstMarginSecondGroup(0);
            mManager.setGroupPadding(0);
            mRecyclerView.setLayoutManager(mManager);
        }
    }

    private void initControlMenu() {
        // The menu and both click listeners are created once. The select-all label gets its
        // listener only here, so it does nothing before initData has run.
        if (mControlMenu == null) {
            mControlMenu = new ControlMenuPc(this);
            mControlMenu.setOnDismissListener(mControlMenuDismissListener);

            mSelectedText.setOnClickListener(mSelectAllOrUnSelectClick);

            //添加电脑控制按钮
            mControlMenu.setPcControllerClickListener(pcControllerClickListener);
        }
    }

    //全选 | 全不选
    private View.OnClickListener mSelectAllOrUnSelectClick = new View.OnClickListener() {
        // Recomputes the mode from the real selection instead of trusting CurrentSelectState. When
        // every item is selected, all are cleared. Otherwise the menu opens and every idle item is
        // selected. Example: 6 PCs, none selected, one with a pending operation: 5 become
        // selected, the label reads 全选(5/6), and the next click selects again rather than
        // clearing.
        @Override
        public void onClick(View view) {
            String text = mSelectedText.getText().toString();
            // Nothing to toggle when the list is empty. An empty label also stops the click.
            if (mAdapter == null || mAdapter.getItemCount() <= 0 || text.length() <= 0) {
                return;
            }

            int itemCount = mAdapter.getItemCount();
            int selectedCount = 0;
            // Counts Selected flags over mData and compares the result with the adapter's item
            // count.
            for (PcItemDataBean s : mData) {
                if (s.Selected) {
                    selectedCount++;
                }
            }
            if (itemCount == selectedCount) {
                CurrentSelectState = State.SelectedAll;
            } else {
                CurrentSelectState = State.SelectedNothing;
            }


            if (CurrentSelectState == State.SelectedAll) {
                //全不选
                for (PcItemDataBean pcItemDataBean : mData) {
                    // Clears every item, including items with a pending operation.
                    pcItemDataBean.Selected = !true;
                }
                CurrentSelectState = State.SelectedNothing;

            } else {
                //全选
                onShowPcControlMenu();
                CurrentSelectState = State.SelectedAll;

                //当前正好是处于全不选的状态下
                for (PcItemDataBean bean : mData) {
                    // Only idle PCs (CurrentOperateType -1) are added. PCs waiting for a command
                    // keep whatever flag they already had.
                    if (bean.pcBean.CurrentOperateType == -1) {
                        bean.Selected = true;
                    }
                }
                CurrentSelectState = State.SelectedAll;
            }

            //两个地方 更新状态  一个小菜单  一个recyclerview
            NotifySelectText();
            // Both the label and the grid must reflect the new flags.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    //电脑控制
    private ControlMenuPc.PcControllerClickListener pcControllerClickListener = new ControlMenuPc.PcControllerClickListener() {

        @Override
        public void onOn() {
            if (!isHasNet()) {
                return;
            }
            List<RoomPcBean> pcs = mAdapter.getSelectedData();
            List<RoomPcBean> off_pcs = getOffs(pcs);
            if (off_pcs.size() > 0) {
                // The count only decides whether a command is sent. The presenter still receives
                // the whole filtered list, including PCs that onCurrentOperateState skipped.
                int num = onCurrentOperateState(off_pcs, 0);
                if (num <= 0) {
                    onCommandSuccess();
                } else {
                    getPresenter().ControlPcOn(off_pcs);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ShowToast("请选关机的电脑");
            }
        }

        @Override
        public void onOff() {
            if (!isHasNet()) {
                return;
            }
            List<RoomPcBean> pcs = mAdapter.getSelectedData();
            List<RoomPcBean> on_pcs = getOnPcs(pcs);
            if (on_pcs.size() > 0) {
                int num = onCurrentOperateState(on_pcs, 1);
                if (num <= 0) {
                    onCommandSuccess();
                } else {
                    getPresenter().ControlPcOff(on_pcs);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ShowToast("请选开机的电脑");
            }
        }

        @Override
        public void onReStart() {
            if (!isHasNet()) {
                return;
            }
            List<RoomPcBean> pcs = mAdapter.getSelectedData();
            List<RoomPcBean> on_pcs = getOnPcs(pcs);
            if (on_pcs.size() > 0) {
                int num = onCurrentOperateState(on_pcs, 2);
                if (num <= 0) {
                    onCommandSuccess();
                } else {
                    getPresenter().ControlPcReStart(on_pcs);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ShowToast("请选开机的电脑");
            }
        }

        @Override
        public void onSignIn() {
            if (!isHasNet()) {
                return;
            }
            List<RoomPcBean> pcs = mAdapter.getSelectedData();
            List<RoomPcBean> on_pcs = getOnPcs(pcs);
            if (on_pcs.size() > 0) {
                int num = onCurrentOperateState(on_pcs, 3);
                if (num <= 0) {
                    onCommandSuccess();
                } else {
                    getPresenter().ControlPcSignIn(on_pcs);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ShowToast("请选开机的电脑");
            }
        }

        @Override
        public void onSignOut() {
            if (!isHasNet()) {
                return;
            }
            List<RoomPcBean> pcs = mAdapter.getSelectedData();
            List<RoomPcBean> on_pcs = getOnPcs(pcs);
            if (on_pcs.size() > 0) {
                int num = onCurrentOperateState(on_pcs, 4);
                if (num <= 0) {
                    onCommandSuccess();
                } else {
                    getPresenter().ControlPcSignOut(on_pcs);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ShowToast("请选开机的电脑");
            }
        }
    };

    /**
     * 从pcs集合中获取开机的pc
     */
    private List<RoomPcBean> getOnPcs(List<RoomPcBean> pcs) {
        List<RoomPcBean> on_pcs = new ArrayList<>();
        for (RoomPcBean pc : pcs) {
            if (pc.Status != 0) {
                on_pcs.add(pc);
            }
        }
        return on_pcs;
    }

    /**
     * 从pcs集合中获取关机的pc
     */
    private List<RoomPcBean> getOffs(List<RoomPcBean> pcs) {
        List<RoomPcBean> off_pcs = new ArrayList<>();
        for (RoomPcBean pc : pcs) {
            if (pc.Status == 0) {
                off_pcs.add(pc);
            }
        }
        return off_pcs;
    }

    /**
     * 是否有网络
     */
    private boolean isHasNet() {
        if (!NetworkStateUtil.HasNet(this)) {
            ShowToast("无可用网络");
            return false;
        }
        return true;
    }

    /**
     * 设置当前的操作状态
     * 0:开机 1:关机 2:重启 3:登入 4:登出
     *
     * @param currentOperateType 当前的操作状态
     * @return 返回有效数目
     */
    private int onCurrentOperateState(List<RoomPcBean> pcs, int currentOperateType) {
        int validPcNumber = 0;
        for (RoomPcBean s : pcs) {
            for (PcItemDataBean data : mAdapter.getData()) {
                // A successful match does not break, so an item that appears twice with the same
                // ZwID is marked and counted twice.
                if (!DataUtil.isStrEqual(s.ZwID, data.pcBean.ZwID)) {
                    continue;
                }
                if (currentOperateType == 3 && !TextUtils.isEmpty(data.pcBean.UserName)) {
                    //当前要进行的是登入的操作，但是电脑还未登出，所以电脑还在被人使用中，此电脑不能被登入
                    break;
                }
                if (currentOperateType == 4 && TextUtils.isEmpty(data.pcBean.UserName)) {
                    //当前要登出操作，那肯定得有人登录才能登出
                    break;
                }

                if (currentOperateType == 0 && data.pcBean.Status == 1) {
                    //当前的操作是开机，且电脑已经开机了，不需要重复操作
                    break;
                }

                if (currentOperateType == 1 && data.pcBean.Status == 0) {
                    //当前的操作是关机，且电脑已经关机了，不需要重复操作
                    break;
                }

                //要操作的时间戳
                data.pcBean.CurrentOperateTime = System.currentTimeMillis();
                //要操作的状态
                data.pcBean.CurrentOperateType = currentOperateType;
                validPcNumber++;
            }
        }
        return validPcNumber;
    }


    /**
     * 电脑操作弹窗
     */
    private ControlMenuPc mControlMenu;

    /**
     * Safe to call repeatedly, since it returns while the menu is up. It ends any running pull
     * refresh and disables pulling, so a reload cannot run RefreshView, which resets the
     * selection, while the user is choosing PCs.
     */
    private void onShowPcControlMenu() {
        if (mControlMenu.isShowing()) {
            return;
        }
        mSmartRefreshLayout.finishRefresh();

        mSmartRefreshLayout.setEnableRefresh(false);

        // mUiSwitcher comes from the base activity and anchors the popup at the bottom of the
        // screen.
        mControlMenu.showAtLocation(mUiSwitcher, Gravity.BOTTOM, 0, 0);
        mCancelView.setVisibility(View.VISIBLE);
        // Sliding selection is enabled only while the menu is open; the dismiss listener turns it
        // off again.
        mSlidingSelectLayout.setEnabled(true);
    }


    /**
     * Label rules: menu hidden gives 全选, every item selected gives 取消全选, anything else shows the
     * count, e.g. 全选(3/10). An open menu over an empty list also gives 取消全选, because 0 equals 0.
     */
    private void NotifySelectText() {
        if (mControlMenu.isShowing()) {
            int itemCount = mAdapter.getItemCount();
            int selectedNum = mAdapter.getSelectedNum();
            Boolean isAllSelected = itemCount == selectedNum;
            if (isAllSelected) {
                mSelectedText.setText("取消全选");
            } else {
                mSelectedText.setText("全选(" + selectedNum + "/" + itemCount + ")");
            }
        } else {
            mSelectedText.setText("全选");
        }
    }


    private PopupWindow.OnDismissListener mControlMenuDismissListener = new PopupWindow.OnDismissListener() {
        // Runs after every dismissal, whether from CancelSelect, onCommandSuccess or RefreshView.
        // The popup no longer reports showing at this point, so NotifySelectText resets the label
        // to plain 全选. Then refresh is re-enabled, the overlay is hidden, all flags are cleared
        // and the mode returns to UnEdit.
        @Override
        public void onDismiss() {
            NotifySelectText();
            mSmartRefreshLayout.setEnableRefresh(true);
            mCancelView.setVisibility(View.GONE);

            if (!DataUtil.isNoData(mData)) {
                for (PcItemDataBean pcItemDataBean : mData) {
                    pcItemDataBean.Selected = false;
                }
                mAdapter.notifyDataSetChanged();
            }

            CurrentSelectState = State.UnEdit;
            mSlidingSelectLayout.setEnabled(false);
        }
    };


    //选中监听
    private SlidingSelectLayout.OnSlidingSelectListener<PcItemDataBean> mSlidSelectListener = new SlidingSelectLayout.OnSlidingSelectListener<PcItemDataBean>() {
        @Override
        public void onSlidingSelect(int position, View item, PcItemDataBean data) {
            if (CurrentSelectState == State.UnEdit) {
                return;
            }

            // Position indexes mData directly, which works because the adapter was given mData.
            mData.get(position).Selected = !mData.get(position).Selected;
            mAdapter.notifyItemChanged(position);
            onShowPcControlMenu();
            NotifySelectText();
        }
    };


    //recyclerView item 单击监听
    private RecyclerViewItemOnclickListener mItemClick = new RecyclerViewItemOnclickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (CurrentSelectState != State.UnEdit) {
                PcItemDataBean bean = mData.get(position);
                if (bean.pcBean.CurrentOperateType != -1) {
                    //当前操作不为空闲状态。那么就不再继续
                    return;
                }
                bean.Selected = !bean.Selected;
                mAdapter.notifyDataSetChanged();
                onShowPcControlMenu();
                NotifySelectText();
                return;
            }
            if (mAdapter == null) {
                return;
            }

            // With a single PC, one tap selects everything, so the mode becomes SelectedAll. With
            // 2 or more PCs, one tap leaves the mode at SelectedNothing.
            if (mAdapter.getItemCount() <= 1) {
                CurrentSelectState = State.SelectedAll;
            } else {
                CurrentSelectState = State.SelectedNothing;
            }

            onShowPcControlMenu();

            //更新状态
            PcItemDataBean pcItemDataBean = mData.get(position);
            pcItemDataBean.Selected = !pcItemDataBean.Selected;
            mAdapter.notifyDataSetChanged();

            NotifySelectText();
        }
    };


    //recyclerView item 长按监听
    private RecyclerViewItemLongPressListener mItemLongClick = new RecyclerViewItemLongPressListener() {
        @Override
        public void onItemLongPress(View v, int position) {
            if (CurrentSelectState == State.UnEdit) {
                //切换当前全选的状态   mSelectedText
                CurrentSelectState = State.SelectedNothing;
                //只选择该item
                PcItemDataBean bean = mData.get(position);
                if (bean.pcBean.CurrentOperateType != -1) {
                    //当前操作不为空闲状态。那么就不再继续,但调出面板
                    onShowPcControlMenu();
                    NotifySelectText();
                    return;
                }
                //当前item 必须是处于选中状态，长按才有效果
                if (!bean.Selected) {
                    //同步选中状态
                    bean.Selected = true;
                }
                //更新状态
                mAdapter.notifyDataSetChanged();
                //显示操作菜单
                onShowPcControlMenu();
                //切换当前全选的状态   mSelectedText
                NotifySelectText();
            }
        }
    };


    /**
     * 取消选择
     */
    public void CancelSelect(View view) {
        // Dismissing already runs the dismiss listener, which clears every flag. The loop below
        // repeats that before redrawing.
        mControlMenu.dismiss();
        for (PcItemDataBean pcItemDataBean : mData) {
            pcItemDataBean.Selected = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        if (mCancelView.getVisibility() == View.VISIBLE) {
            CancelSelect(null);
        } else {
            isFinishing = true;
            super.finish();
        }
    }

    @Override
    protected PcControlPresenter CreatePresenter() {
        // Built with the application context, so the presenter holds no reference to this
        // activity.
        return new PcControlPresenter(getApplicationContext());
    }

    /**
     * 多于5台时按座位号后三位排序
     */
    private void MakeInOrder(List<RoomPcBean> datas) {
        if (datas != null && datas.size() > 5) {
            //1.排序
            Collections.sort(datas, new Comparator<RoomPcBean>() {
                private int getZWIdNum(String zwid) {
                    int zwNum = 0;
                    if (zwid != null && zwid.length() >= 3) {
                        try {
                            zwNum = Integer.valueOf(zwid.substring(zwid.length() - 3));
                        } catch (Exception ex) {
                        }
                    }
                    return zwNum;
                }

                @Override
                public int compare(RoomPcBean bean1, RoomPcBean bean2) {
                    String zwid1 = bean1.ZwID;
                    String zwid2 = bean2.ZwID;

                    int zwNum1 = getZWIdNum(zwid1);
                    int zwNum2 = getZWIdNum(zwid2);
                    return zwNum1 - zwNum2;
                }
            });
        }
    }

    public void setData(int num) {
        // Builds num PCs with random ZwIDs from 0 to 299, so IDs can repeat. All are running and
        // UserID is the index. The result goes through the full RefreshView path.
        List<RoomPcBean> data = new ArrayList<>();
        Random r = new Random();
        for (int i = 0; i < num; i++) {
            RoomPcBean pcBean = new RoomPcBean();
            pcBean.ZwID = "" + r.nextInt(300);
            pcBean.Status = 1;
            pcBean.UserID = "" + i;
            data.add(pcBean);
        }
        RefreshView(data);
    }


    /**
     * mData不需要保留状态，此处初始化数据的时候应该全部重新添加一次，更新ui
     */
    private void RefreshView(List<RoomPcBean> pcBeans) {
        // Full reset: the mode becomes UnEdit and new wrappers replace every item, so no selection
        // survives. The menu is closed and the label and counters are recomputed.
        CurrentSelectState = State.UnEdit;
        List<PcItemDataBean> showDatas = getShowData(pcBeans);
        mData.clear();
        mData.addAll(showDatas);
        notifyListDataSetChanged();

        // The layout animation is only scheduled on SDK 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            mRecyclerView.scheduleLayoutAnimation();
        }

        if (mControlMenu.isShowing()) {
            mControlMenu.dismiss();
        }

        NotifySelectText();

        setPcMsg(pcBeans);
    }

    /**
     * mData为定时读取的数据，保留之前的状态
     */
    private void PollingRefresh(List<RoomPcBean> pcBeans) {
        // Unlike RefreshView, this keeps the selection by ZwID and leaves the menu, the mode and
        // the animation alone, so a periodic update does not disturb a selection in progress.
        List<PcItemDataBean> showDatas = getShowData(pcBeans);
        //保留选中状态
        KeepSelectStatus(showDatas, mData);

        //重新载入数据
        mData.clear();
        mData.addAll(showDatas);

        //更新列表数据
        notifyListDataSetChanged();
        //更新数量统计
        this.setPcMsg(pcBeans);

    }

    private void notifyListDataSetChanged() {
        // The first call creates the adapter over mData and wires the tap and slide listeners,
        // with sliding off until the menu opens. Until the first load, mAdapter is null; click
        // handlers check for that, and onFail also returns early.
        if (mAdapter == null) {
            mAdapter = new AdapterPcs(mSlidingSelectLayout, mManager);
            mAdapter.setData(mData);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setRecyclerViewItemClickListener(mItemClick);
            mSlidingSelectLayout.setOnSlidingSelectListener(mSlidSelectListener);
            mSlidingSelectLayout.setEnabled(false);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将要显示的数据
     */
    private List<PcItemDataBean> getShowData(List<RoomPcBean> pcBeans) {
        // One new wrapper per bean, in the same order. An empty input gives an empty list.
        List<PcItemDataBean> result = new ArrayList<>();
        for (int i = 0; i < pcBeans.size(); i++) {
            result.add(new PcItemDataBean(pcBeans.get(i)));
        }
        return result;
    }

    /**
     * Nested scan over the new and the old items. When several old items share a ZwID, the last
     * one wins. Old items with no bean or ZwID are skipped, and new items without a match keep
     * their default flag.
     */
    private void KeepSelectStatus(List<PcItemDataBean> showDatas, List<PcItemDataBean> data) {
        //沿用旧数据中同一座位的选择状态
        for (PcItemDataBean showData : showDatas) {
            for (PcItemDataBean s : data) {
                if (s.pcBean == null || s.pcBean.ZwID == null) {
                    continue;
                }
                if (s.pcBean.ZwID.equals(showData.pcBean.ZwID)) {
                    showData.Selected = s.Selected;
                }
            }
        }
    }

    /**
     * @param datas 数据
     */
    public void setPcMsg(List<RoomPcBean> datas) {
        // HardwareStatus 2 is counted as a fault before Status is looked at. Example: 10 PCs, one
        // with HardwareStatus 2, five with Status 1, two with Status 0, one with Status 2 and one
        // with Status 3 show (10座), 开机5, 关机2, 故障2. Status 3 only counts in the total. A null or
        // empty list shows all zeros.
        int allNumber = 0;
        int openNumber = 0;
        int closeNumber = 0;
        int errorNumber = 0;
        if (datas != null && datas.size() > 0) {
            allNumber = datas.size();
            for (RoomPcBean data : datas) {
                if (data.HardwareStatus == 2) {
                    errorNumber++;
                    continue;
                }
                switch (data.Status) {
                    case 0:
                        closeNumber++;
                        break;
                    case 1:
                        openNumber++;
                        break;
                    case 2:
                        errorNumber++;
                        break;
                }
            }
        }
        mAllNumText.setText("(" + allNumber + "座" + ")");
        mUsingNumText.setText("开机" + openNumber);
        mNoUsingNumText.setText("关机" + closeNumber);
        mBadNumText.setText("故障" + errorNumber);
    }

    @Override
    public void onLoadDataSuccess(List<RoomPcBean> pcBeans) {
        // Sorting happens before RefreshView wraps the beans, so grid order follows the
        // seat-number order.
        mSmartRefreshLayout.finishRefresh();

        MakeInOrder(pcBeans);
        // Both branches rebuild the list. The data view is shown at once only when the mode is
        // UnEdit or SelectedNothing.
        if (CurrentSelectState != State.UnEdit && CurrentSelectState != State.SelectedNothing) {
            RefreshView(pcBeans);
        } else {
            //显示dataview
            this.ShowDataViewRightNow();
            RefreshView(pcBeans);
        }

        //每次刷新数据之后更新电脑的状态  状态改变回调此方法
        if (!pcStateCheckTask.HasStarted) {
            pcStateCheckTask.setStatusRefreshListener(mStatusRefreshListener);
            pcStateCheckTask.startPolling();
        }
        //同步最新数据
        pcStateCheckTask.setData(mData);
    }

    //定时刷新  不要动画效果
    @Override
    public void onPollingRefresh(final List<RoomPcBean> pcBeans) {
        // Posted to the main thread because it redraws the list. Being a polling update, it skips
        // the animation and keeps selections.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.finishRefresh();
                PollingRefresh(pcBeans);
            }
        });
    }

    @Override
    public void onLoadDataFail(String err) {
        mSmartRefreshLayout.finishRefresh();
        // Each failure replaces the click listener. Tapping the message shows the loading view
        // again and repeats the load.
        ShowMessageViewWithAnimation();
        mMessageView.setMessageText("" + err);
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLoadingView();
                getPresenter().LoadData();
            }
        });
    }

    @Override
    public void onNoData() {
        mSmartRefreshLayout.finishRefresh();
        this.ShowDataViewWithAnimation();
        // Goes through RefreshView with an empty list, so the counters show zero and any open menu
        // closes.
        List<RoomPcBean> pcBeans = new ArrayList<>();
        RefreshView(pcBeans);
    }

    @Override
    public void onPcOnSuccess() {
        ShowToast("开始开机...");
    }

    @Override
    public void onPcOnFail(String err) {
        logPcError("onPcOnFail", err);
        ShowToast("请求开机失败");
    }

    @Override
    public void onPcOffSuccess() {
        ShowToast("开始关机...");
    }

    @Override
    public void onPcOffFail(String err) {
        logPcError("", err);
        ShowToast("请求关机失败");
    }

    @Override
    public void onPcReStartSuccess() {
        ShowToast("开始重启...");
    }

    @Override
    public void onPcReStartFail(String err) {
        logPcError("onPcReStartFail", err);
        ShowToast("请求重启失败");
    }

    @Override
    public void onPcSignInSuccess() {
        ShowToast("开始登入...");
    }

    @Override
    public void onPcSingInFail(String err) {
        logPcError("onPcSingInFail", err);
        ShowToast("请求登入失败");
    }

    @Override
    public void onPcSignOutSuccess() {
        ShowToast("开始登出");
    }

    @Override
    public void onPcSignOutFail(String err) {
        logPcError("onPcSignOutFail", err);
        ShowToast("" + err + "'");
    }

    private void logPcError(String method, String err) {
        // Writes the same "method:err" text to both the exception log and the normal log under the
        // PcControl tag.
        ExceptionLogger.log("PcControl", method + ":" + err);
        Logger.e("PcControl", method + ":" + err);
    }

    @Override
    public void onPcNoSelected() {
        ShowToast("没有选中");
    }

    @Override
    public void onPcOnIng() {
        ShowToast("正在请求开机");
    }

    @Override
    public void onPcOffIng() {
        ShowToast("正在请求关机");
    }

    @Override
    public void onPcReStartIng() {
        ShowToast("正在请求重启");
    }

    @Override
    public void onPcSignInIng() {
        ShowToast("正在请求登入");
    }

    @Override
    public void onPcSignOutIng() {
        ShowToast("正在请求登出");
    }

    @Override
    public void onCommandSuccess() {
        if (mControlMenu.isShowing()) {
            mControlMenu.dismiss();
        }
    }

    @Override
    public void onSocketException(Throwable throwable) {
        // Only timeouts, unknown hosts and ConnectException are reported, through onFail with the
        // exception text. Other throwables are ignored.
        if (throwable != null) {
            if (throwable instanceof SocketTimeoutException) {
                this.onFail(throwable.toString());
            }
            if (throwable instanceof UnknownHostException) {
                this.onFail(throwable.toString());
            }
            if (throwable instanceof ConnectException) {
                this.onFail(throwable.toString());
            }
        }
    }

    @Override
    public void onFail(String err) {
        // Shows and logs every error. When the text contains one of the listed codes, every item's
        // pending operation is cleared, so all PCs become selectable again. The redraw is posted
        // to the main thread.
        this.ShowToast(err);
        logPcError("socket 数据异常 ", err);
        if (!TextUtils.isEmpty(err)) {
            if (err.contains("4011") || err.contains("4015") || err.contains("4016") || err.contains("4016")) {
                if (mAdapter == null) {
                    return;
                }
                List<PcItemDataBean> pcItemDataBeans = mAdapter.getData();
                if (pcItemDataBeans != null && pcItemDataBeans.size() > 0) {
                    for (PcItemDataBean data : pcItemDataBeans) {
                        data.pcBean.CurrentOperateType = -1;
                        data.pcBean.CurrentOperateTime = 0;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onNoNet() {
        this.ShowToast("没有网络");
    }


    /**
     * Socket协议通信时，接收到数据的回调
     *
     * @param mainType datagram 数据包的 MainType
     * @param subType  datagram 数据包的 SubType
     * @param data     收到的XML数据
     */
    @Override
    public void onSuccess(short mainType, short subType, String data) {
        // Dispatches on the packet's main and sub type. Pushes that do not parse and pushes
        // arriving after the activity is destroyed are dropped. Types not listed here are ignored.
        AppSocketMessageType.Type messageType = AppSocketMessageType.getType(mainType, subType);
        switch (messageType) {
            //开关机状态改变
            case PcStatusChangedOnOrOff: {
                SocketBackMessageBean socketMsgBack = SocketBackMessageBean.ParseData(data);
                if (null == socketMsgBack) {
                    return;
                }
                if (!IsActivityDestroied()) {
                    onPcOnOrOffStatusChanged(socketMsgBack);
                }
                break;
            }
            case PcStatusChangedSighInOrSighOut: {
                SocketBackMessageBean socketMsgBack = SocketBackMessageBean.ParseData(data);
                if (null == socketMsgBack) {
                    return;
                }
                if (!IsActivityDestroied()) {
                    onPcSignInOrSignOutStatusChanged(socketMsgBack);
                }
                break;
            }
            case GetSeatState:
                if (IsActivityDestroied()) {
                    return;
                }
                onSeatStatus(data);
                break;
        }
    }

    /**
     * Parses the AllTerminalInfos XML into seat states and copies Status, user and hardware status
     * onto every mData item with the same ZwID. Pending-operation marks are left alone. The UI is
     * redrawn only when at least one seat matched.
     */
    private void onSeatStatus(String xml) {
        if (TextUtils.isEmpty(xml)) {
            Logger.e(tag, "socket 数据onSuccess Data isEmpty");
            return;
        }
        SocketTerminalInfoBean singleXmlItem = new SocketTerminalInfoBean();
        // An empty SocketTerminalInfoBean is passed as the item template for the TerminalInfo
        // elements.
        List<SocketXmlItem> items = SocketXmlItem.ObjectToItems(singleXmlItem, "TerminalInfo");
        List<List<SocketXmlItem>> xmlItemsList = AppSocketXmlUtil.ParseXml(xml, "AllTerminalInfos", items);
        List<PcStateBean> pcStateBeans = new ArrayList<>();
        Boolean isNeedRefresh = false;
        for (List<SocketXmlItem> item : xmlItemsList) {
            if (item != null && item.size() > 0) {
                pcStateBeans.addAll(getPcStateBeansFromXmlItems(item));
            }
        }

        if (mData != null && mData.size() > 0 && pcStateBeans != null && pcStateBeans.size() > 0) {
            for (PcItemDataBean data : mData) {
                for (PcStateBean pcStateBean : pcStateBeans) {
                    if (DataUtil.isStrEqual(data.pcBean.ZwID, pcStateBean.ZwID)) {
                        data.pcBean.Status = pcStateBean.Status;
                        // No attribute in getPcStateBeanFromXmlItem fills UserID, so this copies
                        // whatever PcStateBean holds by default.
                        data.pcBean.UserID = pcStateBean.UserID;
                        data.pcBean.UserName = pcStateBean.UserName;
                        data.pcBean.HardwareStatus = pcStateBean.Hardware_status;
                        isNeedRefresh = true;
                    }
                }
            }
            if (isNeedRefresh) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        setPcMsg1(mAdapter.getData());
                    }
                });
            }
        }
    }

    private List<PcStateBean> getPcStateBeansFromXmlItems(List<SocketXmlItem> items) {
        // Produces one bean per XML item even when its attributes are missing, in which case the
        // bean keeps its default fields.
        List<PcStateBean> pcStateBeans = new ArrayList<>();
        for (SocketXmlItem socketXmlItem : items) {
            PcStateBean pcStateBean = getPcStateBeanFromXmlItem(socketXmlItem);
            pcStateBeans.add(pcStateBean);
        }
        return pcStateBeans;
    }

    private PcStateBean getPcStateBeanFromXmlItem(SocketXmlItem item) {
        PcStateBean bean = new PcStateBean();
        // Matches attributes by name. ip_addr is recognised but not stored. A status or
        // hardware_status value that does not parse as an integer leaves the field at its default.
        for (SocketAttributeBean attributeBean : item.getAttrs()) {
            if (attributeBean.Name != null && attributeBean.Name.equals("seat_id")) {
                //座位ID
                bean.ZwID = attributeBean.Value;
            }
            if (attributeBean.Name != null && attributeBean.Name.equals("login_user")) {
                //登录用户
                bean.UserName = attributeBean.Value;
            }
            if (attributeBean.Name != null && attributeBean.Name.equals("ip_addr")) {
                //ip地址
            }
            if (attributeBean.Name != null && attributeBean.Name.equals("status")) {
                //登陆状态
                try {
                    bean.Status = Integer.valueOf(attributeBean.Value);
                } catch (Exception e) {

                }
            }
            if (attributeBean.Name != null && attributeBean.Name.equals("hardware_status")) {
                //硬件状态
                try {
                    bean.Hardware_status = Integer.valueOf(attributeBean.Value);
                } catch (Exception e) {

                }
            }
        }
        return bean;
    }


    /**
     * Socket通信时，电脑登入或登出状态发生改变时的回调
     *
     * @param socketMessageBack 接收到的推送消息
     */
    private void onPcSignInOrSignOutStatusChanged(SocketBackMessageBean socketMessageBack) {
        // As read here, StrMsg carries the seat id, SrcIp the user name and DestIp the user id.
        // Pushes for other rooms are ignored. MsgType 11 sets the user and 12 clears it.
        if (mAdapter == null) {
            return;
        }
        List<PcItemDataBean> pcItemDataBeans = mAdapter.getData();
        String zwid = socketMessageBack.StrMsg;
        String roomId = socketMessageBack.RoomId;
        String userName = socketMessageBack.SrcIp;
        String uid = socketMessageBack.DestIp;
        Boolean isNeedRefresh = false;
        if (!DataUtil.isStrEqual(roomId, this.getPresenter().getRoomId())) {
            return;
        }
        if (pcItemDataBeans != null && pcItemDataBeans.size() > 0) {
            for (PcItemDataBean pcItemDataBean : pcItemDataBeans) {
                if (pcItemDataBean.pcBean != null && DataUtil.isStrEqual(pcItemDataBean.pcBean.ZwID, zwid)) {
                    if (socketMessageBack.MsgType == 11) {
                        //登入
                        pcItemDataBean.pcBean.UserName = userName;
                        pcItemDataBean.pcBean.UserID = uid;
                        //电脑登入之后即进入空闲状态，可以接受下一次操作
                        pcItemDataBean.pcBean.CurrentOperateType = -1;
                        pcItemDataBean.pcBean.CurrentOperateTime = 0;
                        isNeedRefresh = true;
                    } else if (socketMessageBack.MsgType == 12) {
                        //登出
                        pcItemDataBean.pcBean.UserName = null;
                        pcItemDataBean.pcBean.UserID = null;

                        pcItemDataBean.pcBean.CurrentOperateType = -1;
                        pcItemDataBean.pcBean.CurrentOperateTime = 0;
                        isNeedRefresh = true;
                    }
                    //电脑登入或者登出之后即进入空闲状态，可以接受下一次操作
                    pcItemDataBean.pcBean.CurrentOperateType = -1;
                    pcItemDataBean.pcBean.CurrentOperateTime = 0;
                }
            }
        }
        if (isNeedRefresh) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    setPcMsg1(mAdapter.getData());
                }
            });
        }
    }

    private void setPcMsg1(List<PcItemDataBean> pcItemDataBeans) {
        // Unwraps the items so the counters can be recounted from live data. A null or empty list
        // leaves the counters unchanged, whereas setPcMsg would show zeros.
        if (pcItemDataBeans != null && pcItemDataBeans.size() > 0) {
            List<RoomPcBean> pcBeans = new ArrayList<>();
            for (PcItemDataBean pcItemDataBean : pcItemDataBeans) {
                pcBeans.add(pcItemDataBean.pcBean);
            }
            setPcMsg(pcBeans);
        }
    }


    /**
     * Socket通信时，电脑开机或关机状态发生改变时的回调
     *
     * @param socketMessageBack 接收到的推送消息
     */
    private void onPcOnOrOffStatusChanged(SocketBackMessageBean socketMessageBack) {
        // MsgType 1 marks the seat as on and 0 as off. Both clear the user and the pending mark,
        // except that a power-off keeps a restart mark (type 2); the next power-on push then
        // clears it.
        if (mAdapter == null) {
            return;
        }
        List<PcItemDataBean> pcItemDataBeans = mAdapter.getData();
        String zwid = socketMessageBack.StrMsg;
        String roomId = socketMessageBack.RoomId;
        String userName = socketMessageBack.SrcIp;
        String uid = socketMessageBack.DestIp;
        Boolean isNeedRefresh = false;
        if (!DataUtil.isStrEqual(roomId, this.getPresenter().getRoomId())) {
            return;
        }
        if (pcItemDataBeans != null && pcItemDataBeans.size() > 0) {
            for (PcItemDataBean pcItemDataBean : pcItemDataBeans) {
                if (pcItemDataBean.pcBean != null && DataUtil.isStrEqual(pcItemDataBean.pcBean.ZwID, zwid)) {
                    if (socketMessageBack.MsgType == 1) {
                        //开机
                        pcItemDataBean.pcBean.Status = 1;
                        pcItemDataBean.pcBean.UserName = null;
                        pcItemDataBean.pcBean.UserID = null;
                        pcItemDataBean.pcBean.CurrentOperateType = -1;
                        pcItemDataBean.pcBean.CurrentOperateTime = 0;
                        isNeedRefresh = true;

                    } else if (socketMessageBack.MsgType == 0) {
                        //关机
                        pcItemDataBean.pcBean.Status = 0;
                        pcItemDataBean.pcBean.UserName = null;
                        pcItemDataBean.pcBean.UserID = null;
                        if (pcItemDataBean.pcBean.CurrentOperateType != 2) {
                            //正在重启的电脑关机时保留其操作状态
                            pcItemDataBean.pcBean.CurrentOperateType = -1;
                            pcItemDataBean.pcBean.CurrentOperateTime = 0;
                        }
                        isNeedRefresh = true;
                    }
                }
            }
        }
        if (isNeedRefresh) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    setPcMsg1(mAdapter.getData());
                }
            });
        }
    }

    /**
     * Created with the activity. It gets the room in onCreate, its listener and polling start on
     * the first successful load, it receives mData on every load and it is stopped in onDestroy.
     */
    private PcOperateStatusTimeOutCheckTask pcStateCheckTask = new PcOperateStatusTimeOutCheckTask();
    //定时更新电脑的状态  状态改变时回调的方法
    private ICallBack mStatusRefreshListener = new ICallBack() {
        // Ignored once the activity is destroyed. On the main thread it recounts and redraws, then
        // a one-shot Timer asks the presenter for fresh PC status 1000 ms later. The task cancels
        // its own Timer so that Timer's thread ends. refreshPcStatus runs on that timer thread.
        @Override
        public void onBack(Object... objs) {
            if (IsActivityDestroied()) {
                return;
            }
            //在主线程刷新界面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPcMsg1(mData);
                    mAdapter.notifyDataSetChanged();
                    //1秒后刷新电脑状态
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            getPresenter().refreshPcStatus();
                        }
                    }, 1000);
                }
            });
        }
    };

}
