package com.zenreren.iotdevice2.ui;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * Base of the newer classroom screen's tests: the stand-in answers server version 5.7, so the app
 * socket is TLS and entering a multimedia room opens ActivityClassRoom57.
 */
public abstract class ClassRoom57StandInTest extends ClassRoomStandInTest<ActivityClassRoom57> {

    @Override
    protected String serverVersion() {
        return "5.7";
    }

    /** Another client's device command for room 101, through the stand-in's HTTP control API. */
    protected void command(String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort()
                + "/api/Room/IOTControl2").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"Command\":\"[{\\\"room_id\\\":101,\\\"command\\\":\\\"" + code + "\\\"}]\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The basic part of the stand-in's v57/RoomInfo for a room. */
    protected JsonObject basic(int roomId) throws Exception {
        return api("v57/RoomInfo?RoomID=" + roomId).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("basic");
    }
}
