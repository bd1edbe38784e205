/*
 * Callbacks a computers-list screen implements. They cover load results (a list, a failure, no
 * network, no data), then in-progress, failure and success calls for each PC command: sign-in,
 * sign-out, restart, power on and power off. The last callback delivers a polled list refresh.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.RoomPcBean;

import java.util.List;

public interface IActivityComputersView extends IViewBase {

    void onNoNet();

    void onLoadDataSuccess(List<RoomPcBean> pcLists);

    void onLoadDataFail(String message);

    //没有数据
    void onNoData();

    /**********************以下方法为PC命令执行回调******************************/

    //无选中选中的PC
    void onPcNoSelected();

    //成功
    void onCommandSuccess();

    //进入登录中状态
    void onPcSignInIng();

    void onPcSingInFail(String error);

    void onPcSignInSuccess();

    //进入登出中状态
    void onPcSignOutIng();

    void onPcSignOutFail(String error);

    void onPcSignOutSuccess();

    //重启状态
    void onPcReStartIng();

    void onPcReStartFail(String message);

    void onPcReStartSuccess();

    //开机状态
    void onPcOnIng();

    void onPcOnFail(String message);

    void onPcOnSuccess();

    //关机状态
    void onPcOffIng();

    void onPcOffFail(String message);

    void onPcOffSuccess();

    void onPollingRefresh(List<RoomPcBean> pcLists);
}
