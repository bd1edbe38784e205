/*
 * Checks the server dialog that LoginActivity opens while no server is stored. A valid address of
 * the test server is accepted and written to both AddressOperater and FileManager, and the
 * server's third-party login settings are then read. A second submit with port 62000 must be
 * checked as an address rather than refused for its port, and it must leave the stored address
 * unchanged.
 */
package com.zenreren.cpbase.authentication.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * J3: the login server dialog, which opens by itself while no server is saved.
 */
public class LoginActivityServerTest extends StandInTest {

    @Test
    public void dialogChecksAndStoresTheServer() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No address was written before setup, so the latest dialog is the server dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ipText)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.portText)).setText(String.valueOf(server.httpPort()));
        dialog.findViewById(R.id.completeButton).performClick();
        // The check ends asynchronously, and its success toast is the signal to go on.
        waitFor("the check of the address", new Condition() {
            @Override
            public boolean holds() {
                return login.getString(R.string.serverset_right).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Both stores must hold the same address, including the trailing slash that loginAddress
        // gives.
        assertEquals(loginAddress(), new AddressOperater(app).getBaseAddress());
        assertEquals(loginAddress(), FileManager.getInstence().getAddress());

        // The login settings of the new server are read: it offers QQ, Weibo and WeChat login.
        waitFor("the third-party login settings", new Condition() {
            @Override
            public boolean holds() {
                return login.findViewById(R.id.llQQ).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.llWeibo).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llWechat).getVisibility());

        // A port from 60000 up is a valid port: the address is checked, not refused as a wrong type.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.portText)).setText("62000");
        dialog.findViewById(R.id.completeButton).performClick();
        // Toasts were reset just before, so any toast means the second check has ended, whatever
        // its outcome.
        waitFor("the check of port 62000", new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertNotEquals(login.getString(R.string.serverset_portType_error), ShadowToast.getTextOfLatestToast());
        // The second check does not overwrite the address stored by the first.
        assertEquals(loginAddress(), new AddressOperater(app).getBaseAddress());
    }
}
