/*
 * Holds three device lists, for projectors, lights and curtains, as public fields that the caller
 * fills; toString prints each list.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class IOTDeviceBean {
    public List<DeviceBean> Projectors;
    public List<DeviceBean> Lights;
    public List<DeviceBean> Curtains;

    @Override
    public String toString() {
        return "IOTDeviceBean{" +
                "Projectors=" + Projectors +
                ", Lights=" + Lights +
                ", Curtains=" + Curtains +
                '}';
    }
}
