package com.zenreren.iotdevice2.ui;

import android.content.Intent;

import com.zenreren.iotdevice2.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: tapping the person in charge on the newer classroom opens the dialer with the room's
 * PersonNumber.
 */
public class ActivityClassRoom57CallTest extends ClassRoom57StandInTest {

    @Test
    public void dialsThePersonInCharge() throws Exception {
        ActivityClassRoom57 room = enterRoom("101");

        room.findViewById(R.id.classroom_personincharger_click1).performClick();
        Intent dial = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + basic(101).get("PersonNumber").getAsString(), dial.getDataString());
    }
}
