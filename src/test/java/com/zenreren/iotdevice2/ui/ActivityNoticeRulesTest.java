/*
 * Opens ActivityNotice for room 201 after an admin login and, once its list shows two notices,
 * checks two refusals against the server's announce endpoint. noticesOnServer reads the raw JSON
 * list over HTTP so that the server state can be compared before and after each action. In the
 * second part, every notice is deleted through a direct DELETE request, and then the screen tries
 * to delete a row it still shows.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/**
 * J33's refusals: a blank notice is not sent, and deleting a notice that is already gone from
 * the server fails and keeps the row.
 */
public class ActivityNoticeRulesTest extends StandInTest {

    /**
     * Returns the whole body as one token, because the \\A delimiter matches only at the start of
     * the input. An empty body would make next() throw.
     */
    private String noticesOnServer() throws Exception {
        try (InputStream in = new URL(loginAddress() + "api/Room/Announce?RoomID=201").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void blankAndGoneNoticesAreRefused() throws Exception {
        login("admin");
        startMain();
        // RoomId travels as a string and RoomType as an int.
        Intent intent = new Intent(app, ActivityNotice.class).putExtra("RoomId", "201").putExtra("RoomType", 3);
        ActivityNotice notice = Robolectric.buildActivity(ActivityNotice.class, intent).setup().get();
        final RecyclerView list = notice.findViewById(R.id.notice_recyclerview);
        waitFor("the notices", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });

        // A blank notice is not sent.
        String before = noticesOnServer();
        // CreateNotice and SendNotice are called directly with a null view instead of through a
        // click.
        notice.CreateNotice(null);
        ((EditText) notice.findViewById(R.id.notice_inputedittext)).setText("   ");
        // Three spaces count as blank: the refusal toast must appear and the server's list must be
        // unchanged, character for character.
        notice.SendNotice(null);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, noticesOnServer());

        // Another manager deletes every notice of the room meanwhile.
        JsonArray ids = new JsonArray();
        // Every notice ID on the server is collected, so with IDs 7 and 8 the body below becomes
        // {"IDs":[7,8],"User":{"UserID":"admin"}}.
        for (JsonElement each : JsonParser.parseString(noticesOnServer()).getAsJsonArray()) {
            ids.add(each.getAsJsonObject().get("ID"));
        }
        HttpURLConnection delete = (HttpURLConnection) new URL(loginAddress() + "api/Room/Announce").openConnection();
        delete.setRequestMethod("DELETE");
        // setDoOutput lets the DELETE carry a body, and reading getResponseCode sends the request.
        delete.setDoOutput(true);
        try (OutputStream out = delete.getOutputStream()) {
            out.write(("{\"IDs\":" + ids + ",\"User\":{\"UserID\":\"admin\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, delete.getResponseCode());
        // An empty JSON array means the room has no notices left on the server.
        assertEquals("[]", noticesOnServer());

        // The screen was not refreshed, so row 0 is still bound and its delete button targets a
        // notice the server no longer has.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notice_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("the refusal", new Condition() {
            @Override
            public boolean holds() {
                return "删除失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failed delete, both rows stay in the adapter.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
