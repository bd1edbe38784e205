/*
 * Checks the time-slot screen's refusals in three tests. Each starts from open, which logs in,
 * passes the licence gate, waits until the app's resource URL uses this test's server port, and
 * builds the screen. openAddPopup sets pop, which type, text and add all read, so it must run
 * before them. postSlot writes slots straight to the server: before open, so the screen loads
 * them, or after, so only the server knows them.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the bookable time slots (J24): input the screen refuses before sending, the cap of
 * ten slots, and a refusal by the server.
 */
public class ActivityTimeSettingRulesTest extends AppointStandInTest {

    /**
     * Set by open and shared by the helpers; list is this screen's loaded slot list.
     */
    private ActivityTimeSetting screen;
    private RecyclerView list;
    private View pop;

    /**
     * The screen started as the drawer item starts it, once the app points at this test's
     * stand-in (the tests of this class share one JVM, where the app keeps the previous test's
     * server address until discovery answers).
     */
    private void open() throws Exception {
        login("admin");
        MainActivity main = startMain();
        continueBehindLicenceGate(main);
        waitFor("resource server", new Condition() {
            @Override
            public boolean holds() {
                // Matching ":port/" ties the address to this test's server rather than one left
                // over from an earlier test in the same JVM.
                return AppContext.getInstance().getUrlBase().contains(":" + server.httpPort() + "/");
            }
        });
        screen = Robolectric.buildActivity(ActivityTimeSetting.class, new Intent(main, ActivityTimeSetting.class))
                .setup().get();
        list = loadedList(screen.getWindow().getDecorView(), R.id.time_recyclerview);
    }

    private void type(int field, String text) {
        ((EditText) pop.findViewById(field)).setText(text);
    }

    private String text(int field) {
        return ((EditText) pop.findViewById(field)).getText().toString();
    }

    /** Fills the add popup and confirms; returns the toast. */
    private String add(String startHour, String startMinute, String endHour, String endMinute) {
        // Clearing the toasts first means a toast from an earlier call can't be returned as this
        // one's.
        ShadowToast.reset();
        type(R.id.start_hour, startHour);
        type(R.id.start_minute, startMinute);
        type(R.id.end_hour, endHour);
        type(R.id.end_minute, endMinute);
        pop.findViewById(R.id.confirm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void openAddPopup() {
        screen.findViewById(R.id.btn_sing_in).performClick();
        // The popup is read from the application shadow's latest popup window, so this relies on
        // the click having shown one.
        pop = shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Another manager's change, made on the stand-in. */
    private void postSlot(String start, String end) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(loginAddress() + "api/timeslot").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Times go as HH:mm:ss strings in a hand-built JSON body; with output enabled,
        // HttpURLConnection sends it as a POST.
        c.getOutputStream().write(("{\"Start\":\"" + start + "\",\"End\":\"" + end + "\"}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void refusedInputIsNeverSent() throws Exception {
        open();
        // The server's list is read before any input, so the test can show at the end that no
        // refused add reached it.
        String before = get("api/timeslot");
        openAddPopup();
        assertEquals("请输入完整时段", add("18", "00", "19", ""));
        assertEquals("时间不能早于6点", add("5", "00", "7", "00"));
        assertEquals("开始时间不能大于结束时间", add("19", "00", "18", "00"));
        assertEquals("时段间隔不能少于一个小时", add("17", "00", "17", "59"));
        // 08:30-09:30 overlaps one of the seven slots the screen loaded, so the screen itself
        // refuses it.
        assertEquals("输入时段与其他冲突了", add("08", "30", "09", "30"));
        // Nothing ends after 22:00: the hours are capped and the minutes of 22 forced to 00.
        type(R.id.start_hour, "23");
        assertEquals("22", text(R.id.start_hour));
        assertEquals("00", text(R.id.start_minute));
        type(R.id.end_hour, "22");
        type(R.id.end_minute, "30");
        assertEquals("00", text(R.id.end_minute));
        assertEquals("最晚预约时间为22:00", ShadowToast.getTextOfLatestToast());
        assertEquals(before, get("api/timeslot"));
        // The seven slots loaded at open are still all the list holds after the refusals.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void noEleventhSlot() throws Exception {
        // Three slots posted before open bring the server from seven to ten, so the screen loads a
        // full list.
        postSlot("17:00:00", "18:00:00");
        postSlot("18:00:00", "19:00:00");
        postSlot("19:00:00", "20:00:00");
        open();
        assertEquals(10, list.getAdapter().getItemCount());
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        screen.findViewById(R.id.btn_sing_in).performClick();
        assertEquals("当前已有10个时段，不能在添加了", ShadowToast.getTextOfLatestToast());
        // The latest popup being the same object before and after the click shows that no add
        // popup opened.
        assertEquals(before, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void serverRefusalIsShownAndNothingAdded() throws Exception {
        open();
        // Posted after open, 17:00-18:00 is on the server but not in the screen's list, so the
        // screen's own overlap check lets 17:30-18:45 through and the server refuses it.
        postSlot("17:00:00", "18:00:00");
        openAddPopup();
        add("17", "30", "18", "45");
        waitFor("refusal", new Condition() {
            @Override
            public boolean holds() {
                return "操作失败:与时间段 17:00-18:00 重叠".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The list stays at seven: the refused slot is not added, and the posted one is not
        // loaded.
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
