package com.zenreren.iotdevice2.beans;

/**
 * Reply of POST api/DoorMan/CtrlRoomList. The door menus only check that the reply parses as a
 * JSON object, so no field of it is kept.
 */
public class DoorBean {
}
