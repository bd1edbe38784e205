package com.zenreren.iotdevice2.ui;

import android.view.View;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J28: door control of room 201 through the door server found by discovery (E24), with
 * DoorMan/CtrlRoomList; the stand-in opens and closes the room's door.
 */
public class ActivityClassRoomDoorTest extends ClassRoomStandInTest<ActivityClassRoom> {

    private void expectDoor(final String state) throws Exception {
        await("door " + state, new Condition() {
            @Override
            public boolean holds() throws Exception {
                return state.equals(devices(201).get("DOOR1"));
            }
        });
    }

    @Test
    public void opensAndClosesTheDoor() throws Exception {
        ActivityClassRoom room = enterRoom("201");
        tapDevice(room, "门禁控制");
        View menu = room.findViewById(R.id.view_bottommenu_roomAccess_control);
        menu.findViewById(R.id.device_projector_on).performClick();
        // The success is shown once the door server has answered.
        await("the door server's answer", new Condition() {
            @Override
            public boolean holds() {
                return "已发送：门禁开".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        expectDoor("1");
        menu.findViewById(R.id.device_projector_off).performClick();
        expectDoor("0");
    }
}
