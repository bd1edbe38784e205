/*
 * Same three callbacks for start, success and failure, but keyed by DeviceType57. Failure reports
 * an error code and a message rather than the device id.
 */
package com.zenreren.iotdevice2.interfaces;

import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.net.requesttasks.DeviceControlTask;

public interface DeviceControlListener57 {

    void onDeviceControlSuccess(DeviceType57 deviceType, String DeviceId, DeviceControlTask.OutPutBean Outpot);

    void onDeviceControlFail(DeviceType57 deviceType, String errorCode, String errorMsg);

    void onDeviceControlStart(DeviceType57 deviceType, String DeviceId);
}
