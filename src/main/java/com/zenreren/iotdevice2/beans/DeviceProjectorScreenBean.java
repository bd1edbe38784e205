/*
 * Projector screen of type ProjectorScreen; its implicit constructor names it 投影幕 through the base
 * default.
 */
package com.zenreren.iotdevice2.beans;

public class DeviceProjectorScreenBean extends DeviceBaseBean {
    @Override
    public DeviceType getType() {
        return DeviceType.ProjectorScreen;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "投影幕";
    }
}
