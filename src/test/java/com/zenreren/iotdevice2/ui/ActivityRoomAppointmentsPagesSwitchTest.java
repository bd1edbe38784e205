/*
 * Finds room 201's row on the main screen and uses its swipe button to start the bookings screen
 * from the recorded intent. It pages forward two days to the day after tomorrow. The pending slot
 * is found by scanning rows until one shows the review label, and it is approved from that row's
 * own buttons. pendingCount reads the server's approval count before and after to check that it
 * drops from one to zero.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21: a manager opens room 201's bookings from the room row's swipe button and approves the
 * teacher's pending booking of the day after tomorrow.
 */
public class ActivityRoomAppointmentsPagesSwitchTest extends AppointStandInTest {

    @Test
    public void managerApprovesAPendingBooking() throws Exception {
        MainActivity main = mainBehindGate("admin");
        TextView look = row(main.mViews.mRecyclerView, roomPosition(main, "201"))
                .findViewById(R.id.text_order_classroom);
        assertEquals("查看预约", look.getText().toString());
        look.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityRoomAppointmentsPagesSwitch bookings = Robolectric.buildActivity(
                ActivityRoomAppointmentsPagesSwitch.class, intent).setup().get();
        // The short idle lets the screen load its pages before the day buttons are used.
        idle(100);
        bookings.findViewById(R.id.appoint_detail_next).performClick();
        // Two clicks on next move from today to the day after tomorrow, which is the page that
        // dayPage(bookings, 2) returns.
        bookings.findViewById(R.id.appoint_detail_next).performClick();
        RecyclerView list = loadedList(dayPage(bookings, 2).getView(), R.id.recyclerview);
        // The loop has no bound of its own. It stops at the first row whose review label reads 审核.
        int position = 0;
        while (!"审核".equals(((TextView) row(list, position).findViewById(R.id.adapter_room_appoint_review))
                .getText().toString())) {
            position++;
        }
        assertEquals("张老师,预约上课使用", ((TextView) row(list, position)
                .findViewById(R.id.adapter_room_appoint_content_title)).getText().toString());
        assertEquals(1, pendingCount());

        row(list, position).findViewById(R.id.adapter_room_appoint_review).performClick();
        // The review label is clicked first, then the permit button inside the same row.
        row(list, position).findViewById(R.id.adapter_appoint_permit).performClick();
        waitFor("review reply", new Condition() {
            @Override
            public boolean holds() {
                return "操作成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After approval, the same row's label changes from 审核 to 已预约.
        assertEquals("已预约", ((TextView) row(list, position).findViewById(R.id.adapter_room_appoint_review))
                .getText().toString());
        assertEquals(0, pendingCount());
        assertTrue(get("api/reserve/user?UserID=teacher&PageIndex=1&PageSize=15").contains("\"State\":3,"));
    }

    private int pendingCount() throws Exception {
        String count = get("api/reserve/approve/count");
        // For a body of {"Count":1}, substring(9) skips the nine characters of {"Count": and the
        // end index drops the closing brace, leaving 1.
        return Integer.parseInt(count.substring(9, count.length() - 1));
    }
}
