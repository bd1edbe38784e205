package com.zenreren.iotdevice2.base;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the token expires while the main screen is open; the user logs in again on the login
 * screen, which MainPresenter opens through LoginOperate.openLoginDialog.
 */
public class MainActivityTokenTest extends StandInTest {

    @Test
    public void expiredTokenAsksForLoginAndStoresTheNewSession() throws Exception {
        login("admin");
        MainActivity main = startMain();
        String oldToken = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo().Token;

        // The platform ends the session. LoginOperate's token watch asks TokenCheck every 60 s and,
        // on "false", tells the TokenManager listeners; the test passes that finding on at once.
        loginPlatform("Logout&params=" + oldToken);
        assertEquals("false", loginPlatform("TokenCheck&params=" + oldToken).getJSONObject("data").getString("result"));
        Method notify = TokenManager.class.getDeclaredMethod("notifyTokenInvalid", int.class);
        notify.setAccessible(true);
        notify.invoke(TokenManager.getInstance(), 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_authentication_left_exit).getVisibility());
        assertEquals("admin", ((EditText) login.findViewById(R.id.userNameText)).getText().toString());
        ((EditText) login.findViewById(R.id.passwordText)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("the login", new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });

        // The main screen stays; MainPresenter stored the new session, which the platform accepts.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(main.isFinishing());
        String newToken = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo().Token;
        assertEquals("true", loginPlatform("TokenCheck&params=" + newToken).getJSONObject("data").getString("result"));
    }
}
