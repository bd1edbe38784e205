package com.zenreren.iotdevice2.base;

import android.app.Dialog;
import android.content.Intent;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: logging out with the drawer's button on the main screen.
 */
public class MainActivityLogoutTest extends StandInTest {

    @Test
    public void logoutClearsTheUserEndsTheSessionAndShowsLogin() throws Exception {
        login("teacher");
        MainActivity main = startMain();
        String token = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo().Token;

        main.findViewById(R.id.btn_sing_in).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // closeApp ends the process with System.exit(0); the test stops that exit, not the app.
        String exit = stoppingExit(new Runnable() {
            @Override
            public void run() {
                confirm.findViewById(R.id.dialog_confirm).performClick();
            }
        });
        assertEquals("exit 0", exit);
        assertTrue(main.isFinishing());

        assertNull(AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The platform no longer accepts the session's token.
        assertEquals("false", loginPlatform("TokenCheck&params=" + token).getJSONObject("data").getString("result"));
    }
}
