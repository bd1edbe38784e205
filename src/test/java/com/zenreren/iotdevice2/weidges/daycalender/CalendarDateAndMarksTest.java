/*
 * Tests month steps on CalendarDate and the mark map kept by Utils; the marks are cleared after
 * each test because they outlive it.
 */
package com.zenreren.iotdevice2.weidges.daycalender;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The calendar's dates and day marks (J36, ActivityDayCalendar): month steps keep a valid day,
 * and a day's text form is the unpadded key the record screen marks ("2018-1-13").
 */
public class CalendarDateAndMarksTest {

    @After
    public void clearMarks() {
        Utils.clearMarkData();
    }

    @Test
    public void monthStepsCutTheDayAndCrossYears() {
        // January 31 plus one month lands in February 2018, which has 28 days, so the day is cut
        // to 28.
        assertEquals("2018-2-28", new CalendarDate(2018, 1, 31).modifyMonth(1).toString());
        assertEquals("2020-2-29", new CalendarDate(2020, 3, 31).modifyMonth(-1).toString());
        assertEquals("2017-12-15", new CalendarDate(2018, 1, 15).modifyMonth(-1).toString());
        assertEquals("2019-1-15", new CalendarDate(2018, 12, 15).modifyMonth(1).toString());
        // Minus 24 months goes back two whole years and keeps day 30, which November has.
        assertEquals("2016-11-30", new CalendarDate(2018, 11, 30).modifyMonth(-24).toString());
    }

    @Test
    public void marksAreKeyedByTheUnpaddedDateAndCopied() {
        HashMap<String, String> marks = new HashMap<>();
        marks.put("2018-1-13", "1");
        Utils.setMarkData(marks);
        // This entry is added after setMarkData, so the check below shows Utils kept its own copy.
        marks.put("2018-1-14", "1");

        assertTrue(Utils.loadMarkData().containsKey(new CalendarDate(2018, 1, 13).toString()));
        assertFalse(Utils.loadMarkData().containsKey("2018-1-14"));
        assertFalse(Utils.loadMarkData().containsKey("2018-01-13"));

        // Null is expected to leave an empty map, not a null one.
        Utils.setMarkData(null);
        assertTrue(Utils.loadMarkData().isEmpty());
    }
}
