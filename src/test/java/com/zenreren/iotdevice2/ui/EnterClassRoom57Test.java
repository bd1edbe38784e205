/*
 * Checks that on a server answering version 5.7 the admin's tap on a room row starts the screen
 * that suits the room: row 0 opens ActivityClassRoom57, and row 2 opens ActivityClassRoom with
 * RoomId "201". The helper enter lays the list out by hand so the wanted view holder exists,
 * clicks its content view, then polls with the main looper clock running until the main activity
 * has started something. Both taps share one MainActivity and list, and each call to enter takes
 * the next started intent in turn.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a 5.7 server (TLS socket) a multimedia room opens the newer classroom screen and any other
 * room the older one; a manager needs no key.
 */
public class EnterClassRoom57Test extends StandInTest {

    @Override
    protected String serverVersion() {
        return "5.7";
    }

    @Test
    public void multimediaRoomOpensNewerScreenOtherRoomOlder() throws Exception {
        login("admin");
        MainActivity main = startMain();
        dismissRefusalAndContinue(main);
        RecyclerView list = main.findViewById(R.id.main_recyclerview);
        // Taps wait until the count text starts with "开启2", so the rows already carry the socket's
        // live states.
        waitFor("the room states", () -> ((TextView) main.findViewById(R.id.view_homepage_msgtext)).getText()
                .toString().startsWith("开启2"));

        assertEquals(ActivityClassRoom57.class.getName(), enter(main, list, 0).getComponent().getClassName());
        Intent pcRoom = enter(main, list, 2);
        assertEquals(ActivityClassRoom.class.getName(), pcRoom.getComponent().getClassName());
        assertEquals("201", pcRoom.getStringExtra("RoomId"));
    }

    private Intent enter(MainActivity main, RecyclerView list, int row) throws Exception {
        // Measuring at 320 px wide and at most 2000 px tall, then laying out, binds the rows so
        // findViewHolderForAdapterPosition(row) finds a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.content).performClick();
        Intent[] started = new Intent[1];
        // clockRuns always returns true, so each poll first advances the clock 100 ms;
        // getNextStartedActivity removes the intent it returns, so the second tap's wait sees only
        // its own start.
        waitFor("the classroom screen", () -> clockRuns()
                && (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lets the main looper's clock run on, for the app's delayed steps. */
    private static boolean clockRuns() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}
