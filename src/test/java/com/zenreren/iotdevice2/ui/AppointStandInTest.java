package com.zenreren.iotdevice2.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the appointment tests share: the main screen behind the licence gate with appointments on,
 * list rows, the day pages of the appointment screens and reads of the stand-in's state.
 */
public abstract class AppointStandInTest extends StandInTest {

    /**
     * Login, the main screen, then what the app runs after a passing licence check whose answer
     * enables appointments: PViewMain.saveIsShowAppointmentFeature(true) stores showAppointment 1
     * as the app saves it, then the server version check and the page data.
     */
    protected MainActivity mainBehindGate(String account) throws Exception {
        login(account);
        final MainActivity main = startMain();
        Method save = PViewMain.class.getDeclaredMethod("saveIsShowAppointmentFeature", boolean.class);
        save.setAccessible(true);
        save.invoke(main.pView, true);
        continueBehindLicenceGate(main);
        waitFor("room list", new Condition() {
            @Override
            public boolean holds() {
                return main.mViews.mAdapter.getItemCount() == 5;
            }
        });
        return main;
    }

    /** Position of a room in the main list. */
    protected static int roomPosition(MainActivity main, String roomId) {
        int position = 0;
        while (!roomId.equals(main.mViews.mAdapter.getData().get(position).RoomID)) {
            position++;
        }
        return position;
    }

    /** Lays the list out (tall enough for every row) and returns the row at a position. */
    protected static View row(final RecyclerView list, final int position) throws Exception {
        final RecyclerView.ViewHolder[] row = {null};
        waitFor("row " + position, new Condition() {
            @Override
            public boolean holds() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 6000);
                row[0] = list.findViewHolderForAdapterPosition(position);
                return row[0] != null;
            }
        });
        return row[0].itemView;
    }

    /** Runs the main looper with its clock moving, for the screens' delayed loads. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The day page (a fragment whose "currentSelectedDay" is today + offset, yyMMdd). */
    protected static Fragment dayPage(FragmentActivity activity, int dayOffset) {
        String day = LocalDate.now().plusDays(dayOffset).format(DateTimeFormatter.ofPattern("yyMMdd"));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (day.equals(f.getArguments().getString("currentSelectedDay"))) {
                return f;
            }
        }
        throw new AssertionError("no page for " + day);
    }

    /** Waits until the list in a view has rows, moving the clock for delayed loads. */
    protected static RecyclerView loadedList(final View root, int listId) throws Exception {
        final RecyclerView list = root.findViewById(listId);
        waitFor("list rows", new Condition() {
            @Override
            public boolean holds() {
                idle(100);
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return list;
    }

    /** The first view under root that shows the text (buttons without an id). */
    protected static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A booking made straight on the stand-in (set-up of a test), as the app posts it. */
    protected void book(String user, int roomId, int dayOffset, int slotId) throws Exception {
        String day = LocalDate.now().plusDays(dayOffset).format(DateTimeFormatter.ofPattern("yyMMdd"));
        HttpURLConnection c = (HttpURLConnection) new URL(loginAddress() + "api/reserve").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"RoomID\":" + roomId + ",\"Day\":" + day + ",\"SlotID\":" + slotId
                + ",\"Uses\":4,\"Addition\":\"教研会\",\"UserID\":\"" + user + "\"}").getBytes("UTF-8"));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertEquals("{\"State\":true,\"Msg\":\"\"}", s.next());
        }
    }

    /** A GET on the stand-in, to read its state. */
    protected String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(loginAddress() + path).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
