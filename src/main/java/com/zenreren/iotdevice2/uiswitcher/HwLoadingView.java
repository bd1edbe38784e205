/*
 * Loading overlay that spins the loadingpic image by rotation and fades the whole root view in or
 * out. Each effect lives in its own UiAnimationState object held in one of three fields; starting
 * an effect creates a fresh object, and cancelPreAnimation marks all three cancelled so their end
 * listeners skip their follow-up step. A completed fade-in ends in ShowRightNow, which resets the
 * overlay to opaque and restarts the spin; a completed fade-out only sets the view to GONE.
 */
package com.zenreren.iotdevice2.uiswitcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenreren.iotdevice2.R;

public class HwLoadingView extends UiLoadingView {

	private UiAnimationState mShowAnimation;
	private UiAnimationState mHideAnimation;
	private UiAnimationState mCircleAnimation;
	private ImageView mPic;

	public HwLoadingView(Context context) {
		super(context);
	}

	@Override
	protected int getLayout() {
		return R.layout.view_hwloadingview;
	}

	/**
	 * Looks up loadingpic lazily because RootView exists only once the view is inflated; any
	 * running spin is cancelled first so only one rotator drives the image.
	 */
	private void StartCircleAnimation() {
		if (mPic == null) {
			mPic = (ImageView) this.RootView.findViewById(R.id.loadingpic);
		}
		if (mCircleAnimation != null) {
			mCircleAnimation.CancelAnimation();
		}
		mCircleAnimation = new CircleAnimation();
		mCircleAnimation.StartAnimation();
	}

	private void StartShowAnimation() {
		mShowAnimation = new ShowAnimation();
		mShowAnimation.StartAnimation();
	}

	private void StartHideAnimation() {
		mHideAnimation = new HideAnimation();
		mHideAnimation.StartAnimation();
	}

	private void cancelPreAnimation() {
		if (mCircleAnimation != null) {
			mCircleAnimation.CancelAnimation();
		}
		if (mShowAnimation != null) {
			mShowAnimation.CancelAnimation();
		}
		if (mHideAnimation != null) {
			mHideAnimation.CancelAnimation();
		}
	}

	@Override
	public void HideRightNow() {
		this.RootView.setVisibility(View.GONE);
		cancelPreAnimation();
	}

	@Override
	public void ShowRightNow() {
		cancelPreAnimation();
		// Alpha is reset to 1 because a cancelled or finished fade-out may have left it at 0.
		this.RootView.setAlpha(1);
		this.RootView.setVisibility(View.VISIBLE);
		StartCircleAnimation();
	}

	@Override
	public void ShowWithAnimation() {
		cancelPreAnimation();
		ShowRightNow();
		// ShowRightNow has made the view visible and started a spin; alpha is now dropped to 0 for
		// the fade, and StartCircleAnimation cancels that spin and starts a new one.
		getView().setAlpha(0);
		StartCircleAnimation();
		StartShowAnimation();
	}

	@Override
	public void HideWithAnimation() {
		// Only the fade-in is cancelled; the fade-out always starts from alpha 1, so a fade-in
		// stopped at 0.4 jumps to fully opaque before fading to 0 over 1000 ms.
		if (mShowAnimation != null) {
			mShowAnimation.CancelAnimation();
		}
		StartHideAnimation();
	}

	@Override
	public Boolean IsAnimating() {
		// True if any of the spin, fade-in or fade-out is running; a field never set counts as not
		// running.
		Boolean isCircleAnimating = false;
		Boolean isShowAnimating = false;
		Boolean isHideAnimating = false;
		if (mCircleAnimation != null) {
			isCircleAnimating = mCircleAnimation.IsAnimating();
		}
		if (mShowAnimation != null) {
			isShowAnimating = mShowAnimation.IsAnimating();
		}
		if (mHideAnimation != null) {
			isHideAnimating = mHideAnimation.IsAnimating();
		}
		return isCircleAnimating || isShowAnimating || isHideAnimating;
	}

	@Override
	public void CancelAnimation() {
		cancelPreAnimation();
	}

	@Override
	public void onDestroy() {
		CancelAnimation();
	}

	// 刷新动画
	private class CircleAnimation extends UiAnimationState {
		ObjectAnimator mCircleAnimation;

		@Override
		public void StartAnimation() {
			mCircleAnimation = ObjectAnimator.ofFloat(mPic, "Rotation", 0F,
					360F);
			// Each turn takes 1000 ms, and 20000 repeats give 20001 turns, about 5.6 hours of
			// spinning unless cancelled first.
			mCircleAnimation.setRepeatCount(20000);
			mCircleAnimation.setDuration(1000);
			mCircleAnimation.start();
		}

		@Override
		public void DoCancelAnimation() {
			if (mCircleAnimation != null) {
				mCircleAnimation.cancel();
			}
		}

		@Override
		public Boolean IsAnimating() {
			return mCircleAnimation != null && mCircleAnimation.isRunning();
		}

	}

	// 显示动画
	private class ShowAnimation extends UiAnimationState {
		ObjectAnimator mShowAnimation;

		@Override
		public void StartAnimation() {
			mShowAnimation = ObjectAnimator.ofFloat(RootView, "Alpha", 0, 1);
			mShowAnimation.setDuration(1000);
			mShowAnimation.start();
			mShowAnimation.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Skipped after a cancel, so a fade-in interrupted by cancelPreAnimation does
					// not snap the view back to fully shown.
					if (!Cancel)
						ShowRightNow();
				}
			});
		}

		@Override
		public void DoCancelAnimation() {
			if (mShowAnimation != null) {
				mShowAnimation.cancel();
			}
		}

		@Override
		public Boolean IsAnimating() {
			return mShowAnimation != null && mShowAnimation.isRunning();
		}
	}

	// 隐藏动画
	private class HideAnimation extends UiAnimationState {
		ObjectAnimator mHideAnimation;

		@Override
		public void StartAnimation() {

			mHideAnimation = ObjectAnimator.ofFloat(RootView, "Alpha", 1, 0);
			mHideAnimation.setInterpolator(new LinearInterpolator());
			mHideAnimation.setDuration(1000);
			mHideAnimation.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Only visibility changes here; alpha stays at 0 until the next ShowRightNow
					// restores it.
					if (!Cancel)
						getView().setVisibility(View.GONE);
				}
			});
			mHideAnimation.start();
		}

		@Override
		public void DoCancelAnimation() {
			if (mHideAnimation != null) {
				mHideAnimation.cancel();
			}
		}

		@Override
		public Boolean IsAnimating() {
			return mHideAnimation != null && mHideAnimation.isRunning();
		}
	}

}
