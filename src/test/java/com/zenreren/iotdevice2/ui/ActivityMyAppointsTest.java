package com.zenreren.iotdevice2.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: a teacher sees the unread badge in the drawer, opens my bookings (which marks them read)
 * and cancels the pending one; back on the main screen the badge is gone.
 */
public class ActivityMyAppointsTest extends AppointStandInTest {

    @Test
    public void teacherReadsAndCancelsBookings() throws Exception {
        final MainActivity main = mainBehindGate("teacher");
        final NavigationView drawer = main.findViewById(R.id.nav_view);
        final View badge = drawer.getMenu().findItem(R.id.nav_myAppointment).getActionView();
        // The badge is fetched when the main screen resumes: the user leaves the app and comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor("unread badge", new Condition() {
            @Override
            public boolean holds() {
                return badge.getVisibility() == View.VISIBLE
                        && "2".equals(((TextView) badge.findViewById(R.id.menu_read_remind_text)).getText().toString());
            }
        });

        drawer.getMenu().performIdentifierAction(R.id.nav_myAppointment, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<ActivityMyAppoints> controller = Robolectric.buildActivity(ActivityMyAppoints.class, intent)
                .setup();
        ActivityMyAppoints mine = controller.get();
        RecyclerView list = loadedList(mine.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor("bookings marked read", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return "{\"Count\":0}".equals(get("api/reserve/unreaded/count?UserID=teacher"));
            }
        });

        // Newest first: the rejected one, then the pending one of room 201, which can be cancelled.
        TextView action = row(list, 1).findViewById(R.id.adapter_my_appoint_bt);
        assertEquals("普通电脑室201", ((TextView) row(list, 1).findViewById(R.id.adapter_my_appoint_title)).getText());
        assertEquals("取消预约", action.getText().toString());
        action.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor("cancel reply", new Condition() {
            @Override
            public boolean holds() {
                return "操作成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        idle(100);
        assertTrue(!row(list, 1).findViewById(R.id.adapter_my_appoint_bt).isEnabled());
        String records = get("api/reserve/user?UserID=teacher&PageIndex=1&PageSize=15");
        assertTrue(records, records.matches("(?s).*\"RoomID\":201,[^}]*\"State\":2,.*"));

        // Back on the main screen with the result the list set, the badge is refreshed: none unread.
        mine.finish();
        shadowOf(main).receiveResult(intent, shadowOf(mine).getResultCode(), null);
        waitFor("badge gone", new Condition() {
            @Override
            public boolean holds() {
                return badge.getVisibility() == View.GONE;
            }
        });
    }
}
