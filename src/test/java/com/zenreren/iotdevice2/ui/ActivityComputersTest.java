/*
 * Opens the seat grid of PC room 201 directly, with the extras the classroom's seat icon would
 * supply. It then powers on three selected seats and signs one seat out. seat() waits until the
 * RecyclerView has no pending layout and holds a view for the position, so each lookup sees views
 * bound after the latest reply redrew the grid. slide() feeds a down, two moves and an up to the
 * SlidingSelectLayout. seatOnServer reads the server's Room/Seats list to confirm each change
 * there as well as on screen.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.Screenshots;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.base.PcOperationLogDB;
import com.zenreren.iotdevice2.beans.PcOperationLogBean;
import com.zenreren.iotdevice2.weidges.SlidingSelectLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34: the seats of PC room 201, opened as the classroom's "学生座位" icon opens them. Three seats
 * that are off are selected (a tap, then a slide) and powered on, and the signed-in seat 01 is
 * signed out (the operation is logged); the seats' replies (14/4011, 14/4015) update the grid.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityComputersTest extends StandInTest {

    /**
     * The "\A" delimiter makes Scanner return the whole response body as one token, which is
     * parsed as a JSON array and searched linearly by ZwID.
     */
    private JsonObject seatOnServer(String id) throws Exception {
        try (InputStream in = new URL(loginAddress() + "api/Room/Seats?RoomID=201").openStream()) {
            JsonArray seats = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonArray();
            for (JsonElement seat : seats) {
                if (seat.getAsJsonObject().get("ZwID").getAsString().equals(id)) {
                    return seat.getAsJsonObject();
                }
            }
        }
        // A missing id fails the test here instead of returning null to the caller.
        throw new AssertionError("no seat " + id);
    }

    /** A seat's view once the grid has laid it out again. */
    static View seat(final RecyclerView grid, final int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for a position not yet laid out, and the
        // layout-requested check avoids reading views that are about to be rebound.
        waitFor("seat " + position, new Condition() {
            @Override
            public boolean holds() {
                return !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapSeat(RecyclerView grid, int position) throws Exception {
        seat(grid, position).findViewById(R.id.adapter_computer_bg).performClick();
    }

    /** Slides a finger from the centre of one seat to the centre of another. */
    private static void slide(SlidingSelectLayout layout, View from, View to) {
        // The positions are window coordinates; subtracting the layout's own gives coordinates
        // local to the layout, as its dispatchTouchEvent expects. For example, a seat at window x
        // 300 with width 100 in a layout at x 20 gives x = 300 - 20 + 50 = 330.
        int[] base = new int[2];
        int[] a = new int[2];
        int[] b = new int[2];
        layout.getLocationInWindow(base);
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float x1 = a[0] - base[0] + from.getWidth() / 2f;
        float y1 = a[1] - base[1] + from.getHeight() / 2f;
        float x2 = b[0] - base[0] + to.getWidth() / 2f;
        float y2 = b[1] - base[1] + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The move through the midpoint, with event times rising by 50 ms, makes the finger pass
        // between the seats rather than jump straight to the second one.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void powersOnAndSignsOutSeats() throws Exception {
        MainActivity main = openSocketBehindLicenceGate("admin");
        // The extras ActivityClassRoom puts for its seat icon (room 201 from Room/Simple).
        Intent intent = new Intent(app, ActivityComputers.class).putExtra("RoomId", "201").putExtra("RoomType", 3)
                .putExtra("TerminalType", 0).putExtra("ClusterIp", "");
        final ActivityComputers computers = Robolectric.buildActivity(ActivityComputers.class, intent).setup().get();
        final RecyclerView grid = computers.findViewById(R.id.computers_recyclerview);
        final TextView on = computers.findViewById(R.id.computers_usingnum);
        // Position 7 must be bound as well as the count loaded, because the slide below needs the
        // views of seats 08 and 09.
        waitFor("the seats", new Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12
                        && grid.findViewHolderForAdapterPosition(7) != null;
            }
        });
        // Initial counts from the server's seat data: six seats on, one faulty.
        assertEquals("开机6", on.getText().toString());
        assertEquals("故障1", ((TextView) computers.findViewById(R.id.computers_badnums)).getText().toString());

        // Seats 07 to 09 are off: tap 07, slide from 08 to 09, then power them on from the menu.
        tapSeat(grid, 6);
        slide((SlidingSelectLayout) computers.findViewById(R.id.slidingselectlayout), seat(grid, 7), seat(grid, 8));
        // Three of twelve selected: 07 by the tap, 08 and 09 by the slide.
        assertEquals("全选(3/12)", ((TextView) computers.findViewById(R.id.computers_selecttext)).getText().toString());
        // The popup menu is the one opened by the seat tap above.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // Called only for its wait, so the grid has settled before the screenshot is taken.
        seat(grid, 8);
        Screenshots.save(computers.getWindow().getDecorView(), "j34-seats");
        menu.getContentView().findViewById(R.id.menu_pc_control_on).performClick();
        assertEquals("开始开机...", ShadowToast.getTextOfLatestToast());
        waitFor("the seats powered on", new Condition() {
            @Override
            public boolean holds() {
                // Six seats on plus the three powered on gives 9.
                return on.getText().toString().equals("开机9");
            }
        });
        assertEquals(1, seatOnServer("07").get("Status").getAsInt());
        assertEquals(1, seatOnServer("08").get("Status").getAsInt());
        assertEquals(1, seatOnServer("09").get("Status").getAsInt());

        // Seat 01 is signed in by a student; sign it out.
        tapSeat(grid, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_pc_control_signout).performClick();
        // The local log entry for room 201, seat 01 is read directly after the click, so it is
        // written while the click is handled.
        PcOperationLogBean logged = new PcOperationLogDB(app).getLog("201", "01");
        assertEquals(4, logged.OperateType);
        waitFor("seat 01 signed out", new Condition() {
            @Override
            public boolean holds() throws Exception {
                // Once signed out, the seat's label shows its number "01" again instead of the
                // student's name.
                return ((TextView) seat(grid, 0).findViewById(R.id.adapter_computer_name)).getText().toString()
                        .equals("01");
            }
        });
        // On the server, a signed-out seat has an empty UserID.
        assertEquals("", seatOnServer("01").get("UserID").getAsString());
    }
}
