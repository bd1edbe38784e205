package com.zenreren.iotdevice2.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.iotdevice2.R;

import org.junit.Test;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J25: the classroom dashboard of the PC room 201, entered from the room list: room data from
 * Room/Everything, seat states over the socket (17/7005), pull to refresh, and leaving the room
 * (14/4054) when the screen closes.
 */
public class ActivityClassRoomDashboardTest extends ClassRoomStandInTest<ActivityClassRoom> {

    private static String text(ActivityClassRoom room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRoomAndRefreshes() throws Exception {
        final ActivityClassRoom room = enterRoom("201");
        assertEquals("普通电脑室201", room.getSupportActionBar().getTitle().toString());
        assertEquals("普通电脑室", text(room, R.id.classroom_text_classtype));
        assertEquals("实验楼", text(room, R.id.classroom_text_position));
        assertEquals("管理员", text(room, R.id.classroom_text_personincharger));
        assertEquals(View.VISIBLE, room.findViewById(R.id.classroom_text_personinchargerpic).getVisibility());
        assertEquals("12", text(room, R.id.classroom_text_pc_all));
        assertEquals("6", text(room, R.id.classroom_text_pc_on));
        assertEquals("1", text(room, R.id.classroom_text_pc_bad));

        // The readings are the stand-in's, one decimal and a unit; the temperature comes with its unit.
        DecimalFormat oneDecimal = new DecimalFormat("0.0");
        for (JsonElement e : everything(201).getAsJsonArray("Environments")) {
            JsonObject reading = e.getAsJsonObject();
            String value = oneDecimal.format(Double.parseDouble(reading.get("Value").getAsString().replace("℃", "")));
            String item = reading.get("Item").getAsString();
            if (item.equals("温度")) {
                assertEquals(value + "℃", text(room, R.id.text_room_temperature));
            } else if (item.equals("湿度")) {
                assertEquals(value + "rh", text(room, R.id.text_room_humidity));
            } else if (item.equals("PM2.5")) {
                assertEquals(value + "μg", text(room, R.id.text_room_pm));
            }
        }

        // The seat states asked for over the socket show seat 12's fault as the room state.
        await("the seat states", new Condition() {
            @Override
            public boolean holds() {
                return text(room, R.id.classroom_text_classstate).equals("故障");
            }
        });

        // Someone else forbids the USB; pulling to refresh shows it.
        assertEquals("(未禁用)", text(room, R.id.classroom_envir_usb_text));
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort()
                + "/api/Room/AdditionControl").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"RoomId\":201,\"SwitchType\":13}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(room.findViewById(R.id.refreshlayout))).onRefresh();
        await("the refreshed room", new Condition() {
            @Override
            public boolean holds() {
                return text(room, R.id.classroom_envir_usb_text).equals("(禁用)");
            }
        });

        // The room is in use by admin until the screen, left for another app, closes.
        assertEquals("admin", everything(201).getAsJsonObject("Detail").get("UserID").getAsString());
        classroom.pause();
        assertTrue(room.isFinishing());
        classroom.stop().destroy();
        await("the room to be left", new Condition() {
            @Override
            public boolean holds() throws Exception {
                return everything(201).getAsJsonObject("Detail").get("UserID").getAsString().isEmpty();
            }
        });
    }
}
