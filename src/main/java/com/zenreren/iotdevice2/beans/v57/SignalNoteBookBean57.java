package com.zenreren.iotdevice2.beans.v57;

/**
 * Fixes the signal bean's type to NoteBookComputer and supplies a fixed default display name.
 */
public class SignalNoteBookBean57 extends DeviceSignalBaseBean57{

    @Override
    public DeviceType57 getType() {
        return DeviceType57.NoteBookComputer;
    }

    @Override
    protected String getDefaultDeviceName() {
        return "笔记本电脑";
    }
}
