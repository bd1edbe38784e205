/*
 * Reuses the message view's inflation, click and fade logic with a chart-specific layout and a
 * settable background colour.
 */
package com.zenreren.iotdevice2.uiswitcher;

import android.content.Context;

import com.zenreren.iotdevice2.R;

public class ChartMsgView extends HwMessageView{

	public ChartMsgView(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.view_chart_nodataview;
	}

	public void setBackGroundColor(int color){
		this.RootView.setBackgroundColor(color);
	}
}
