/*
 * Plays another app calling AgentActivity twice with the same intent. With nobody logged in,
 * AgentActivity forwards to OriginLoginActivity. After the login it returns result code 3 with
 * error code 110000, the user's data as JSON, the server address and a token the platform accepts.
 * The second call finds that login kept and forwards to AuthorityActivity, whose back view makes
 * AgentActivity return result code 1 with error code 110001.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.content.Intent;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.iotdevice2.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7: another app asks this app to authorize it with the school account (AgentActivity).
 */
public class AgentActivityTest extends StandInTest {

    @Test
    public void callerGetsUserAddressAndTokenThenACancel() throws Exception {
        setLoginServer();
        Intent call = new Intent(app, AgentActivity.class).putExtra("code", "1")
                .putExtra("packagename", "com.example.caller");

        // Nobody is logged in: the user logs in on OriginLoginActivity.
        AgentActivity agent = Robolectric.buildActivity(AgentActivity.class, call).setup().get();
        // Robolectric only records each started activity. The test builds the activity itself from
        // the recorded intent and later feeds its result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(agent).getNextStartedActivityForResult();
        assertEquals(OriginLoginActivity.class.getName(), request.intent.getComponent().getClassName());
        final OriginLoginActivity login = Robolectric.buildActivity(OriginLoginActivity.class, request.intent)
                .setup().get();
        ((EditText) login.findViewById(R.id.et_login_sdk_originlogin_accout)).setText("teacher");
        ((EditText) login.findViewById(R.id.et_login_sdk_originlogin_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_sdk_originlogin_login).performClick();
        waitFor("the user information", new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        shadowOf(agent).receiveResult(request.intent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());

        assertEquals(3, shadowOf(agent).getResultCode());
        Intent result = shadowOf(agent).getResultIntent();
        assertEquals("110000", result.getStringExtra("errorCode"));
        assertEquals("teacher", new JSONObject(result.getStringExtra("data")).getString("UserID"));
        assertEquals(loginAddress(), result.getStringExtra("address"));
        // accountOf asks the platform's GetUserInfo, so a match shows the token is live for this
        // account, not just present.
        assertEquals("teacher", accountOf(result.getStringExtra("token")));

        // The next call finds the user logged in and asks on AuthorityActivity; the user declines.
        AgentActivity again = Robolectric.buildActivity(AgentActivity.class, call).setup().get();
        // The first login is still in effect, so this call asks for consent instead of a login.
        request = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(AuthorityActivity.class.getName(), request.intent.getComponent().getClassName());
        AuthorityActivity authority = Robolectric.buildActivity(AuthorityActivity.class, request.intent)
                .setup().get();
        // Declines through the back view; its result is passed on unchanged to AgentActivity.
        authority.findViewById(R.id.tv_login_sdk_authority_back).performClick();
        shadowOf(again).receiveResult(request.intent, shadowOf(authority).getResultCode(),
                shadowOf(authority).getResultIntent());
        assertEquals(1, shadowOf(again).getResultCode());
        assertEquals("110001", shadowOf(again).getResultIntent().getStringExtra("errorCode"));
    }
}
