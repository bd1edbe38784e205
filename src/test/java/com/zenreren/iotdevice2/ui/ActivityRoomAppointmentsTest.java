/*
 * Logs in as admin, passes the licence gate, and starts ActivityRoomAppointments directly for room
 * 201 two days ahead. It scans the list for the pending slot, refuses it from the row, and reads
 * the server back to check that nothing awaits approval and that the teacher's room 201 record is
 * in state 4.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older single-page bookings screen, which nothing starts: started as its gotoActivity does
 * on the day after tomorrow, it lists room 201's slots and a manager refuses the pending one.
 */
public class ActivityRoomAppointmentsTest extends AppointStandInTest {

    @Test
    public void loadsAndRefusesAPendingBooking() throws Exception {
        login("admin");
        continueBehindLicenceGate(startMain());
        // dayOffset 2 selects the day after tomorrow, the day on which the pending booking lies.
        Intent intent = new Intent(app, ActivityRoomAppointments.class).putExtra("dayOffset", 2)
                .putExtra("RoomId", "201").putExtra("RoomName", "普通电脑室201");
        ActivityRoomAppointments bookings = Robolectric.buildActivity(ActivityRoomAppointments.class, intent)
                .setup().get();
        RecyclerView list = loadedList(bookings.getWindow().getDecorView(), R.id.recyclerview);
        // The scan stops at the first row whose review label reads 审核.
        int position = 0;
        while (!"审核".equals(((TextView) row(list, position).findViewById(R.id.adapter_room_appoint_review))
                .getText().toString())) {
            position++;
        }
        // The review label is clicked first, then the refuse button inside the same row.
        row(list, position).findViewById(R.id.adapter_room_appoint_review).performClick();
        row(list, position).findViewById(R.id.adapter_appoint_refuse).performClick();
        waitFor("review reply", new Condition() {
            @Override
            public boolean holds() {
                return "操作成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("{\"Count\":0}", get("api/reserve/approve/count"));
        String records = get("api/reserve/user?UserID=teacher&PageIndex=1&PageSize=15");
        // [^}]* keeps RoomID and State within one JSON object, so the room 201 record itself must
        // carry State 4.
        assertTrue(records, records.matches("(?s).*\"RoomID\":201,[^}]*\"State\":4,.*"));
    }
}
