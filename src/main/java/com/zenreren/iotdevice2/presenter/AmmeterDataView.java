/*
 * Callbacks through which AmmeterPresenter reports page loads, the per-day list built for the
 * chart and the bar a user selects.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.AmmeterAllbean;
import com.zenreren.iotdevice2.beans.AmmeterBean;

import java.util.List;

public interface AmmeterDataView extends IViewBase {
void onDataSelected(int index, AmmeterBean ammeterBean);
void onAllData(List<AmmeterBean> ammeterBeans);
void onLoadPageSuccess(AmmeterAllbean allbean);
void onLoadPageFail(String message);
void onLoadPageNoData();

}
