package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older single-page booking screen, which nothing starts: started as its gotoActivity does,
 * it shows today's slots of room 101 from the stand-in and steps through its three days.
 * (Other days' slots come with a pull to refresh, whose spinner animation Robolectric does not run.)
 */
public class ActivityAppointTest extends AppointStandInTest {

    @Test
    public void loadsTodayAndStepsThroughItsDays() throws Exception {
        login("teacher");
        continueBehindLicenceGate(startMain());
        Intent intent = new Intent(app, ActivityAppoint.class).putExtra("dayOffset", 0)
                .putExtra("RoomId", "101").putExtra("RoomName", "多媒体教室101");
        ActivityAppoint appoint = Robolectric.buildActivity(ActivityAppoint.class, intent).setup().get();
        assertEquals("多媒体教室101 预约", ((TextView) appoint.findViewById(R.id.text_title)).getText().toString());
        RecyclerView slots = loadedList(appoint.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals(7, slots.getAdapter().getItemCount());
        assertEquals("08:00 - 08:45", ((TextView) row(slots, 0).findViewById(R.id.adapter_room_appoint_text_time))
                .getText().toString());

        TextView day = appoint.findViewById(R.id.appoint_detail_time);
        appoint.findViewById(R.id.appoint_detail_next).performClick();
        appoint.findViewById(R.id.appoint_detail_next).performClick();
        assertTrue(day.getText().toString().endsWith("(后天)"));
        assertEquals(View.INVISIBLE, appoint.findViewById(R.id.appoint_detail_next).getVisibility());
        appoint.findViewById(R.id.appoint_detail_pre).performClick();
        assertTrue(day.getText().toString().endsWith("(明天)"));
        assertEquals(View.VISIBLE, appoint.findViewById(R.id.appoint_detail_next).getVisibility());
    }
}
