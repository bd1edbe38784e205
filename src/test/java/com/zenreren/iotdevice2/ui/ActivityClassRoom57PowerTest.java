package com.zenreren.iotdevice2.ui;

import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * J27: one-key room power from inside the newer classroom (socket 18/8002 "一键上断电开/关"); the
 * stand-in switches the room and pushes 14/4012, which the screen shows as the room state.
 */
public class ActivityClassRoom57PowerTest extends ClassRoom57StandInTest {

    @Test
    public void switchesTheWholeRoom() throws Exception {
        final ActivityClassRoom57 room = enterRoom("101");
        final TextView state = room.findViewById(R.id.classroom_text_classstate1);
        command("灯光1开");

        tapDevice(room, "教室开关");
        room.findViewById(R.id.view_bottommenu_roomPower_control).findViewById(R.id.device_projector_on).performClick();
        await("the room on", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return basic(101).get("RoomStatus").getAsInt() == 1 && "开启".equals(state.getText().toString());
            }
        });

        room.findViewById(R.id.view_bottommenu_roomPower_control).findViewById(R.id.device_projector_off).performClick();
        await("the room off", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return basic(101).get("RoomStatus").getAsInt() == 0 && "关闭".equals(state.getText().toString());
            }
        });
        assertEquals("0", devices(101).get("LIGHT1"));
    }
}
