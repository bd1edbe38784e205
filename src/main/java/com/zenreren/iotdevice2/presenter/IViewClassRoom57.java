/*
 * Same room-page callbacks as IViewClassRoom, but page data arrives as a RoomBean57. Mouse and Usb
 * still report each open and close as in-progress, success or failure with a message. Two extra
 * callbacks deliver the result of a device status query: a RoomDevices57 on success, a message on
 * failure.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.beans.v57.RoomDevices57;

public interface IViewClassRoom57 extends IViewBase {

    //-------------获取数据
    void onPageDataSuccess(RoomBean57 model);

    void onPageDataFail(String errorMsg);


    //-------------刷新数据
    void onPageRefreshFail(String errorMsg);

    //-------门铃指令回调
    void onMouseOpening();

    void onMouseOpenSuccess();

    void onMouseOpenFail(String errorMsg);

    void onMouseClosing();

    void onMouseCloseSuccess();

    void onMouseCloseFail(String errorMsg);

    //--------插座指令回调
    void onUsbOpening();

    void onUsbOpenSuccess();

    void onUsbOpenFail(String errorMsg);

    void onUsbClosing();

    void onUsbCloseSuccess();

    void onUsbCloseFail(String errorMsg);


    // 查询门铃、插座状态
    void onDeviceStatusSuccess(RoomDevices57 model);

    void onDeviceStatusFail(String errorMsg);
}
