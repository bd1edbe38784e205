/*
 * Callbacks for a room page. Page data arrives as a RoomInfoBean, or a load or refresh fails with
 * a message. Two switchable devices, Mouse and Usb, each report open and close separately. Each
 * step is a triple: an in-progress notice, then success or failure with a message.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.RoomInfoBean;

public interface IViewClassRoom extends IViewBase {

    //-------------获取数据
    void onPageDataSuccess(RoomInfoBean model);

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
}
