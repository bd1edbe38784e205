/*
 * Abstract base fragment that keeps a reference to its host activity, builds its view through
 * subclass hooks, and offers one replaceable Toast plus helpers that change the visibility of
 * several views. Subclasses supply the view in getFragmentView and look up child views in
 * findViewsId, which runs from onViewCreated. Both onDestroy and onDetach go through onClear,
 * which sets the destroyed flag and calls the clear hook once.
 */
package com.zenreren.iotdevice2.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 基目录：Fragment的父类（抽象类）
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Toast mToast;

    protected Boolean Destroyed = false;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Stored so showToast can post to the host's UI thread, so showToast needs the fragment to
        // have been attached.
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not passed on, so subclasses inflate their view without a parent.
        return getFragmentView(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewsId(view);
    }

    /**
     * 资源初始化
     */
    protected abstract void findViewsId(View view);

    protected abstract View getFragmentView(LayoutInflater inflater);

    public Boolean IsDestroyed() {
        return Destroyed;
    }

    /**
     * 显示提示信息Toast
     */
    protected void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    protected static void Gone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected static void Show(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected static void Hide(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        onClear();
        super.onDestroy();
    }

    private void onClear() {
        if (!IsDestroyed()) {
            // Destroyed is never reset. Whichever of onDestroy or onDetach comes first runs
            // clear(), and the later call is skipped.
            Destroyed = true;
            clear(); //还原方法
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onClear();
    }

    /**
     * 清空资源方法
     */
    protected void clear() {

    }

}
