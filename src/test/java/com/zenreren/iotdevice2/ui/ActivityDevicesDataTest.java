/*
 * Logs in as admin, follows the home header's intent to the monthly statistics screen and compares
 * the screen with the server's own answers for the current month. read and text fetch from the
 * login address; the month is YearMonth.now() in "yyyy-MM" form with "-01" appended. The pager
 * should hold one page per entry of RoomsDuration. The first entry's name is shown first. Moving
 * to the next page shows the second entry's name and a chart with one point for each day that
 * DurationEachDay returns for that room.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.time.YearMonth;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: a manager opens the monthly statistics from the home header; the busiest room comes first,
 * the next page shows the next room and its day-by-day chart for the month.
 */
public class ActivityDevicesDataTest extends StandInTest {

    @Test
    public void managerPagesThroughMonthlyRoomUse() throws Exception {
        login("admin");
        MainActivity main = startMain();
        dismissRefusalAndContinue(main);
        main.findViewById(R.id.image_gotoDevice).performClick();
        // The intent the home screen started is used to build the statistics screen, so the screen
        // receives the same extras as in the app.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityDevicesData screen = Robolectric.buildActivity(ActivityDevicesData.class, intent).setup().get();

        String month = YearMonth.now() + "-01";
        JsonArray rooms = read("api/Data/MobileDataByMonth?Month=" + month).getAsJsonArray("RoomsDuration");
        TextView name = screen.findViewById(R.id.devicedata_msg_text1);
        ViewPager pager = screen.findViewById(R.id.devicedata_viewpager);
        String first = rooms.get(0).getAsJsonObject().get("Name").getAsString();
        // The name appears only after the screen's own request returns, hence the wait.
        waitFor("the busiest room", () -> name.getText().toString().equals(first));
        assertEquals(rooms.size(), pager.getAdapter().getCount());

        // ClassRoomNext is called directly with a null view; the name and page are asserted
        // without waiting, so it updates both at once.
        screen.ClassRoomNext(null);
        JsonObject second = rooms.get(1).getAsJsonObject();
        assertEquals(second.get("Name").getAsString(), name.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the fragment for page 1, whose view holds the chart checked
        // below.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        int days = new JsonParser().parse(text("api/Data/DurationEachDay?RoomID="
                + second.get("RoomID").getAsString() + "&Month=" + month)).getAsJsonArray().size();
        // The chart counts as loaded once its first data set has one entry for each day the server
        // reports.
        waitFor("the room's days", () -> {
            LineChart chart = page.getView().findViewById(R.id.classroomusedata_liechart);
            return chart.getData() != null && chart.getData().getSet(0).getValues().size() == days;
        });
    }

    private JsonObject read(String path) throws Exception {
        return new JsonParser().parse(text(path)).getAsJsonObject();
    }

    private String text(String path) throws Exception {
        try (InputStream in = new URL(loginAddress() + path).openStream()) {
            // The "\A" delimiter reads the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
