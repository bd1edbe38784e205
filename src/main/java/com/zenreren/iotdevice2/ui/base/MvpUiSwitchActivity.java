/*
 * Activity base that creates its presenter through CreatePresenter on the first getPresenter call,
 * and detaches the view from that presenter in onDestroy.
 */
package com.zenreren.iotdevice2.ui.base;

import com.zenreren.iotdevice2.presenter.IViewBase;
import com.zenreren.iotdevice2.presenter.PresenterBase;

/**
 * MVP模式(含UiSwitcher) 的 Activity
 */
public abstract class MvpUiSwitchActivity<V extends IViewBase, P extends PresenterBase> extends UiSwitchActivity {

    private P mPresenter = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
        mPresenter = null;
    }

    public P getPresenter() {
        // Once the activity is marked destroyed, by finish or onDestroy, no new presenter is
        // created, so this returns the existing one or null.
        if (!IsActivityDestroied() && mPresenter == null) {
            mPresenter = CreatePresenter();
        }
        return mPresenter;
    }

    /**
     * 自定义CreatePresenter方法创建Presenter
     * 返回Presenter对象
     */
    protected abstract P CreatePresenter();
}
