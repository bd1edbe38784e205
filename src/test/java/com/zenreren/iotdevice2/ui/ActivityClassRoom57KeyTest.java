package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31: changing the room key. The newer classroom hides its key entry; tapping it (as the shown
 * entry would) starts ActivityRoomKeySetting with the room and its key, which changes the key on
 * the stand-in and hands the new key back to the classroom.
 */
public class ActivityClassRoom57KeyTest extends ClassRoom57StandInTest {

    @Test
    public void changesTheRoomKey() throws Exception {
        ActivityClassRoom57 room = enterRoom("101");
        View entry = room.findViewById(R.id.classroom_envir_key_layout1);
        assertEquals(View.GONE, room.findViewById(R.id.classroom_card_environment1).getVisibility());

        entry.performClick();
        final Intent start = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals("101", start.getStringExtra("RoomId"));
        assertEquals("多媒体教室101", start.getStringExtra("RoomName"));
        assertEquals("246810", start.getStringExtra("OldPwd"));

        final ActivityRoomKeySetting setting = Robolectric.buildActivity(ActivityRoomKeySetting.class, start).setup().get();
        ((EditText) setting.findViewById(R.id.room_keysetting_text_newcode)).setText("135246");
        ((EditText) setting.findViewById(R.id.room_keysetting_text_confirmcode)).setText("135246");
        setting.findViewById(R.id.roomkey_finish_text).performClick();
        await("the key setting to finish", new Condition() {
            @Override
            public boolean holds() {
                return setting.isFinishing();
            }
        });
        assertEquals("135246", basic(101).get("RoomPwd").getAsString());

        shadowOf(room).receiveResult(start, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals("135246", room.getPresenter().getPsw());
    }
}
