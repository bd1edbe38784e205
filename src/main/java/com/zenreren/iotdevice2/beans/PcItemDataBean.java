/*
 * Wraps a RoomPcBean with two list-row flags, Selected and isOperating, which both start false.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 用于拓展ListView中项对象的属性
 */
public class PcItemDataBean {
    public RoomPcBean pcBean;
    public Boolean Selected = false;
    public Boolean isOperating = false;

    public PcItemDataBean(Boolean selected, RoomPcBean pcBean) {
        Selected = selected;
        this.pcBean = pcBean;
    }

    /**
     * Leaves Selected at false; neither constructor sets isOperating.
     */
    public PcItemDataBean(RoomPcBean pcBean) {
        this.pcBean = pcBean;
    }

    @Override
    public String toString() {
        return "PcItemDataBean{" +
                "Selected=" + Selected +
                ", isOperating=" + isOperating +
                ", pcBean=" + pcBean +
                '}';
    }
}
