/*
 * Callbacks for a monthly device-data page: a load ends in success with a DeviceDataByMonthBean,
 * no data, or failure with a message. Separate callbacks report a room chosen by index with its
 * model, and a list of per-room monthly use-time beans.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.ClassRoomMonthUseTimeBean;
import com.zenreren.iotdevice2.beans.DeviceDataByMonthBean;

import java.util.List;

public interface IDeviceDataView extends IViewBase{
    //-------------加载页面数据
    void onLoadPageSuccess(DeviceDataByMonthBean model);
    void onLoadPageNoData();
    void onLoadPageFail(String errorMsg);
    //-------------切换地点
    void onClassRoomSelected(int index, ClassRoomMonthUseTimeBean model);
    //-------------加载教室月使用时间列表
    void onClassRoomMonthData(List<ClassRoomMonthUseTimeBean> models);
}
