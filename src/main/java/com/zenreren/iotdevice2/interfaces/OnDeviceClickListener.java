package com.zenreren.iotdevice2.interfaces;

/**
 * Reports a click on a device item with its position, its id and the device as an untyped Object.
 */
public interface OnDeviceClickListener {

    void onClick(int position, String deviceId, Object iotDevice);

}
