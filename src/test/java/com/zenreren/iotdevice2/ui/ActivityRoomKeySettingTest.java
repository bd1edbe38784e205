package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31: changing the key of room 101. The classroom hides the key entry after loading, so its own
 * handler KeyClick starts the key screen with the extras it passes; the new key reaches the
 * stand-in (Room/Pwd, then 17/7007) and comes back to the classroom as its result.
 */
public class ActivityRoomKeySettingTest extends ClassRoomStandInTest<ActivityClassRoom> {

    @Test
    public void changesTheRoomKey() throws Exception {
        ActivityClassRoom room = enterRoom("101");
        room.KeyClick(null);
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(ActivityClassRoom.KEY_SETTING_REQUEST, started.requestCode);
        final ActivityRoomKeySetting keys = Robolectric.buildActivity(ActivityRoomKeySetting.class, started.intent)
                .setup().get();
        assertEquals("多媒体教室101", ((TextView) keys.findViewById(R.id.room_keysetting_text_roomname)).getText()
                .toString());
        assertEquals("246810", ((TextView) keys.findViewById(R.id.room_keysetting_text_oldcode)).getText().toString());

        ((EditText) keys.findViewById(R.id.room_keysetting_text_newcode)).setText("135246");
        ((EditText) keys.findViewById(R.id.room_keysetting_text_confirmcode)).setText("135246");
        keys.findViewById(R.id.roomkey_finish_text).performClick();
        await("the key screen to close", new Condition() {
            @Override
            public boolean holds() {
                return keys.isFinishing();
            }
        });
        assertEquals("135246", everything(101).getAsJsonObject("Detail").get("Pwd").getAsString());
        assertEquals(258, shadowOf(keys).getResultCode());

        // The classroom keeps the new key: the next key screen starts with it as the old key.
        Intent result = shadowOf(keys).getResultIntent();
        shadowOf(room).receiveResult(started.intent, 258, result);
        room.KeyClick(null);
        assertEquals("135246", shadowOf(room).getNextStartedActivityForResult().intent.getStringExtra("OldPwd"));
    }
}
