/*
 * Notebook-computer variant of DeviceSignalBaseBean that fixes its device type and supplies a
 * fixed default device name.
 */
package com.zenreren.iotdevice2.beans;

public class SignalNoteBookBean extends DeviceSignalBaseBean {

    @Override
    public DeviceType getType() {
        return DeviceType.NoteBookComputer;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "笔记本电脑";
    }
}
