/*
 * Gathers the data shown for one room: the detail record, device lists by kind (cameras, lights,
 * fans, adapters, curtains, projectors, collection boxes, environments), seat data, extra room
 * options and three presence flags.
 */
package com.zenreren.iotdevice2.beans;

import java.util.List;

public class RoomInfoBean {

    /**
     * The three has* flags are primitive booleans that default to false, while every list and
     * object field stays null until it is filled.
     */
    public boolean hasAircondition;
    public boolean hasDoorControl;
    public boolean hasAmmeter;
    public List<CameraBean> Cameras;
    public List<DeviceBean> Lights;
    public List<DeviceBean> Fans;
    public List<DeviceBean> Adapters;
    public List<DeviceBean> Curtains;
    public ClassRoomDetailBean Detail;
    public List<ProjectorBean> Projectors;
    public RoomAdditionInfoBean Addition;
    public List<CollectionBoxeBean> CollectionBoxes;
    public SeatsBean Seats;
    public List<EnvironmentBean> Environments;

    @Override
    public String toString() {
        return "RoomInfoBean{" +
                "Cameras=" + Cameras +
                ", Lights=" + Lights +
                ", Fans=" + Fans +
                ", Adapters=" + Adapters +
                ", Curtains=" + Curtains +
                ", Detail=" + Detail +
                ", Projectors=" + Projectors +
                ", Addition=" + Addition +
                ", CollectionBoxes=" + CollectionBoxes +
                ", Seats=" + Seats +
                ", Environments=" + Environments +
                ", hasAircondition" + hasAircondition +
                ", hasDoorControl" + hasDoorControl +
                ", hasAmmeter" + hasAmmeter +
                '}';
    }
}
