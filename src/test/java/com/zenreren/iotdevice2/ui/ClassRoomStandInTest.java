package com.zenreren.iotdevice2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.ClassRoomDeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the older classroom screen's tests: enters a room from the room list as the user does
 * and reads the stand-in's room state over its HTTP API.
 */
public abstract class ClassRoomStandInTest<A extends Activity> extends StandInTest {

    protected MainActivity main;
    protected ActivityController<A> classroom;

    /**
     * Logs in as admin, goes on past the licence gate, taps the room's row, waits for the app to
     * start the classroom (detail, 14/4052, 14/4053) and builds the started screen.
     */
    protected A enterRoom(final String roomId) throws Exception {
        login("admin");
        main = startMain();
        continueBehindLicenceGate(main);
        final int[] pos = {-1};
        await("the room list", new Condition() {
            @Override
            public boolean holds() {
                List<ClassRoomBean> rooms = main.mViews.mAdapter.getData();
                for (int i = 0; rooms != null && i < rooms.size(); i++) {
                    if (roomId.equals(rooms.get(i).RoomID)) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0 && main.mViews.mRecyclerView.getAdapter() != null;
            }
        });
        // The row as the list binds it; its content is what the user taps.
        RecyclerView list = main.mViews.mRecyclerView;
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(pos[0]));
        adapter.onBindViewHolder(row, pos[0]);
        row.itemView.findViewById(R.id.content).performClick();
        final Intent[] started = {null};
        await("the classroom to start", new Condition() {
            @Override
            public boolean holds() {
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && next.getComponent().getClassName().startsWith(ActivityClassRoom.class.getName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        Class<A> screen = (Class<A>) Class.forName(started[0].getComponent().getClassName());
        classroom = Robolectric.buildActivity(screen, started[0]).setup();
        final A room = classroom.get();
        await("the room data", new Condition() {
            @Override
            public boolean holds() {
                return ((GridView) room.findViewById(R.id.classroom_gridview)).getAdapter() != null;
            }
        });
        return room;
    }

    /** waitFor, letting the main looper's clock run so that delayed posts are delivered. */
    protected static void await(String what, final Condition condition) throws Exception {
        waitFor(what, new Condition() {
            @Override
            public boolean holds() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.holds();
            }
        });
    }

    /** Taps the device icon with this label in the classroom's grid. */
    protected static void tapDevice(Activity room, String label) {
        GridView grid = room.findViewById(R.id.classroom_gridview);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(((ClassRoomDeviceBean) adapter.getItem(i)).Text)) {
                grid.performItemClick(null, i, 0);
                return;
            }
        }
        fail("no device icon " + label);
    }

    /** A GET of the stand-in's resource API, parsed. */
    protected JsonElement api(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.httpPort() + "/api/" + pathAndQuery).openStream()) {
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }

    /** The stand-in's device states of a room ("LIGHT1", "AIRCONDITIONER2", "Sound1", ...). */
    protected Map<String, String> devices(int roomId) throws Exception {
        Map<String, String> states = new HashMap<>();
        JsonObject data = api("v57/DeviceStatus?RoomID=" + roomId).getAsJsonObject().getAsJsonObject("data");
        assertNotNull(data);
        for (JsonElement e : data.getAsJsonArray("DeviceStatus")) {
            JsonObject o = e.getAsJsonObject();
            states.put(o.get("DeviceType").getAsString() + o.get("DeviceNo").getAsString(),
                    o.get("DeviceStatus").getAsString());
        }
        return states;
    }

    /** The stand-in's Room/Everything answer for a room. */
    protected JsonObject everything(int roomId) throws Exception {
        return api("Room/Everything?RoomID=" + roomId).getAsJsonObject();
    }
}
