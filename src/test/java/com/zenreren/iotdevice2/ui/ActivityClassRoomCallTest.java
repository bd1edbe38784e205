package com.zenreren.iotdevice2.ui;

import android.content.Intent;

import com.zenreren.iotdevice2.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: calling the person in charge of the multimedia room 101 opens the dialer with the number.
 */
public class ActivityClassRoomCallTest extends ClassRoomStandInTest<ActivityClassRoom> {

    @Test
    public void dialsThePersonInCharge() throws Exception {
        ActivityClassRoom room = enterRoom("101");
        assertEquals("张老师", ((android.widget.TextView) room.findViewById(R.id.classroom_text_personincharger1))
                .getText().toString());
        room.findViewById(R.id.classroom_personincharger_click1).performClick();
        Intent dial = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
    }
}
