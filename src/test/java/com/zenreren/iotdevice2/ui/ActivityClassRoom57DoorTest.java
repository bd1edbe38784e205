package com.zenreren.iotdevice2.ui;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertNotEquals;

/**
 * J28: door control from the newer classroom: DoorCtrlTask posts to the door server found through
 * discovery (E24), which opens and closes the room's door; a failed request is not shown as sent.
 */
public class ActivityClassRoom57DoorTest extends ClassRoom57StandInTest {

    @Test
    public void opensAndClosesTheDoor() throws Exception {
        ActivityClassRoom57 room = enterRoom("101");

        tapDevice(room, "门禁控制");
        room.findViewById(R.id.view_bottommenu_roomAccess_control).findViewById(R.id.device_projector_on).performClick();
        // The success is shown once the door server has answered.
        await("the door server's answer", new Condition() {
            @Override
            public boolean holds() {
                return "已发送：门禁开".equals(ShadowToast.getTextOfLatestToast());
            }
        });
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

        // A door server that does not answer: its failure is shown, not a success.
        try (ServerSocket closed = new ServerSocket(0)) {
            SharedPreferencesUtils.getInstance(app).putStringToShare("DoorAddress", "http://127.0.0.1:" + closed.getLocalPort());
        }
        ShadowToast.reset();
        room.findViewById(R.id.view_bottommenu_roomAccess_control).findViewById(R.id.device_projector_on).performClick();
        await("the door server's failure", new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertNotEquals("已发送：门禁开", ShadowToast.getTextOfLatestToast());
    }
}
