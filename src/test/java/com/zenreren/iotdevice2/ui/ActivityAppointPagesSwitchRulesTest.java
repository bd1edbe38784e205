/*
 * Opens the booking screen as a teacher for room 203, three days ahead, selects the first slot of
 * that day's page and opens the bottom sheet to find its submit button. It first submits the
 * "other" purpose with a description of blanks only and expects a toast. It then has the admin
 * book the same slot on the server and submits the teacher's self-study booking. The refusal toast
 * must follow, the selection must stay at position 0, and the teacher's reservation list must not
 * contain room 203.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Refusals on the booking screen (J20), started as the room row starts it: a purpose-5 description
 * of blanks only, and a slot another teacher took after the page was loaded.
 */
public class ActivityAppointPagesSwitchRulesTest extends AppointStandInTest {

    @Test
    public void blankDescriptionAndATakenSlotAreRefused() throws Exception {
        mainBehindGate("teacher");
        // dayOffset 3 must match the page fetched with dayPage(appoint, 3).
        Intent intent = new Intent(app, ActivityAppointPagesSwitch.class).putExtra("dayOffset", 3)
                .putExtra("RoomId", "203").putExtra("RoomName", "网络中心203");
        ActivityAppointPagesSwitch appoint = Robolectric.buildActivity(ActivityAppointPagesSwitch.class, intent)
                .setup().get();
        FraRoomAppoint page = (FraRoomAppoint) dayPage(appoint, 3);
        RecyclerView slots = loadedList(page.getView(), R.id.recyclerview);
        row(slots, 0).performClick();
        appoint.findViewById(R.id.btn_sure_appoint).performClick();
        // Gives the bottom sheet time to show before its views are searched.
        idle(200);
        View submit = viewWithText(appoint.findViewById(R.id.bottom_sheet), appoint.getString(R.string.b_submit));

        appoint.findViewById(R.id.radio_bt_other).performClick();
        ((EditText) appoint.findViewById(R.id.input_editText)).setText("   ");
        submit.performClick();
        assertEquals("其他用途必须输入预约用途详细描述", ShadowToast.getTextOfLatestToast());

        // The admin books the same slot first; the stand-in refuses the teacher's booking.
        book("admin", 203, 3, page.getAdapter().getSelectedBean().getSlotID());
        appoint.findViewById(R.id.radio_bt_selfLearn).performClick();
        submit.performClick();
        waitFor("refusal", new Condition() {
            @Override
            public boolean holds() {
                // The latest toast may still be the earlier description refusal, so only a toast
                // starting with 预约失败 ends the wait.
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith("预约失败");
            }
        });
        assertEquals("预约失败：该时间段已被预约", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.getAdapter().getSelectedPosition());
        // Searches the raw JSON for "RoomID":203 followed by a comma; no match means the teacher
        // holds no booking for room 203.
        assertTrue(get("api/reserve/user?UserID=teacher&PageIndex=1&PageSize=15").indexOf("\"RoomID\":203,") < 0);
    }
}
