package com.zenreren.iotdevice2.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.iotdevice2.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J25: the newer classroom's dashboard shows v57/RoomInfo (name, type, state, place, person in
 * charge, indoor readings), and pulling it down loads the room again.
 */
public class ActivityClassRoom57DashboardTest extends ClassRoom57StandInTest {

    private static String text(ActivityClassRoom57 room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static double number(String shown) {
        return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
    }

    /** The stand-in's indoor readings of room 101 by kind ("温度", "光照", ...). */
    private Map<String, Double> readings() throws Exception {
        Map<String, Double> values = new HashMap<>();
        for (JsonElement e : api("v57/RoomInfo?RoomID=101").getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("environments")) {
            JsonObject o = e.getAsJsonObject();
            values.put(o.get("RE_Type").getAsString(), number(o.get("RE_Value").getAsString()));
        }
        return values;
    }

    @Test
    public void showsTheRoomAndRefreshesOnPull() throws Exception {
        final ActivityClassRoom57 room = enterRoom("101");

        assertEquals("多媒体教室101", room.getSupportActionBar().getTitle().toString());
        assertEquals("多媒体教室", text(room, R.id.classroom_text_classtype1));
        assertEquals("关闭", text(room, R.id.classroom_text_classstate1));
        assertEquals("教学楼", text(room, R.id.classroom_text_position1));
        assertEquals(basic(101).get("PersonName").getAsString(), text(room, R.id.classroom_text_personincharger1));
        Map<String, Double> now = readings();
        assertTrue(text(room, R.id.text_room_temperature).endsWith("℃"));
        assertEquals(now.get("温度"), number(text(room, R.id.text_room_temperature)), 0.2);
        assertEquals(now.get("湿度"), number(text(room, R.id.text_room_humidity)), 1.0);
        assertEquals(now.get("PM2.5"), number(text(room, R.id.text_room_pm)), 1.0);
        final double lux = number(text(room, R.id.text_room_sunshine));

        // Another client turns every light of the room on; the pull loads the brighter reading.
        command("灯光开");
        SwipeRefreshLayout pull = room.findViewById(R.id.refreshlayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        await("the refreshed readings", new Condition() {
            @Override
            public boolean holds() {
                return number(text(room, R.id.text_room_sunshine)) > lux + 400;
            }
        });
    }
}
