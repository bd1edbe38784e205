/*
 * Message view showing a text and an image, inflated lazily by getView and starting hidden at full
 * parent size. Fades in and out run through fresh UiAnimationState objects that animate the root
 * alpha from its current value; when a fade ends without having been cancelled, it finishes with
 * ShowRightNow or HideRightNow. Clicks on the root go through an inner forwarder to whichever
 * listener was last set.
 */
package com.zenreren.iotdevice2.uiswitcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

public class HwMessageView extends UiMessageView {

	protected TextView mText;
	protected ImageView mImage;
	protected View.OnClickListener mClickListener;
	private ShowAnimation mShowAnima;
	private HideAnimation mHideAnima;

	public HwMessageView(Context context) {
		super(context);

	}

	@Override
	protected int getLayout() {
		return R.layout.view_hwmessageview;
	}

	@Override
	public View getView() {
		// Inflated once and cached; the text and image references are found here, so the setters
		// below need getView to have run first and fail after onDestroy clears them.
		if (RootView == null) {
			RootView = (LayoutInflater.from(context)).inflate(getLayout(),
					null);
			mText = (TextView) RootView
					.findViewById(R.id.view_rsmessageview_text);
			mImage = (ImageView) RootView
					.findViewById(R.id.view_rsmessageview_pic);
			// -1 by -1 is MATCH_PARENT in both directions, given as list-item layout params.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1,
					-1);
			RootView.setLayoutParams(params);
			// Starts GONE so nothing shows until a Show method is called.
			RootView.setVisibility(View.GONE);
			// The forwarder reads mClickListener at click time, so setOnClickListener may be
			// called before or after inflation.
			RootView.setOnClickListener(new clickListener());
		}
		return RootView;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * 设置显示的文字
	 * 
	 * @param text
	 */
	public void setMessageText(String text) {
		this.mText.setText(text);
	}

	public void setMessageTextColor(int color) {
		this.mText.setTextColor(color);
	}

	/**
	 * 设置显示的图片资源
	 * 
	 * @param resId
	 */
	public void setMessagePic(int resId) {
		this.mImage.setBackgroundResource(resId);
	}


	public void setBackground(int resId) {
		this.RootView.setBackgroundResource(resId);

	}

	private void StartShowAnimation() {
		mShowAnima = new ShowAnimation();
		mShowAnima.StartAnimation();
	}

	private void StartHideAnimation() {
		mHideAnima = new HideAnimation();
		mHideAnima.StartAnimation();
	}

	@Override
	public void ShowWithAnimation() {
		ShowRightNow();
		// Alpha is set to 0 after ShowRightNow so the fade-in below, which starts from the current
		// alpha, runs the full 0 to 1 range over 1000 ms.
		getView().setAlpha(0);
		StartShowAnimation();
	}

	@Override
	public void HideWithAnimation() {
		// The fade starts from the current alpha: from 1 it takes 1000 ms to reach 0, and from 0.5
		// it also takes the full 1000 ms, at half the rate.
		StartHideAnimation();
	}

	@Override
	public Boolean IsAnimating() {
		// True while either fade runs; a fade never started counts as not running.
		return (ShowAnimating() || HideAnimating());
	}

	private Boolean ShowAnimating() {
		if (mShowAnima != null)
			return mShowAnima.IsAnimating();
		return false;
	}

	private Boolean HideAnimating() {
		if (mHideAnima != null)
			return mHideAnima.IsAnimating();
		return false;
	}

	@Override
	public void CancelAnimation() {
		// Marks both fades cancelled so their end listeners skip the final ShowRightNow or
		// HideRightNow call.
		if (mShowAnima != null) {
			mShowAnima.CancelAnimation();
		}
		if (mHideAnima != null) {
			mHideAnima.CancelAnimation();
		}
	}

	@Override
	public void onDestroy() {
		CancelAnimation();
		mImage = null;
		mText = null;
	}

	// 显示动画
	private class ShowAnimation extends UiAnimationState {
		ObjectAnimator mShowAnimation;

		@Override
		public void StartAnimation() {
			mShowAnimation = ObjectAnimator.ofFloat(RootView, "Alpha",
					getView().getAlpha(), 1);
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
					getView().getAlpha(), 0);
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

	private class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mClickListener != null)
				mClickListener.onClick(v);
		}
	}

}
