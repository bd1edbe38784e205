/*
 * Contract for the main screen's presenter. It covers fetching menu, page, chart and list data,
 * refreshing the list, and updating room appointment times for a given day. It also covers search
 * by floor, building and text, login, logout and finish events, and lookups for education bureau
 * schools and servers, door address, push tag and resource server address, plus a server
 * reachability check.
 */
package com.zenreren.iotdevice2.presenter;

public interface IMainPresenter {
    void getMenuData();

    void getPageData();

    void getChartData(Boolean showM);

    void getListData();

    void refreshListData();

    void updateRoomsAppointmentTimeByDay(int updateRoomsAppointmentTimeDay);

    void onSearch(int CurrentFloorId, int CurrentBuildingId, String SearchStr);

    void onLoginSuccess();

    void onLogOut();

    void onFinish();

    //-----------------教育局的
    void onGetEducationBureauSchool();

    //-----------------教育局的
    void onGetEducationBureauServer();

    //获取门锁地址
    void onGetDoorAddress();

    void onCheckServerCanConnect();

    void getPushTag();


    //-----------------获取资源服务地址
    void onGetServerFromYun();
}
