package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.base.PswRecordDB;
import com.zenreren.iotdevice2.weidges.NumberPswDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: a teacher taps a room, types its key (stored), the stand-in grants the room, and the 5.5
 * classroom screen starts.
 */
public class EnterClassRoomTest extends StandInTest {

    @Test
    public void teacherEntersRoomAfterKeyAndAuthority() throws Exception {
        login("teacher");
        MainActivity main = startMain();
        dismissRefusalAndContinue(main);
        RecyclerView list = main.findViewById(R.id.main_recyclerview);
        waitFor("the room states", () -> ((TextView) main.findViewById(R.id.view_homepage_msgtext)).getText()
                .toString().startsWith("开启2"));
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        waitFor("the key dialog", () -> ShadowDialog.getLatestDialog() instanceof NumberPswDialog);
        View keys = ShadowDialog.getLatestDialog().findViewById(R.id.numberpsw_pswtext);
        for (char digit : "246810".toCharArray()) {
            // The digit's offset from '0' is added to KEYCODE_0, so '4' gives KEYCODE_0 + 4, which
            // is KEYCODE_4; each key goes to the key text view as a key-down event.
            int code = KeyEvent.KEYCODE_0 + digit - '0';
            keys.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }

        Intent[] started = new Intent[1];
        waitFor("the classroom screen", () -> clockRuns()
                && (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ActivityClassRoom.class.getName(), started[0].getComponent().getClassName());
        assertEquals("101", started[0].getStringExtra("RoomId"));
        // The default of 0 makes a missing RoomType extra fail the check instead of passing it.
        assertEquals(2, started[0].getIntExtra("RoomType", 0));
        // The table is opened with CreateTable before getRecord and closed after it.
        PswRecordDB db = new PswRecordDB(app);
        db.CreateTable();
        assertEquals("246810", db.getRecord(AppContext.getInstance().getUserId(), "101").Psw);
        db.closeTable();
        try (InputStream in = new URL(loginAddress() + "api/Room/Simple").openStream()) {
            String rooms = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // (?s) lets the dots cross line breaks; the lazy .*? takes the first UserID after room
            // 101's RoomID, and the whole text is replaced by that captured value. If nothing
            // matches, the text stays unchanged and the check fails.
            assertEquals("teacher", rooms.replaceAll("(?s).*\"RoomID\":\"101\".*?\"UserID\":\"([^\"]*)\".*", "$1"));
        }
    }

    /** Lets the main looper's clock run on, for the app's delayed steps. */
    private static boolean clockRuns() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}
