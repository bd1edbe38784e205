/*
 * Power-strip device bean: the constructor takes a name and sets type to POWERSTRIP, and data is
 * an untyped field for state like the sample in its comment.
 */
package com.zenreren.iotdevice2.beans.v57;

public class DeviceAdaptersBean extends DeviceBaseBean57 {
    public DeviceType57 type;

    /**
     * Uses the naming base constructor, so the 插座 default name is not applied here.
     */
    public DeviceAdaptersBean(String DeviceName) {
        super(DeviceName);
        type = DeviceType57.POWERSTRIP;
    }
    @Override
    public DeviceType57 getType() {
        return type;
    }
    @Override
    protected String getDefaultDeviceName() {
        return "插座";
    }
    /**
     * 插座{"OnLine":false,"DeviceType":"POWERSTRIP","DeviceId":2,"Message":"","DeviceTypeName":"插座","Data":{"CurrentState":["","","","","","","未接入","未接入","未接入","未接入","未接入","未接入","未接入"]}}
     */
    public Object data;

}
