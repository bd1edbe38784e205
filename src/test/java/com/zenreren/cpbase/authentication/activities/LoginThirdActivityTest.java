package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4: QQ / Weibo / WeChat login on the login screen, and binding the WeChat account to a school
 * account through LoginThirdActivity.
 */
public class LoginThirdActivityTest extends StandInTest {

    @Test
    public void thirdPartyButtonsAndWeChatBinding() throws Exception {
        setLoginServer();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = controller.get();
        waitFor("the buttons GetOpenSetInfo enables", new Condition() {
            @Override
            public boolean holds() {
                return login.findViewById(R.id.llWechat).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.llQQ).getVisibility());

        // No Weibo app, no WeChat app: the stand-in Weibo SDK cancels, the WeChat SDK is not tried.
        login.findViewById(R.id.llWeibo).performClick();
        assertEquals("您取消了授权", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.llWechat).performClick();
        assertEquals("您尚未安装微信客户端，无法使用微信绑定功能", ShadowToast.getTextOfLatestToast());

        // WeChat's answer arrives as the extras LoginActivity.onNewIntent reads (the app has no
        // WeChat callback activity to deliver them). The open id is not bound yet: binding opens.
        Intent weChat = new Intent(app, LoginActivity.class).putExtra("SourceType", 1)
                .putExtra("WEIXIN_OPENID", "wx-open-7").putExtra("WEIXIN_NICKNAME", "Zhang")
                .putExtra("WEIXIN_HEADURL", "");
        controller.newIntent(weChat);
        waitFor("the binding screen", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(login).peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        final LoginThirdActivity third = Robolectric.buildActivity(LoginThirdActivity.class, bind.intent).setup().get();
        ((EditText) third.findViewById(R.id.et_authentication__dialog_Account)).setText("teacher");
        ((EditText) third.findViewById(R.id.et_authentication_Pwd)).setText(PASSWORD);
        third.findViewById(R.id.tv_authentication_Binding).performClick();
        waitFor("the binding", new Condition() {
            @Override
            public boolean holds() {
                return third.isFinishing();
            }
        });
        assertEquals("teacher", boundAccount("wx-open-7", "4"));

        // Back on the login screen the bound WeChat account logs in and the main screen opens.
        shadowOf(login).receiveResult(bind.intent, shadowOf(third).getResultCode(), shadowOf(third).getResultIntent());
        waitFor("the main screen", new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The account the platform logs in for an open id, or null when it is not bound. */
    private String boundAccount(String openId, String openType) throws Exception {
        return loginApiAccount("method=LoginByOpenID&params=" + openId + "|" + openType + "|");
    }
}
