package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zenreren.iotdevice2.ui.ActivityComputersTest.seat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34's refusals: a seat in use is not signed in again (the menu just closes), and powering off
 * seats that are all off asks for seats that are on; neither sends a command.
 */
public class ActivityComputersRulesTest extends StandInTest {

    private static String label(RecyclerView grid, int position) throws Exception {
        return ((TextView) seat(grid, position).findViewById(R.id.adapter_computer_name)).getText().toString();
    }

    @Test
    public void commandsForSeatsInTheWrongStateAreNotSent() throws Exception {
        MainActivity main = openSocketBehindLicenceGate("admin");
        Intent intent = new Intent(app, ActivityComputers.class).putExtra("RoomId", "201").putExtra("RoomType", 3)
                .putExtra("TerminalType", 0).putExtra("ClusterIp", "");
        ActivityComputers computers = Robolectric.buildActivity(ActivityComputers.class, intent).setup().get();
        final RecyclerView grid = computers.findViewById(R.id.computers_recyclerview);
        waitFor("the seats", new Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12;
            }
        });

        // Seat 01 is used by a student: sign-in is skipped and the menu closes.
        seat(grid, 0).findViewById(R.id.adapter_computer_bg).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_pc_control_signin).performClick();
        assertFalse(menu.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("李同学", label(grid, 0));

        // Seat 07 is off: powering it off is refused.
        seat(grid, 6).findViewById(R.id.adapter_computer_bg).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_pc_control_off).performClick();
        assertEquals("请选开机的电脑", ShadowToast.getTextOfLatestToast());
        assertEquals("07", label(grid, 6));
    }
}
