/*
 * Opens the use record of room 201 after the admin passes the licence gate, and checks it against
 * the server's own RoomUse answer. usedDays turns that answer into the expected list of days. The
 * test waits until the screen's list has that many rows, then checks the first row's date and that
 * each user name fits its view. It then opens the bottom-sheet calendar and taps a day at a cell
 * position it computes from the date. Finally it checks that the sheet hides and the list has
 * scrolled.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.Screenshots;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.daycalender.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J36: the use history of room 201. No classroom screen adds the use-record icon, so the screen is
 * started with the extras the classroom would pass ("RoomId", "RoomType"). The day chosen in the
 * calendar scrolls the list to that day.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityRoomUseRecordTest extends StandInTest {

    /** The days of the last 30 with a use of a minute or more, as the server lists them. */
    private List<LocalDate> usedDays() throws Exception {
        List<LocalDate> days = new ArrayList<>();
        // The Scanner with delimiter \A reads the whole body as one token, which Gson then parses
        // as an array of day objects.
        try (InputStream in = new URL(loginAddress() + "api/Data/RoomUse?RoomID=201&TimeSpanType=3").openStream()) {
            for (JsonElement day : JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonArray()) {
                JsonArray uses = day.getAsJsonObject().getAsJsonArray("DayUses");
                for (JsonElement use : uses) {
                    // A day counts once any of its uses has an Interval of 60 or more. The break
                    // keeps a day with several such uses from being added twice.
                    if (use.getAsJsonObject().get("Interval").getAsInt() >= 60) {
                        // BASIC_ISO_DATE needs DayTime as eight digits, year, month and day, with
                        // no separators; any other form throws here.
                        days.add(LocalDate.parse(day.getAsJsonObject().get("DayTime").getAsString(),
                                DateTimeFormatter.BASIC_ISO_DATE));
                        break;
                    }
                }
            }
        }
        return days;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap at (x, y) in the view's
        // own coordinates; a meta state of 0 means no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void choosingADayScrollsTheHistoryToIt() throws Exception {
        // Only the logged-in app state this leaves behind is used; the returned main screen is not
        // touched again.
        MainActivity main = openSocketBehindLicenceGate("admin");
        Intent intent = new Intent(app, ActivityRoomUseRecord.class).putExtra("RoomId", "201").putExtra("RoomType", 3);
        final ActivityRoomUseRecord record = Robolectric.buildActivity(ActivityRoomUseRecord.class, intent).setup().get();
        final RecyclerView list = record.findViewById(R.id.recyclerview);
        // The screen measures its rows after 100 ms and loads after 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        final List<LocalDate> days = usedDays();
        // The rows must match the server's day count one for one before the first row is read, so
        // a dropped or repeated day keeps this wait from ending.
        waitFor("the history", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == days.size();
            }
        });
        View firstDay = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(days.get(0).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                ((TextView) firstDay.findViewById(R.id.adapter_roomuse_record_date)).getText().toString());
        // Each use shows its user's whole name.
        ViewGroup uses = firstDay.findViewById(R.id.adapter_roomuse_record_content);
        for (int i = 0; i < uses.getChildCount(); i++) {
            TextView name = uses.getChildAt(i).findViewById(R.id.adapter_roomuse_record_username);
            // A name fits when the width inside its padding is at least the width its paint
            // measures for the whole text; a name cut short, or an empty one, fails.
            assertTrue(name.getText().length() > 0 && name.getWidth() - name.getTotalPaddingLeft()
                    - name.getTotalPaddingRight() >= name.getPaint().measureText(name.getText().toString()));
        }

        // The calendar opens on the month of the first day; its used days are marked.
        View sheet = record.findViewById(R.id.roomuse_record_menu_bottomsheet);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        record.findViewById(R.id.roomUse_menuPic).performClick();
        // Half a second of looper time lets the sheet's change of state settle before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertEquals(days.get(0).format(DateTimeFormatter.ofPattern("yyyy-MM")),
                ((TextView) sheet.findViewById(R.id.bottommenu_titletext)).getText().toString());
        LocalDate chosen = days.get(0);
        int position = 0;
        // Picks the last used day in the first day's month and its index in the list. With only
        // one used day in that month, chosen stays the first day and position stays 0.
        for (int i = 1; i < days.size(); i++) {
            if (days.get(i).getMonth() == days.get(0).getMonth()) {
                chosen = days.get(i);
                position = i;
            }
        }
        Screenshots.save(record.getWindow().getDecorView(), "j36-calendar");

        // Tap the chosen day's cell (Sunday first, six rows of seven).
        Calendar calendar = sheet.findViewById(R.id.DayCalender);
        // getDayOfWeek runs from Monday 1 to Sunday 7, so % 7 puts Sunday in column 0 and Saturday
        // in 6; a month that starts on a Wednesday gets startCol 3.
        int startCol = chosen.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // Counts cells from the top left of the grid: in that month, day 10 is at 3 + 9 = 12,
        // which is row 1, column 5.
        int cell = startCol + chosen.getDayOfMonth() - 1;
        float cellWidth = calendar.getWidth() / 7f;
        float cellHeight = calendar.getHeight() / 6f;
        // Taps the centre of the cell, half a cell in from its left edge and its top edge.
        tap(calendar, (cell % 7 + 0.5f) * cellWidth, (cell / 7 + 0.5f) * cellHeight);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.getState());
        // At positions 0 and 1 the day may already be in view without scrolling, so an offset is
        // only required from position 2 on.
        if (position > 1) {
            assertTrue(list.computeVerticalScrollOffset() > 0);
        }
        Screenshots.save(record.getWindow().getDecorView(), "j36-history");
    }
}
