package com.zenreren.iotdevice2.ui.adapter;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;
import com.zenreren.iotdevice2.weidges.NumberPswDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: a teacher opens a closed room from the list's swipe button after typing the room key; the
 * socket message reaches the stand-in, whose state push turns the row on.
 */
public class AdapterHomePageTest extends StandInTest {

    @Test
    public void teacherOpensRoomWithItsKey() throws Exception {
        login("teacher");
        MainActivity main = startMain();
        dismissRefusalAndContinue(main);
        final RecyclerView list = main.findViewById(R.id.main_recyclerview);
        // Rows are read only once the socket's states have arrived, so row 0 shows "已关闭" from the
        // live data.
        waitFor("the room states", () -> ((TextView) main.findViewById(R.id.view_homepage_msgtext)).getText()
                .toString().startsWith("开启2"));
        assertEquals("已关闭", row(list).<TextView>findViewById(R.id.adapter_homepage_classroom_usestatetext)
                .getText().toString());

        row(list).findViewById(R.id.text_open_classroom).performClick();
        waitFor("the key dialog", () -> ShadowDialog.getLatestDialog() instanceof NumberPswDialog);
        View keys = ShadowDialog.getLatestDialog().findViewById(R.id.numberpsw_pswtext);
        // Each character maps to a key code as KEYCODE_0 plus its digit, so '2' gives KEYCODE_2.
        for (char digit : "246810".toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + digit - '0';
            keys.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }

        // clockRuns always returns true and runs the clock first; the dialog must be showing as
        // well as being the latest one.
        waitFor("the confirmation", () -> clockRuns() && ShadowDialog.getLatestDialog() instanceof AppAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否开启教室？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();

        // The check captures the single digit of the first RoomStatus after room 101's RoomID and
        // waits for "1"; until it matches, the wait goes on.
        waitFor("the stand-in to open room 101", () -> roomsJson()
                .replaceAll("(?s).*\"RoomID\":\"101\".*?\"RoomStatus\":(\\d).*", "$1").equals("1"));
        waitFor("the row to show the pushed state", () -> "已开启".equals(
                row(list).<TextView>findViewById(R.id.adapter_homepage_classroom_usestatetext).getText().toString()));
        assertTrue(row(list).<ToggleButton>findViewById(R.id.adapter_homepage_classroom_togglebt).isChecked());

        // Room 102 is in use: the switch is refused and keeps showing the room open.
        View used = row(list, "会议室102");
        ToggleButton toggle = used.findViewById(R.id.adapter_homepage_classroom_togglebt);
        // The toggle's state is taken before the tap, so the check holds whether the room starts
        // open or not.
        boolean open = toggle.isChecked();
        used.findViewById(R.id.text_open_classroom).performClick();
        // idle() runs tasks already due without moving the clock on, enough for the refusal toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("教室正在使用中，不能操作", ShadowToast.getTextOfLatestToast());
        assertEquals(open, toggle.isChecked());
    }

    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The laid-out row of the named room. */
    private static View row(RecyclerView list, String name) {
        // Called for its layout only; the search starts at index 1 because row 0 is room 101.
        row(list);
        for (int i = 1; ; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(item.<TextView>findViewById(R.id.adapter_homepage_classroomname).getText().toString())) {
                return item;
            }
        }
    }

    private String roomsJson() throws Exception {
        try (InputStream in = new URL(loginAddress() + "api/Room/Simple").openStream()) {
            // The delimiter \A makes the Scanner read the whole answer as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Lets the main looper's clock run on, for the app's delayed steps. */
    private static boolean clockRuns() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}
