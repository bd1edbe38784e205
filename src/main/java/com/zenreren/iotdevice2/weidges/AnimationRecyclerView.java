/*
 * RecyclerView that supplies the per-child layout animation parameters a ViewGroup layout
 * animation needs to stagger items by index. When an adapter is set, each child's layout params
 * get one AnimationParameters object, and its index and count are refreshed on every layout pass.
 * Without an adapter, the standard ViewGroup behaviour applies.
 */
package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;

/*-----------------------------------
	自定义可动画列表视图
-----------------------------------*/
public class AnimationRecyclerView extends RecyclerView {

    public AnimationRecyclerView(Context context) {
        super(context);
    }

    public AnimationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        if (getAdapter() != null) {
            LayoutAnimationController.AnimationParameters animationParams =
                    params.layoutAnimationParameters;
            // Parameters are created once per child's layout params and only updated afterwards,
            // so later layout passes do not allocate them again.
            if (animationParams == null) {
                AlphaAnimation anim0 = new AlphaAnimation(0f, 1.0f);
                anim0.setDuration(1000);
                animationParams = new LayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            // The count and index let the layout animation controller work out each child's start
            // delay.
            animationParams.count = count;
            animationParams.index = index;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
