/*
 * Shows a spinning loading picture for charts, using an XML tween animation with a linear
 * interpolator so the spin keeps a constant speed. The fade hooks are empty and IsAnimating always
 * returns false.
 */
package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.zenreren.iotdevice2.R;

public class ChartLoadingView extends UiLoadingView {
	
    private Animation anim;

	public ChartLoadingView(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayout() {
	    return R.layout.view_chart_loadingview;
	}

	@Override
	public void ShowRightNow() {
        // Attaches the spin before the superclass's ShowRightNow runs.
        setAnimation();
		super.ShowRightNow();
	}


    private void setAnimation() {
    // Loaded and attached to Pic only once; later shows reuse the same Animation object.
    if(anim==null){
        anim = AnimationUtils.loadAnimation(context,
                R.anim.loading_circle_anim);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        Pic.setAnimation(anim);
      }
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

	@Override
	public void onDestroy() {
	    if(anim!=null){
	            anim.cancel();
	    }
	}
	
	public void setBackGroundColor(int color){
		this.RootView.setBackgroundColor(color);
	}
}
