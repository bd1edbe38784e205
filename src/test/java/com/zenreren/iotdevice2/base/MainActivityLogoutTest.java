package com.zenreren.iotdevice2.base;

import android.app.Dialog;
import android.content.Intent;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.Scanner;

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
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            confirm.findViewById(R.id.dialog_confirm).performClick();
        } catch (SecurityException exited) {
            exit = exited.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exit);
        assertTrue(main.isFinishing());

        assertNull(AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The platform no longer accepts the session's token.
        InputStream in = new URL(loginAddress() + "UserMgr/Login/API/Login.ashx?method=TokenCheck&params=" + token)
                .openStream();
        try {
            JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertEquals("false", reply.getJSONObject("data").getString("result"));
        } finally {
            in.close();
        }
    }
}
