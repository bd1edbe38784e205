package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.beans.UserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: logging in with account and password on the login screen, the server set as its dialog
 * stores it.
 */
public class LoginActivityTest extends StandInTest {

    @Test
    public void wrongPasswordsThenCaptchaThenMainAndAutoLoginOnNextStart() throws Exception {
        new AddressOperater(app).writeAddress(loginAddress());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameText, "admin");

        // Three wrong passwords: each shows the server's verdict, the third brings up the captcha.
        for (int i = 0; i < 3; i++) {
            type(login, R.id.passwordText, "654321");
            ShadowToast.reset();
            login.findViewById(R.id.btnLogin).performClick();
            waitFor("the refusal", new Condition() {
                @Override
                public boolean holds() {
                    return ShadowToast.shownToastCount() > 0;
                }
            });
            assertEquals(login.getString(R.string.login_fail_password_error), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_authentication__dialog_Verify).getVisibility());

        // The right password with the code the captcha shows opens the class of meta-data loginSucess.
        type(login, R.id.passwordText, PASSWORD);
        type(login, R.id.edtTxtVerifyCode, shownCode(login));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("the main screen", new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        // MainPresenter.onLoginSuccess stored the user; the platform accepts the stored token.
        UserInfoBean stored = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo();
        assertEquals("admin", accountOf(stored.Token));
        assertEquals(loginAddress(), stored.BaseAdress);

        // Next start, a new process: the saved login file is read again, shows the account and
        // logs in by itself.
        Field instance = FileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) next.findViewById(R.id.userNameText)).getText().toString());
        waitFor("the automatic login", new Condition() {
            @Override
            public boolean holds() {
                return next.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The code the captcha draws (a user reads it off the picture). */
    private static String shownCode(LoginActivity login) throws Exception {
        Field code = VerifyCodeView.class.getDeclaredField("code");
        code.setAccessible(true);
        return (String) code.get(login.findViewById(R.id.verifyView__authentication));
    }
}
