/*
 * Drives manual address recovery end to end. A port is reserved and then released so that nothing
 * listens on it, and the app is pointed at that address. The failure dialog's confirm button
 * produces the intent for ActivityIpSetting, which the test builds by hand and drives first to a
 * failed check and then to a passing one. The screen's result intent is then handed back to
 * MainActivity through receiveResult, which leads to the purchase dialog and, after the licence
 * gate, to the room list. Each step waits on the state the previous one left, so the order
 * matters.
 */
package com.zenreren.iotdevice2.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: discovery names a resource server that does not answer; the app's dialog offers the
 * manual setting, a host that does not resolve is refused as unreachable, the user types the
 * right port, the check passes, and MainActivity goes on from result 102 (purchase check,
 * refused) and, behind the gate, loads the rooms from the new address.
 */
public class ActivityIpSettingTest extends StandInTest {

    @Test
    public void manualAddressIsCheckedSavedAndUsed() throws Exception {
        int deadPort;
        // Binding port 0 lets the system pick a free port. Closing the socket at the end of the
        // try block leaves that port with no listener, so a connection to it is refused rather
        // than answered.
        try (ServerSocket closed = new ServerSocket(0)) {
            deadPort = closed.getLocalPort();
        }
        server.setResourceServerAddress("http://127.0.0.1:" + deadPort + "/");
        login("admin");
        MainActivity main = startMain();
        // The dialog appears only after the connection check has failed, so the test polls for it
        // instead of asserting at once.
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog failure = ShadowDialog.getLatestDialog();
        assertEquals("检测当前的服务器地址连接失败，需要手动配置检测？",
                ((TextView) failure.findViewById(R.id.dialog_title)).getText().toString());
        failure.findViewById(R.id.dialog_confirm).performClick();
        // Robolectric records the intent that the confirm click starts instead of launching it, so
        // the test builds the setting activity from that recorded intent itself.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityIpSetting.class.getName(), request.getComponent().getClassName());

        ActivityController<ActivityIpSetting> setting = Robolectric.buildActivity(ActivityIpSetting.class, request)
                .setup();
        EditText port = setting.get().findViewById(R.id.ipsetting_portText);
        // The port field is prefilled from the current address, so it shows the dead port chosen
        // above.
        assertEquals("" + deadPort, port.getText().toString());
        // A host that does not resolve is refused as such.
        EditText ip = setting.get().findViewById(R.id.ipsetting_ipText);
        ip.setText("no-such-host.invalid");
        setting.get().findViewById(R.id.ipsetting_completeButton).performClick();
        // The only sign of the refusal that the test checks is the toast text.
        waitFor("the unknown-host refusal", () -> "无法访问服务器".equals(ShadowToast.getTextOfLatestToast()));
        ip.setText("127.0.0.1");
        port.setText("" + server.httpPort());
        setting.get().findViewById(R.id.ipsetting_completeButton).performClick();
        // isFinishing turning true is what shows that the check passed and the screen finished
        // after setting its result.
        waitFor("the check", () -> setting.get().isFinishing());
        assertEquals(ActivityIpSetting.RESULT_CODE, shadowOf(setting.get()).getResultCode());
        assertTrue(shadowOf(setting.get()).getResultIntent().getBooleanExtra("SaveSuccess", false));
        // The rest of the lifecycle runs before the stored base address is compared with the value
        // loginAddress() returns.
        setting.pause().stop().destroy();
        assertEquals(loginAddress(), AppContext.getInstance().getSettingsBean().getBaseAddr());

        // The result is delivered by hand, with RESULT_CODE and the screen's own result intent
        // carrying SaveSuccess, because Robolectric does not route it back on its own.
        shadowOf(main).receiveResult(request, ActivityIpSetting.RESULT_CODE, shadowOf(setting.get()).getResultIntent());
        // Excluding the earlier failure dialog keeps it from satisfying this wait while it may
        // still be the latest dialog.
        waitFor("the purchase refusal", () -> ShadowDialog.getLatestDialog() != failure
                && ShadowDialog.getLatestDialog() instanceof AppAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未购买", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText()
                .toString());
        ShadowDialog.getLatestDialog().dismiss();
        continueBehindLicenceGate(main);
        RecyclerView list = main.findViewById(R.id.main_recyclerview);
        // The adapter stays null until the first load, so it is checked before counting the
        // expected five rooms.
        waitFor("the rooms from the new address", () -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == 5);
    }
}
