package com.zenreren.iotdevice2.uiswitcher;

import android.view.View;

/**
 * Contract for one switchable state view. In the implementations shown, getView inflates the view
 * on its first call.
 */
public interface IUiView {

	/**
	 * 生成View
	 * @return
	 */
	View getView();
	
	/**
	 * 透明化显示当前视图
	 */
	void ShowWithAnimation();
	
	/**
	 * 立即显示当前视图
	 */
	void ShowRightNow();
	
	/**
	 * 透明化隐藏当前视图
	 */
	void HideWithAnimation();
	
	/**
	 * 立即隐藏当前视图
	 */
	void HideRightNow();
	
	/**
	 * 当前视图是否透明化显示或隐藏中
	 */
	Boolean IsAnimating();
	
	/**
	 * 当前视图是否显示
	 * @return
	 */
	Boolean IsVisible();
	
	/**
	 * 当前视图是否完全显示
	 * @return
	 */
	Boolean IsTotallyVisible();
	
	/**
	 * 取消动画
	 */
	void CancelAnimation();
	
	/**
	 * 动画对象销毁后执行
	 */
	void onDestroy();	
}
