/*
 * Drives the key screen of room 101, reached through the classroom's KeyClick, to check two
 * refusals in one run. A confirmation that differs from the new key leaves the finish view
 * unclickable. A direct PUT to the server's Room/Pwd then changes the key from 246810 to 111111
 * without the screen knowing. Once the confirmation matches, the screen's own change is refused
 * with a toast, the screen stays open, and the server still holds 111111.
 */
package com.zenreren.iotdevice2.ui;

import android.widget.EditText;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refusals of the key screen: a confirmation that differs keeps "finish" disabled, and a key
 * changed elsewhere since the classroom loaded makes the server refuse the change.
 */
public class ActivityRoomKeySettingRulesTest extends ClassRoomStandInTest<ActivityClassRoom> {

    @Test
    public void mismatchAndStaleKeyAreRefused() throws Exception {
        ActivityClassRoom room = enterRoom("101");
        room.KeyClick(null);
        // The screen is built from the intent the classroom started for a result, so it gets the
        // same extras, the old key it loaded among them.
        final ActivityRoomKeySetting keys = Robolectric.buildActivity(ActivityRoomKeySetting.class,
                shadowOf(room).getNextStartedActivityForResult().intent).setup().get();
        EditText newKey = keys.findViewById(R.id.room_keysetting_text_newcode);
        EditText confirm = keys.findViewById(R.id.room_keysetting_text_confirmcode);
        newKey.setText("135246");
        confirm.setText("135247");
        assertFalse(keys.findViewById(R.id.roomkey_finish_text).isClickable());

        // Another manager changes the key meanwhile.
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort()
                + "/api/Room/Pwd").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = put.getOutputStream()) {
            out.write("{\"UserID\":\"admin\",\"RoomID\":101,\"OldPwd\":\"246810\",\"NewPwd\":\"111111\"}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The 200 shows the server took the change, so the old key the screen holds, 246810, is
        // now out of date.
        assertEquals(200, put.getResponseCode());

        confirm.setText("135246");
        assertTrue(keys.findViewById(R.id.roomkey_finish_text).isClickable());
        keys.findViewById(R.id.roomkey_finish_text).performClick();
        await("the refusal", new Condition() {
            @Override
            public boolean holds() {
                return "修改失败了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen staying open and the server still holding 111111 show that the refused change
        // wrote nothing.
        assertFalse(keys.isFinishing());
        assertEquals("111111", everything(101).getAsJsonObject("Detail").get("Pwd").getAsString());
    }
}
