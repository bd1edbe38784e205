/*
 * Logs in as admin, opens the main screen, dismisses the refusal and waits until the header line
 * chart has data. It then fetches the same RoomsLessonsEachDay answer from the server and compares
 * three things: each day's Duration against the entries of the chart's first data set, the x-axis
 * label of the last slot, and the labels of the left axis limit lines built from AvailableDuration
 * and AvgDuration.
 */
package com.zenreren.iotdevice2.base;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J14: a manager's home header shows the 30-day usage line with its average and available limit
 * lines, drawn from the stand-in's Data/RoomsLessonsEachDay.
 */
public class MainActivityChartTest extends StandInTest {

    @Test
    public void managerSeesThirtyDayUsageChart() throws Exception {
        login("admin");
        MainActivity main = startMain();
        dismissRefusalAndContinue(main);
        LineChart chart = main.findViewById(R.id.main_top_linechart);
        // The chart is filled after the screen starts, so reading its data before this poll
        // succeeds could find null.
        waitFor("the chart data", () -> chart.getData() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_top_chartlayout).getVisibility());

        JsonObject answer;
        try (InputStreamReader in = new InputStreamReader(
                new URL(loginAddress() + "api/Data/RoomsLessonsEachDay").openStream(), "UTF-8")) {
            answer = new JsonParser().parse(in).getAsJsonObject();
        }
        JsonArray days = answer.getAsJsonArray("DaysDuration");
        List<Float> expected = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            // Duration is read as an int and widened, so a server value of 3 is compared as 3.0f
            // against the entry's Y.
            expected.add((float) days.get(i).getAsJsonObject().get("Duration").getAsInt());
        }
        List<Float> drawn = new ArrayList<>();
        for (Object entry : chart.getData().getSet(0).getValues()) {
            drawn.add(((Entry) entry).getY());
        }
        // Because expected must equal drawn, this also requires the server's DaysDuration to hold
        // 30 days.
        assertEquals(30, drawn.size());
        assertEquals(expected, drawn);
        // The 30 slots are indexed 0 to 29, so 29 is the newest day.
        assertEquals("今天", chart.getXAxis().getValueFormatter().getFormattedValue(29, chart.getXAxis()));

        List<String> labels = new ArrayList<>();
        for (LimitLine line : chart.getAxisLeft().getLimitLines()) {
            labels.add(line.getLabel());
        }
        // The available line must come before the average line, and the float concatenation fixes
        // the number format: an AvailableDuration of 120 must appear as "120.0".
        assertEquals("[可用课时(" + answer.get("AvailableDuration").getAsFloat() + "), 均值("
                + answer.get("AvgDuration").getAsFloat() + ")]", labels.toString());
    }
}
