/*
 * Full-page loading overlay that plays a frame-by-frame drawable on the loadingpic image and fades
 * the root view in and out. The frame animation is started after inflation and on every show, and
 * stopped by cancelPreAnimation, which also marks both fades cancelled. Fades run from the current
 * alpha and, unless cancelled, end in ShowRightNow or HideRightNow, which reset alpha, visibility
 * and animations together.
 */
package com.zenreren.iotdevice2.uiswitcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.logger.Logger;

public class PageLoadingView extends UiLoadingView {

	private UiAnimationState mShowAnimation;
	private UiAnimationState mHideAnimation;
	private ImageView mPic;
	private AnimationDrawable mAnimation;

	public PageLoadingView(Context context) {
		super(context);
	}

	@Override
	protected int getLayout() {
		return R.layout.view_hwloadingview;
	}

	@Override
	protected void afterInflateView() {
		super.afterInflateView();
		// RootView must exist here, since StartLoadingAnimation looks up loadingpic in it.
		StartLoadingAnimation();
	}

	private void StartLoadingAnimation() {
		// A running frame animation is stopped first so the posted start below restarts it.
		if (mAnimation != null && mAnimation.isRunning()) {
			mAnimation.stop();
		}
		// The drawable resource is set once, together with the image lookup; later calls reuse the
		// same background drawable.
		if (mPic == null) {
			mPic = (ImageView) this.RootView.findViewById(R.id.loadingpic);
			mPic.setBackgroundResource(R.drawable.anima_loadingview);
		}

		mAnimation = (AnimationDrawable) mPic.getBackground();
		// Start is posted to the image's message queue rather than run at once, so it happens on a
		// later UI pass.
		mPic.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});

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
		if (mShowAnimation != null) {
			mShowAnimation.CancelAnimation();
		}
		if (mHideAnimation != null) {
			mHideAnimation.CancelAnimation();
		}
		if (mAnimation != null && mAnimation.isRunning()) {
			mAnimation.stop();
		}

	}

	@Override
	public void HideRightNow() {
		// Alpha 0 is set along with GONE so a later fade-in starting from the current alpha begins
		// fully transparent.
		RootView.setAlpha(0);
		this.RootView.setVisibility(View.GONE);
		cancelPreAnimation();
		Logger.e("ShowDataViewRightNow", "5");
	}

	@Override
	public void ShowRightNow() {
		StartLoadingAnimation();
		// Cancels fades still in flight; the drawable's start was only posted above, so it is not
		// yet running, passes the stop check, and still starts afterwards.
		cancelPreAnimation();
		this.RootView.setVisibility(View.VISIBLE);
		RootView.setAlpha(1);
		Logger.e("ShowDataViewRightNow", "7");
	}
	
	public void setBackground(int resId) {
		this.RootView.setBackgroundResource(resId);
	}

	@Override
	public void ShowWithAnimation() {
		cancelPreAnimation();
		StartLoadingAnimation();
		// The view is made VISIBLE at alpha 0 so the fade can be seen; ShowRightNow is called
		// when the fade ends.
		getView().setAlpha(0);
		getView().setVisibility(View.VISIBLE);
		StartShowAnimation();
	}

	@Override
	public void HideWithAnimation() {
		// Fades from the current alpha to 0 linearly over 1000 ms; the frame animation keeps
		// playing until HideRightNow stops it at the end.
		StartHideAnimation();
	}

	@Override
	public Boolean IsAnimating() {
		// Counts only the two fades; a running frame animation does not make this true.
		Boolean isShowAnimating = false;
		Boolean isHideAnimating = false;
		if (mShowAnimation != null) {
			isShowAnimating = mShowAnimation.IsAnimating();
		}
		if (mHideAnimation != null) {
			isHideAnimating = mHideAnimation.IsAnimating();
		}
		return isShowAnimating || isHideAnimating;
	}

	@Override
	public void CancelAnimation() {
		cancelPreAnimation();
	}

	@Override
	public void onDestroy() {
		// Stops the frame animation and drops the image reference; the next StartLoadingAnimation
		// would look the image up and set its drawable again.
		if(mAnimation!=null){
		mAnimation.stop();
		}
		mPic = null;
	}

	// 显示动画
	private class ShowAnimation extends UiAnimationState {
		ObjectAnimator mShowAnimation;

		@Override
		public void StartAnimation() {
			mShowAnimation = ObjectAnimator.ofFloat(RootView, "Alpha",
					RootView.getAlpha(), 1);
			mShowAnimation.setDuration(1000);
			mShowAnimation.start();
			mShowAnimation.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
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
			mHideAnimation = ObjectAnimator.ofFloat(RootView, "Alpha",
					RootView.getAlpha(), 0);
			mHideAnimation.setInterpolator(new LinearInterpolator());
			mHideAnimation.setDuration(1000);
			mHideAnimation.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (!Cancel)
						HideRightNow();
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
