/*
 * Callbacks for one device control request. The start and success callbacks carry the device id,
 * and success also carries the task's output bean. Failure gets an error code and a message
 * instead of an id.
 */
package com.zenreren.iotdevice2.interfaces;

import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.net.requesttasks.DeviceControlTask;

public interface DeviceControlListener {

    void onDeviceControlSuccess(DeviceType deviceType, String DeviceId, DeviceControlTask.OutPutBean Outpot);

    void onDeviceControlFail(DeviceType deviceType, String errorCode, String errorMsg);

    void onDeviceControlStart(DeviceType deviceType, String DeviceId);
}
