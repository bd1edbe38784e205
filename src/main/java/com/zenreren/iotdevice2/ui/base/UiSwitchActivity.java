/*
 * Activity base whose onCreate sets the layout from getLayoutId, binds the switcher and toolbar
 * views, registers listeners, and then configures the toolbar and the switcher. The switcher gets
 * a loading view and a message view, so the page can change between loading, message and data
 * states. Each Show method posts its change to the UI thread. It skips the change once the
 * activity is marked destroyed, because onDestroy tears the switcher down and nulls these fields.
 */
package com.zenreren.iotdevice2.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.uiswitcher.HwBgView;
import com.zenreren.iotdevice2.uiswitcher.HwMessageView;
import com.zenreren.iotdevice2.uiswitcher.PageLoadingView;
import com.zenreren.iotdevice2.uiswitcher.UiSwitcher;
import com.zenreren.iotdevice2.utils.StatusBarCompat;

public abstract class UiSwitchActivity extends BaseActivity {

    public UiSwitcher mUiSwitcher = null; //加载动画控件
    public Toolbar mToolbar = null; //标题栏(含导航栏，回退按钮)
    public HwBgView mBgView = null; //背景
    public PageLoadingView mLoadingView = null; //加载动画
    public HwMessageView mMessageView = null; //信息/文字提示控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before findViewIds can find views, and
        // initData reads the fields that findViewIds set. Subclasses that override these hooks
        // inherit this order.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewIds();
        registerListener();
        initData();
    }

    protected void initData() {
        setToolBar();
        setUiSwitcher();
    }

    private void setUiSwitcher() {
        // Layouts without a uiswitcher view skip this step, which leaves mLoadingView and
        // mMessageView null.
        if (mUiSwitcher != null) {
            mLoadingView = new PageLoadingView(this);       //初始化加载动画
            mMessageView = new HwMessageView(this);     //初始化提示信息控件

            mUiSwitcher.setLoadingView(mLoadingView);
            mUiSwitcher.setMessageView(mMessageView);
            mUiSwitcher.addViewDone();
        }
    }

    public void ShowLoadingView() {
        // runOnUiThread runs the action at once when already on the UI thread and queues it
        // otherwise, so these methods can be called from background callbacks. The destroyed check
        // covers actions that run after onDestroy has nulled mUiSwitcher.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mUiSwitcher.ShowLoadingViewRightNow();
                }
            }
        });
    }

    public void ShowMessageViewRightNow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mUiSwitcher.ShowMessageViewRightNow();
                }
            }
        });
    }

    public void ShowMessageViewWithAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mUiSwitcher.ShowMessageViewWithAnimation();
                }
            }
        });
    }


    /**
     * The text is set before switching, so the message view already shows the new text when it
     * appears.
     */
    public void ShowMessageViewRightNow(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mMessageView.setMessageText(message);
                    mUiSwitcher.ShowMessageViewRightNow();
                }
            }
        });
    }

    public void setOnMessageClickListener(final View.OnClickListener clickListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mMessageView.setOnClickListener(clickListener);
                }
            }
        });
    }

    public void ShowMessageViewWithAnimation(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mMessageView.setMessageText(message);
                    mUiSwitcher.ShowMessageViewWithAnimation();
                }
            }
        });
    }

    public void ShowDataViewRightNow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mUiSwitcher.ShowDataViewRightNow();
                }
            }
        });
    }

    public void ShowDataViewWithAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    mUiSwitcher.ShowDataViewWithAnimation();
                }
            }
        });
    }

    protected void setToolBar() {
        // Nothing happens when the layout has no toolbar. The same color from getToolBarColor is
        // applied to the toolbar and passed to StatusBarCompat, so overriding it recolors both.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //设置可以回退
            getSupportActionBar().setTitle(getTitleText());
            mToolbar.setBackgroundColor(getToolBarColor());
            StatusBarCompat.compat(this, getToolBarColor());
        }
    }

    protected int getToolBarColor() {
        return ContextCompat.getColor(this, R.color.appbgcolor);
    }

    /**
     * Empty by default, so the toolbar shows no title unless a subclass overrides this.
     */
    protected String getTitleText() {
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes the activity. The event is still passed to super
            // afterwards.
            case android.R.id.home://设置返回键
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 绑定控件
     */
    protected void findViewIds() {
        // Either lookup returns null when the layout lacks that id. setToolBar and setUiSwitcher
        // check for that case.
        mUiSwitcher = findViewById(R.id.uiswitcher);
        mToolbar = findViewById(R.id.toolbar);
    }

    /**
     * 监听事件注册
     */
    protected void registerListener() {
    }

    /**
     * 获取当前页面布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        // super.onDestroy marks the activity destroyed first. Any Show action still queued then
        // finds the flag set and does not touch the fields nulled below.
        super.onDestroy();
        if (mUiSwitcher != null) {
            mUiSwitcher.cancelLoadingAnimation();
            mUiSwitcher.onDestroy();
        }
        mUiSwitcher = null;
        mBgView = null;
        mLoadingView = null;
        mMessageView = null;
    }

}
