/*
 * Runs the school choice in bureau mode, where the main screen starts it by itself. The test waits
 * for that start and checks the first-time flag. It builds the choice screen from the same intent,
 * lays its grid out by hand and clicks the one school. It then reads the server's api/School list
 * to check that the chosen school code and the platform address were saved. Last, it hands the
 * choice's result back to main, which ends on the not-purchased dialog.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: on a bureau server the main screen first opens the school choice; the chosen platform
 * becomes the login platform, whose servers the main screen then discovers.
 */
public class ActivitySchoolChooseTest extends StandInTest {

    @Override
    protected boolean bureauMode() {
        // Returning true puts every test of this class in bureau mode.
        return true;
    }

    @Test
    public void managerChoosesSchoolAndMainDiscoversItsServers() throws Exception {
        login("admin");
        MainActivity main = startMain();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the started intent out, since a lambda can
        // only capture effectively final locals.
        waitFor("the school choice", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ActivitySchoolChoose.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra("isFirstTime", false));

        ActivityController<ActivitySchoolChoose> choose = Robolectric.buildActivity(ActivitySchoolChoose.class,
                started[0]).setup();
        assertEquals("共发现1所学校", ((TextView) choose.get().findViewById(R.id.text_msg)).getText().toString());
        RecyclerView grid = choose.get().findViewById(R.id.recyclerView);
        // Measuring the grid at 320 wide and at most 470 tall, then laying it out, creates its row
        // views; before that, getChildAt(0) has no row to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 320, grid.getMeasuredHeight());
        grid.getChildAt(0).performClick();
        // 300 ms of looper time lets work posted by the click run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(choose.get().isFinishing());

        JsonObject platform;
        try (InputStreamReader in = new InputStreamReader(new URL(loginAddress() + "api/School").openStream(), "UTF-8")) {
            platform = new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("Data").get(0).getAsJsonObject();
        }
        JsonArray schools = platform.getAsJsonArray("Schools");
        assertEquals(schools.get(0).getAsJsonObject().get("Code").getAsString(),
                AppContext.getInstance().getSettingsBean().getSchoolCode());
        assertEquals("http://" + platform.get("IP").getAsString() + ":" + platform.get("Port").getAsString() + "/",
                AppContext.getInstance().getUserInfo().BaseAdress);

        assertEquals(ActivitySchoolChoose.RESULT_CODE, shadowOf(choose.get()).getResultCode());
        shadowOf(main).receiveResult(started[0], ActivitySchoolChoose.RESULT_CODE, shadowOf(choose.get()).getResultIntent());
        waitFor("the purchase refusal", () -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未购买", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText()
                .toString());
        // The settings' base address is still the login address after main has handled the chosen
        // platform.
        assertEquals(loginAddress(), AppContext.getInstance().getSettingsBean().getBaseAddr());
    }
}
