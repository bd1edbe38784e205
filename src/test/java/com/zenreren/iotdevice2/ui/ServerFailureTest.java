package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource server that discovery names does not answer: the app's dialog offers the manual
 * setting or going on; a manual address that does not answer either is refused and the old one
 * kept; going on shows the page's failure message. An app socket that does not answer is tried
 * again, then its failure is shown.
 */
public class ServerFailureTest extends StandInTest {

    private String deadAddress;

    /** Discovery names a port where nothing answers; then the admin logs in. */
    private void loginWithDeadResourceServer() throws Exception {
        int deadPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            deadPort = closed.getLocalPort();
        }
        deadAddress = "http://127.0.0.1:" + deadPort + "/";
        server.setResourceServerAddress(deadAddress);
        login("admin");
    }

    @Test
    public void unansweredManualAddressIsRefusedAndTheOldOneKept() throws Exception {
        loginWithDeadResourceServer();
        MainActivity main = startMain();
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        ActivityIpSetting setting = Robolectric.buildActivity(ActivityIpSetting.class, request).setup().get();
        int otherDeadPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            otherDeadPort = closed.getLocalPort();
        }
        ((EditText) setting.findViewById(R.id.ipsetting_portText)).setText("" + otherDeadPort);
        setting.findViewById(R.id.ipsetting_completeButton).performClick();
        waitFor("the refusal", () -> "保存该地址失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(setting.isFinishing());
        assertEquals(deadAddress, AppContext.getInstance().getSettingsBean().getBaseAddr());
    }

    @Test
    public void goingOnWithoutTheServerShowsThePageFailure() throws Exception {
        loginWithDeadResourceServer();
        MainActivity main = startMain();
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear).performClick();
        TextView message = main.mMessageView.getView().findViewById(R.id.view_rsmessageview_text);
        waitFor("the failure message", () -> message.getText().toString().startsWith("获取数据失败:"));
        assertTrue(main.mMessageView.IsVisible());
    }

    @Test
    public void unansweredAppSocketIsRetriedThenShown() throws Exception {
        login("admin");
        MainActivity main = startMain();
        server.stopSocket();
        dismissRefusalAndContinue(main);
        TextView message = main.mMessageView.getView().findViewById(R.id.view_rsmessageview_text);
        waitFor("the socket failure", () -> "无法连接socket服务器，请稍后退出再进试试".equals(message.getText().toString()));
        assertTrue(main.mMessageView.IsVisible());
    }
}
