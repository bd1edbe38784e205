/*
 * Base for one-shot animation objects: CancelAnimation raises the Cancel flag before
 * DoCancelAnimation stops the animator, so end listeners that check Cancel skip their follow-up
 * step.
 */
package com.zenreren.iotdevice2.uiswitcher;

/**
 * 定义一个动画的状态类
 */
public abstract class UiAnimationState {
	/**
	 * 是否取消
	 */
	public Boolean Cancel = false;

	/**
	 * 动画开始
	 */
	abstract public void StartAnimation();

	/**
	 * 取消动画
	 */
	abstract public void DoCancelAnimation();

	/**
	 * 取消，转发动画
	 */
	public void CancelAnimation() {
		Cancel = true;
		DoCancelAnimation();
	}
	
	/**
	 * 动画是否正在执行
	 */
	abstract public Boolean IsAnimating();
	
	/**
	 * 动画是否取消
	 * @return
	 */
	public Boolean IsCancel() {
		return Cancel;
	}
}
