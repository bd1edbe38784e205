/*
 * Curtain variant of CurtainBaseBean that fixes its device type to WindowScreening and supplies a
 * fixed default device name.
 */
package com.zenreren.iotdevice2.beans;

public class WindowScreeningBean extends CurtainBaseBean {

    @Override
    public DeviceType getType() {
        return DeviceType.WindowScreening;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "窗纱";
    }
}
