/*
 * Callbacks a main screen implements to receive page, list, search, menu, chart and
 * appointment-time outcomes, a no-network signal carrying an int code, and a plain toast message.
 * Server handling is split into stages, each with its own outcomes. These are: the current server
 * being empty; trying to connect to the resource server (success, failure, unknown host or
 * timeout); and fetching its address from the cloud platform (success, failure or timeout).
 * Education bureau server and school lookups report success, no data or failure. Callbacks with
 * parameters carry the loaded data or an error text.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.ClassRoomUseTimeInOneMonthBean;
import com.zenreren.iotdevice2.beans.HomeMenuBean;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;

import java.util.List;

public interface IViewMain extends IViewBase {
    void onPageDataSuccess();

    void onPageDataFail(String message);

    void onListDataSuccess(List<ClassRoomBean> data, Boolean hasData);

    void onListDataFail(String message);

    void onSearchSuccess(List<ClassRoomBean> data);

    void onMenuDataGetFail(String message);

    void onPositionMenuData(List<HomeMenuBean> mListPositions);

    void onNotNet(int errorCode);

    void onChartDataGetSuccess(ClassRoomUseTimeInOneMonthBean dataForLastAMonth);

    void onChartDataGetFail(String message);

    //-----------------教育局的
    void onGetEducationBureauServerSuccess();

    //-----------------教育局的
    void onGetEducationBureauServerNoData();

    //-----------------教育局的
    void onGetEducationBureauServerFail();

    void toastMsg(String message);

    void onFetchRoomsAppointmentsTimeSuccess(List<RoomAppointmentMsgBean> data, int updateRoomsAppointmentTimeDay);

    void onFetchRoomsAppointmentsTimeFail(String message);


    void onCurrentServerEmpty();

    //-----------------尝试连接资源服务器
    void onTryConnectResourceServerSuccess();

    void onTryConnectResourceServerFail();

    void onTryConnectResourceServerUnKnowHost();

    void onTryConnectResourceServerTimeOut();

    //-----------------获取资源服务地址
    void onGetResourceServerSuccessFromYun();

    void onGetResourceServerFailFromYun();

    void onGetResourceServerTimeOutFromYun();

    //-------------从云平台获取 学校数据
    void onGetGetEducationBureauSchoolSuccess();

    void onGetGetEducationBureauSchoolNoData();

    void onGetGetEducationBureauSchoolFail();
}
