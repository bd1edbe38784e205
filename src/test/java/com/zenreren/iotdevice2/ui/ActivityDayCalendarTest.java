package com.zenreren.iotdevice2.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.Screenshots;
import com.zenreren.iotdevice2.weidges.daycalender.Calendar;
import com.zenreren.iotdevice2.weidges.daycalender.CalendarDate;
import com.zenreren.iotdevice2.weidges.daycalender.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar screen of the code: it opens on the current month, and a tap on a marked day
 * selects it (an unmarked day cannot be). The screen's own marks are days of January 2018, so a day of the shown month is
 * marked first, as RoomUseRecordSelector marks its days (Utils.setMarkData).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDayCalendarTest {

    private static final int SELECTED = Color.parseColor("#1E88E5");

    /** The colour drawn near the corner of a day's 34 dp background square (clear of its text). */
    private static int colourOfCell(Calendar calendar, int cell) {
        Bitmap bitmap = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new Canvas(bitmap));
        float density = calendar.getResources().getDisplayMetrics().density;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f - 15 * density;
        float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6f - 15 * density;
        return bitmap.getPixel((int) x, (int) y);
    }

    private static void tapCell(Calendar calendar, int cell) {
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnThisMonthAndSelectsAMarkedDay() throws Exception {
        ActivityDayCalendar screen = Robolectric.buildActivity(ActivityDayCalendar.class).setup().get();
        Calendar calendar = screen.findViewById(R.id.DayCalender);
        CalendarDate today = new CalendarDate();
        int day = today.day == 15 ? 16 : 15;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(today.year, today.month - 1, 1);
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;

        HashMap<String, String> marks = new HashMap<>(Utils.loadMarkData());
        marks.put(new CalendarDate(today.year, today.month, day).toString(), "0");
        Utils.setMarkData(marks);
        assertNotEquals(SELECTED, colourOfCell(calendar, cell));

        tapCell(calendar, cell);
        assertEquals(SELECTED, colourOfCell(calendar, cell));

        // Only marked days can be selected: a tap on an unmarked day clears the selection.
        tapCell(calendar, cell + 1);
        assertNotEquals(SELECTED, colourOfCell(calendar, cell + 1));
        assertNotEquals(SELECTED, colourOfCell(calendar, cell));
        tapCell(calendar, cell);
        Screenshots.save(screen.getWindow().getDecorView(), "daycalendar");
    }
}
