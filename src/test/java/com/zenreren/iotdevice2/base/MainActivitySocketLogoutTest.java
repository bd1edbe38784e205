package com.zenreren.iotdevice2.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9, forced: the account logs in on the socket from another device (14/4051 to this one).
 */
public class MainActivitySocketLogoutTest extends StandInTest {

    @Test
    public void loginElsewhereLogsThisDeviceOut() throws Exception {
        final MainActivity main = openSocketBehindLicenceGate("teacher");
        // The app sends its own 14/4001 as soon as the socket opens; let it reach the server first.
        Thread.sleep(300);

        // Another device opens the socket and identifies as the same user (14/4001).
        Socket other = new Socket("127.0.0.1", server.socketPort());
        byte[] body = "teacher\0".getBytes("GBK");
        ByteBuffer frame = ByteBuffer.allocate(36 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(body.length).putShort((short) 14).putShort((short) 4001).putInt(1).putInt(1);
        frame.position(36);
        frame.put(body);
        OutputStream out = other.getOutputStream();
        out.write(frame.array());
        out.flush();
        waitFor("the notice", new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing() && "当前账号在其他地方登陆了".equals(
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        });
        other.close();

        // Its button logs out; closeApp's System.exit(0) is stopped by the test, not the app.
        String exit = stoppingExit(new Runnable() {
            @Override
            public void run() {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertEquals("exit 0", exit);
        assertNull(AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
