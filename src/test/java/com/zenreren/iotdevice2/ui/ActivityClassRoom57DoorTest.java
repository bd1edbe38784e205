package com.zenreren.iotdevice2.ui;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J28: door control from the newer classroom: DoorCtrlTask posts to the door server found through
 * discovery (E24), which opens and closes the room's door.
 */
public class ActivityClassRoom57DoorTest extends ClassRoom57StandInTest {

    @Test
    public void opensAndClosesTheDoor() throws Exception {
        ActivityClassRoom57 room = enterRoom("101");

        tapDevice(room, "门禁控制");
        room.findViewById(R.id.view_bottommenu_roomAccess_control).findViewById(R.id.device_projector_on).performClick();
        assertEquals("已发送：门禁开", ShadowToast.getTextOfLatestToast());
        await("the door open", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return "1".equals(devices(101).get("DOOR1"));
            }
        });
        room.findViewById(R.id.view_bottommenu_roomAccess_control).findViewById(R.id.device_projector_off).performClick();
        await("the door closed", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return "0".equals(devices(101).get("DOOR1"));
            }
        });
    }
}
