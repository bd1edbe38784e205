/*
 * Switches multimedia room 101 on and then off from its room-power menu. After each switch it
 * waits for the screen's state label and then reads Detail.RoomStatus through everything(101),
 * which this test expects to be 1 when open and 0 when closed.
 */
package com.zenreren.iotdevice2.ui;

import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J27: one-key power of the multimedia room 101 from inside (15/5002); the stand-in switches the
 * room and pushes the new state (14/4012), which the screen shows.
 */
public class ActivityClassRoomPowerTest extends ClassRoomStandInTest<ActivityClassRoom> {

    private int roomStatus() throws Exception {
        return everything(101).getAsJsonObject("Detail").get("RoomStatus").getAsInt();
    }

    @Test
    public void switchesTheRoomOnAndOff() throws Exception {
        ActivityClassRoom room = enterRoom("101");
        final TextView state = room.findViewById(R.id.classroom_text_classstate1);
        assertEquals("关闭", state.getText().toString());

        // The room-power menu uses the projector's on/off button ids for its own buttons.
        tapDevice(room, "教室开关");
        View menu = room.findViewById(R.id.view_bottommenu_roomPower_control);
        menu.findViewById(R.id.device_projector_on).performClick();
        assertEquals("已发送：教室开", ShadowToast.getTextOfLatestToast());
        // The label changes only when the new state comes back, so the test waits for it before
        // reading RoomStatus from the server.
        await("the room to open", new Condition() {
            @Override
            public boolean holds() {
                return state.getText().toString().equals("开启");
            }
        });
        assertEquals(1, roomStatus());

        // Closing also switches the room's devices off.
        menu.findViewById(R.id.device_projector_off).performClick();
        await("the room to close", new Condition() {
            @Override
            public boolean holds() {
                return state.getText().toString().equals("关闭");
            }
        });
        assertEquals(0, roomStatus());
    }
}
