/*
 * Logs in as admin and waits for the purchase refusal dialog on the main screen. It checks that
 * discovery stored the server address as both the base address and DoorAddress, and that the
 * drawer hides the school choice. It then confirms the refusal and expects LoginActivity to start
 * and the main screen to finish. Finally it polls TokenCheck through tokenValid until the server
 * rejects the session's token.
 */
package com.zenreren.iotdevice2.base;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.utils.SharedPreferencesUtils;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: after login the main screen finds the resource and door servers through discovery, checks
 * the resource server, then runs the purchase check; the stand-in refuses it, and the app's
 * refusal dialog logs the user out.
 */
public class MainActivityTest extends StandInTest {

    @Test
    public void discoveryThenPurchaseRefusalLogsOut() throws Exception {
        login("admin");
        MainActivity main = startMain();
        // The token is taken before the refusal is confirmed, so the session can still be checked
        // after logout.
        String token = AppContext.getInstance().getToken();
        // Both conditions are needed: the latest dialog may be of another type, or it may not yet
        // be showing.
        waitFor("the refusal dialog", () -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(loginAddress(), AppContext.getInstance().getSettingsBean().getBaseAddr());
        assertEquals(loginAddress(), SharedPreferencesUtils.getInstance(app).getStringfromShare("DoorAddress"));
        // One school platform only: the drawer offers no school choice.
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_shcoolChoose)
                .isVisible());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("未购买", ((TextView) refusal.findViewById(R.id.dialog_title)).getText().toString());

        refusal.findViewById(R.id.dialog_confirm).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Polled rather than checked once, so the test passes whenever the rejection follows the
        // click.
        waitFor("the stand-in to end the session", () -> !tokenValid(token));
    }

    /**
     * Reads the whole TokenCheck reply, since the \A delimiter makes next() return the full body,
     * and treats the token as valid only if the text contains "true" in quotes; a reply with
     * "result":"false" gives false.
     */
    private boolean tokenValid(String token) throws Exception {
        URL url = new URL(loginAddress() + "UserMgr/Login/Api/Login.ashx?method=TokenCheck&params=" + token);
        try (InputStream in = url.openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"true\"");
        }
    }
}
