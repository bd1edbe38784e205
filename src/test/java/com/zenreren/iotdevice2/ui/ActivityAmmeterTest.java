package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.Screenshots;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.AmmeterDataBarChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/**
 * J35: the electricity use of room 201 over the last seven days, opened as the classroom's
 * "查看电量" icon opens it; tapping a bar shows that day's use.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAmmeterTest extends StandInTest {

    /** A day's use as the server's readings give it: last minus first reading, each to one decimal. */
    private static float dayUse(JsonObject day) {
        JsonArray readings = day.getAsJsonArray("data");
        float first = Float.parseFloat(String.format(Locale.ROOT, "%.1f", readings.get(0).getAsJsonObject()
                .get("ElectricQuantity").getAsFloat()));
        float last = Float.parseFloat(String.format(Locale.ROOT, "%.1f", readings.get(readings.size() - 1).getAsJsonObject()
                .get("ElectricQuantity").getAsFloat()));
        return Math.abs(last - first);
    }

    private static String dayText(int daysAgo, float use) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("MM月dd号").format(day.getTime()) + "使用总电量为"
                + new DecimalFormat("0.0").format(use) + "kwh";
    }

    @Test
    public void showsTheDailyUseOfTheRoom() throws Exception {
        // On a device set to German, decimals are written with a comma; the daily use is the same.
        Locale.setDefault(Locale.GERMANY);
        MainActivity main = openSocketBehindLicenceGate("admin");
        // The extra ActivityClassRoom puts for its meter icon.
        Intent intent = new Intent(app, ActivityAmmeter.class).putExtra("RoomId", "201");
        final ActivityAmmeter ammeter = Robolectric.buildActivity(ActivityAmmeter.class, intent).setup().get();
        final AmmeterDataBarChart chart = ammeter.findViewById(R.id.devicedata_barchart);
        waitFor("the chart", new Condition() {
            @Override
            public boolean holds() {
                return chart.getData() != null;
            }
        });

        JsonObject meter;
        try (InputStream in = new URL(loginAddress() + "api/Room/AmmeterData?RoomID=201&DayOffset=7").openStream()) {
            meter = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
        JsonArray days = meter.getAsJsonArray("daysData");
        List<BarEntry> bars = ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues();
        assertEquals(7, bars.size());
        for (int x = 0; x < 7; x++) {
            assertEquals(dayUse(days.get(6 - x).getAsJsonObject()), bars.get(x).getY(), 0.001f);
        }
        assertEquals(new DecimalFormat("0.0").format(meter.get("PowerUserSum").getAsFloat()),
                ((TextView) ammeter.findViewById(R.id.tv_all_num)).getText().toString());
        assertEquals("(7)天", ((TextView) ammeter.findViewById(R.id.tv_day_count)).getText().toString());
        TextView day = ammeter.findViewById(R.id.tv_day);
        assertEquals(dayText(0, bars.get(6).getY()), day.getText().toString());

        // Selecting the bar of two days ago (as a tap on it does) shows that day's use.
        chart.highlightValue(4, 0);
        assertEquals(dayText(2, bars.get(4).getY()), day.getText().toString());
        Screenshots.save(ammeter.getWindow().getDecorView(), "j35-ammeter");
    }
}
