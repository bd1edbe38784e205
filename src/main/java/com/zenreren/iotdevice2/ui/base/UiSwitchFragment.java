/*
 * Fragment base that sets up a switcher with loading and message views when the view is created.
 * It exposes methods that change the switcher between loading, message and data states. Every such
 * call is posted through a Handler created in findViewsId, and is dropped if that handler is not
 * yet created or has been cleared. Each posted action also checks the destroyed flag, and clear
 * removes any actions still queued.
 */
package com.zenreren.iotdevice2.ui.base;

import android.os.Handler;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.uiswitcher.HwMessageView;
import com.zenreren.iotdevice2.uiswitcher.PageLoadingView;
import com.zenreren.iotdevice2.uiswitcher.UiSwitcher;

//UiSwitch 的 Fragment
public abstract class UiSwitchFragment extends BaseFragment {

    protected Handler mHandler;
    protected UiSwitcher mUiSwitcher = null;
    protected PageLoadingView mLoadingView = null;
    protected HwMessageView mMessageView = null;

    @Override
    protected void findViewsId(View view) {
        // Handler() binds to the Looper of the calling thread. findViewsId runs from onViewCreated
        // on the main thread, so posted actions run there. Subclasses that override this must call
        // super before using mUiSwitcher.
        mHandler = new Handler();
        // The layout must contain a view with id uiswitcher.
        mUiSwitcher = view.findViewById(R.id.uiswitcher);
        mLoadingView = new PageLoadingView(getContext());        //初始化加载动画
        mMessageView = new HwMessageView(getContext());      //初始化提示控件
        mUiSwitcher.setLoadingView(mLoadingView);
        mUiSwitcher.setMessageView(mMessageView);
        mUiSwitcher.addViewDone();
    }

    /**
     * Unlike the activity version, this always posts, even from the main thread. The change
     * therefore happens on a later pass of the message loop rather than immediately.
     */
    public void ShowLoadingView() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mUiSwitcher.ShowLoadingViewRightNow();
                }
            }
        });
    }

    public void ShowMessageViewRightNow() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mUiSwitcher.ShowMessageViewRightNow();
                }
            }
        });
    }

    public void ShowMessageViewWithAnimation() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mUiSwitcher.ShowMessageViewWithAnimation();
                }
            }
        });
    }


    public void ShowMessageViewRightNow(final String message) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mMessageView.setMessageText(message);
                    mUiSwitcher.ShowMessageViewRightNow();
                }
            }
        });
    }

    public void setOnMessageClickListener(final View.OnClickListener clickListener) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mMessageView.setOnClickListener(clickListener);
                }
            }
        });
    }

    public void ShowMessageViewWithAnimation(final String message) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mMessageView.setMessageText(message);
                    mUiSwitcher.ShowMessageViewWithAnimation();
                }
            }
        });
    }

    public void ShowDataViewRightNow() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mUiSwitcher.ShowDataViewRightNow();
                }
            }
        });
    }

    public void ShowDataViewWithAnimation() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!IsDestroyed()) {
                    mUiSwitcher.ShowDataViewWithAnimation();
                }
            }
        });
    }

    /**
     * mHandler is read once into a local, so the null check and the post use the same reference.
     * Calls made before findViewsId or after clear are silently dropped.
     */
    private void postToUi(Runnable runnable) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    protected void clear() {
        super.clear();
        if (mHandler != null) {
            // A null token removes every pending callback and message, so no queued switcher
            // change runs after the fragment is cleared. Setting the field to null then makes
            // later postToUi calls no-ops.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
