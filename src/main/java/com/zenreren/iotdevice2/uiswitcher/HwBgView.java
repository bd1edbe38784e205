/*
 * Background view whose display comes from the base class with its own layout; every animation
 * hook is a no-op and IsAnimating always reports false.
 */
package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;

import com.zenreren.iotdevice2.R;

public class HwBgView extends UiBgView {

	public HwBgView(Context context) {
		super(context);
	}

	@Override
	protected int getLayout() {
		return R.layout.view_hwbgview;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void ShowWithAnimation() {
		
	}

	@Override
	public void HideWithAnimation() {
	}

	@Override
	public Boolean IsAnimating() {
		return false;
	}

	@Override
	public void CancelAnimation() {
	}

}
