/*
 * Adds one more pending booking, for room 203, and opens the main screen as admin behind the
 * licence gate. A pause and resume makes the main screen fetch the review count into the drawer
 * badge and the red remind view. The drawer item then starts ActivityMyReviews, whose two rows are
 * selected together and passed through the bottom menu and the confirm dialog. The approval count
 * and the teacher's records are then read back from the server to check that both bookings reached
 * state 3.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.CircleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: a manager sees two bookings waiting in the drawer badge, selects all of them on the review
 * screen and passes them in one go.
 */
public class ActivityMyReviewsTest extends AppointStandInTest {

    @Test
    public void managerPassesAllPendingBookings() throws Exception {
        // Together with the booking of room 201 that is checked at the end, this one makes the two
        // that the badge is expected to count.
        book("teacher", 203, 3, 1);
        final MainActivity main = mainBehindGate("admin");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        final View badge = drawer.getMenu().findItem(R.id.nav_reviewAppointment).getActionView();
        // The badge is fetched when the main screen resumes: the user leaves the app and comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor("waiting badge", new Condition() {
            @Override
            public boolean holds() {
                // Both the drawer item's badge and the main screen's red remind view must be
                // visible, and the badge must read 2.
                return badge.getVisibility() == View.VISIBLE && main.redRemindView.getVisibility() == View.VISIBLE
                        && "2".equals(((TextView) badge.findViewById(R.id.menu_read_remind_text)).getText().toString());
            }
        });

        drawer.getMenu().performIdentifierAction(R.id.nav_reviewAppointment, 0);
        // The drawer started the screen for a result, so the intent comes from the for-result
        // record and the activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityMyReviews reviews = Robolectric.buildActivity(ActivityMyReviews.class, intent).setup().get();
        RecyclerView list = loadedList(reviews.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).findViewById(R.id.adapter_room_appoint_time_pic) instanceof CircleImageView);

        TextView select = reviews.findViewById(R.id.menu_all_selectedText);
        select.performClick();
        // Only the state after both clicks is checked: the label reads 取消 and the action menu is
        // shown.
        select.performClick();
        assertEquals("取消", select.getText().toString());
        View menu = reviews.findViewById(R.id.menu_layout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // viewWithText finds the permit button by the text of the b_permit string rather than by
        // an id.
        viewWithText(menu, reviews.getString(R.string.b_permit)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("review reply", new Condition() {
            @Override
            public boolean holds() {
                return "操作成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The short idle lets the list apply the reply before its row count is read.
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        // With no rows left, the action menu is hidden again.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("{\"Count\":0}", get("api/reserve/approve/count"));
        String records = get("api/reserve/user?UserID=teacher&PageIndex=1&PageSize=15");
        // The patterns are dotall so they span the whole body. [^}]* keeps RoomID and State within
        // the same JSON object, so each room's record must itself carry State 3.
        assertTrue(records, records.matches("(?s).*\"RoomID\":203,[^}]*\"State\":3,.*")
                && records.matches("(?s).*\"RoomID\":201,[^}]*\"State\":3,.*"));
    }
}
