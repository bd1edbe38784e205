package com.zenreren.iotdevice2.ui;

import android.view.View;

import com.google.gson.JsonObject;
import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J30: the newer classroom opens only for multimedia rooms, which have no student PCs, so it hides
 * the students' mouse/keyboard and USB card; the hidden control refuses and changes nothing.
 */
public class ActivityClassRoom57EnvironmentTest extends ClassRoom57StandInTest {

    @Test
    public void multimediaRoomHasNoStudentControls() throws Exception {
        ActivityClassRoom57 room = enterRoom("101");

        assertEquals(View.GONE, room.findViewById(R.id.classroom_card_environment).getVisibility());
        room.findViewById(R.id.classroom_envir_mouse_layout).performClick();
        room.findViewById(R.id.classroom_envir_usb_layout).performClick();
        assertEquals("不可使用", ShadowToast.getTextOfLatestToast());
        JsonObject addition = api("Room/Everything?RoomID=101").getAsJsonObject().getAsJsonObject("Addition");
        assertTrue(addition.get("USB").getAsBoolean() && addition.get("Keyboard").getAsBoolean());
    }
}
