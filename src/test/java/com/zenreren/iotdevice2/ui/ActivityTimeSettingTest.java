/*
 * Walks one slot through add, edit and delete on the time-slot screen, opened from the main drawer
 * as a manager. After each step it waits for the screen's toast, then checks both the list row and
 * the server's api/timeslot JSON. enter fills and confirms whichever popup is showing, so the
 * click that opens the add or edit popup must come just before it. The screen's result code is
 * checked last.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: a manager opens the bookable time slots from the drawer, adds one, edits it and deletes it.
 */
public class ActivityTimeSettingTest extends AppointStandInTest {

    private ActivityTimeSetting screen;

    @Test
    public void managerAddsEditsAndDeletesASlot() throws Exception {
        MainActivity main = mainBehindGate("admin");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The entry has to be visible to a manager in the state mainBehindGate leaves, with
        // appointments switched on.
        assertTrue(drawer.getMenu().findItem(R.id.nav_appointment_time_setting).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_appointment_time_setting, 0);
        // The drawer starts the screen for a result, so its intent is taken from the
        // started-for-result queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(ActivityTimeSetting.class, intent).setup().get();
        RecyclerView list = loadedList(screen.getWindow().getDecorView(), R.id.time_recyclerview);
        assertEquals(7, list.getAdapter().getItemCount());

        screen.findViewById(R.id.btn_sing_in).performClick();
        enter("17", "00", "18", "30", "添加成功");
        assertEquals(8, list.getAdapter().getItemCount());
        // The new slot is row 7, the eighth, after the seven loaded ones; the row shows HH:mm
        // while the server keeps HH:mm:ss.
        assertEquals("17:00", ((TextView) row(list, 7).findViewById(R.id.text_starttime)).getText().toString());
        assertTrue(get("api/timeslot").contains("\"Start\":\"17:00:00\",\"End\":\"18:30:00\""));

        // The pen opens the edit popup for that row; the edit keeps the start at 17:00 and moves
        // the end to 19:00.
        row(list, 7).findViewById(R.id.image_pen).performClick();
        enter("17", "00", "19", "00", "编辑成功");
        assertEquals("19:00", ((TextView) row(list, 7).findViewById(R.id.text_endtime)).getText().toString());
        assertTrue(get("api/timeslot").contains("\"Start\":\"17:00:00\",\"End\":\"19:00:00\""));

        row(list, 7).findViewById(R.id.image_trash).performClick();
        // Deleting needs the confirm button of the dialog the trash icon opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForToast("删除成功");
        assertEquals(7, list.getAdapter().getItemCount());
        assertFalse(get("api/timeslot").contains("\"Start\":\"17:00:00\""));
        assertEquals(ActivityTimeSetting.RESULT_CODE, shadowOf(screen).getResultCode());
    }

    /** Types a slot into the popup, confirms it and waits for the toast. */
    private void enter(String startHour, String startMinute, String endHour, String endMinute, String toast)
            throws Exception {
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View view = pop.getContentView();
        ((EditText) view.findViewById(R.id.start_hour)).setText(startHour);
        ((EditText) view.findViewById(R.id.start_minute)).setText(startMinute);
        ((EditText) view.findViewById(R.id.end_hour)).setText(endHour);
        ((EditText) view.findViewById(R.id.end_minute)).setText(endMinute);
        view.findViewById(R.id.confirm).performClick();
        waitForToast(toast);
        // A further 100 ms lets work posted after the toast run before the caller reads rows.
        idle(100);
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(text, new Condition() {
            @Override
            public boolean holds() {
                // Only the latest toast is compared, so the wait ends only if the expected text is
                // the most recent toast.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
