package com.zenreren.iotdevice2.uiswitcher;

/**
 * Switches among data, loading, message and background views. The setters return the switcher so
 * calls can be chained.
 */
public interface IUiSwitcher {

	/**
	 * 设置加载视图
	 * @param view
	 */
	IUiSwitcher setLoadingView(IUiView view);

	/**
	 * 设置消息视图
	 * @param view
	 */
	IUiSwitcher setMessageView(IUiView view);

	/**
	 * 设置背景图视图
	 * @param Bgview
	 * @return
	 */
	IUiSwitcher setBgView(IUiView Bgview);

	/**
	 * 取消加载动画
	 */
	void cancelLoadingAnimation();

	void addViewDone();

	void onDestroy();

	/**
	 * 指定显示项目视图
	 */
	void ShowDataViewRightNow();

	/**
	 * 渐消显示项目视图
	 */
	void ShowDataViewWithAnimation();

	/**
	 * 指定显示加载状态视图
	 */
	void ShowLoadingViewRightNow();

	/**
	 * 渐消显示加载状态视图
	 */
	void ShowLoadingViewWithAnimation();

	/**
	 * 指定显示消息视图
	 */
	void ShowMessageViewRightNow();

	/**
	 * 渐消显示消息视图
	 */
	void ShowMessageViewWithAnimation();
}
