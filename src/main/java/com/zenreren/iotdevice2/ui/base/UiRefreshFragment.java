/*
 * Fragment base that adds pull-to-refresh and load-more on top of the UiSwitchFragment setup. It
 * wires listeners on the layout's refresh view so that a refresh and a load-more never run at the
 * same time. The listeners pass the work to onRefreshAction and onLoadMoreAction.
 */
package com.zenreren.iotdevice2.ui.base;

import android.view.View;

import com.zenreren.iotdevice2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

//UiSwitch 的可刷新 Fragment
public abstract class UiRefreshFragment extends UiSwitchFragment {

    protected SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void findViewsId(View view) {
        // super runs first so the switcher is ready. The layout must also contain a view with id
        // refreshlayout.
        super.findViewsId(view);

        mSmartRefreshLayout = view.findViewById(R.id.refreshlayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // If a load-more is still running, the refresh gesture is ended at once instead of
                // starting a second request.
                if (!mSmartRefreshLayout.isLoading()) {
                    onRefreshAction(refreshlayout);
                } else {
                    finishRefresh();
                }
            }
        });
        // The listener is only registered if hasLoadMore is true when the view is created. It
        // checks again on each event, so a subclass can turn load-more off later and further
        // attempts end at once.
        if (hasLoadMore()) {
            mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    if(hasLoadMore()){
                        if (!mSmartRefreshLayout.isRefreshing()) {
                            onLoadMoreAction(refreshlayout);
                        } else {
                            finishLoadMore();
                        }
                    }else{
                        finishLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 刷新
     *
     */
    protected abstract void onRefreshAction(RefreshLayout refreshlayout);

    /**
     * The null check lets this be called before findViewsId has set the layout.
     */
    protected void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }
    /**
     * 结束加载更多
     *
     */
    protected void finishLoadMore() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadmore();
        }
    }

    /**
     * 加载更多
     *
     */
    protected abstract void onLoadMoreAction(RefreshLayout refreshlayout);

    /**
     * 是否具有加载更多功能
     *
     */
    protected boolean hasLoadMore() {
        return true;
    }

}
