/*
 * Drives the find-password journey from end to end. The login screen's link opens FindPwdActivity
 * for a result, and the account is submitted to the in-process test server. The returned result
 * then puts the account back in the login screen's user name field.
 */
package com.zenreren.cpbase.authentication.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.iotdevice2.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: finding a lost password from the login screen.
 */
public class FindPwdActivityTest extends StandInTest {

    @Test
    public void resetNoticeIsSentAndTheAccountComesBack() throws Exception {
        setLoginServer();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final View findText = login.findViewById(R.id.pwdFindText);
        // The link's visibility can change after setup, so the test idles the main looper until
        // the link is visible rather than asserting at once.
        waitFor("the find-password link", new Condition() {
            @Override
            public boolean holds() {
                return findText.getVisibility() == View.VISIBLE;
            }
        });
        findText.performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FindPwdActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(101, request.requestCode);

        // Built from the intent the login screen sent, so FindPwdActivity sees the same extras it
        // would in the app.
        final FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, request.intent).setup().get();
        ((EditText) find.findViewById(R.id.et_authentication_findpwd_account)).setText("teacher");
        find.findViewById(R.id.tv_authentication_findpwd_submit).performClick();
        waitFor("the notice to be sent", new Condition() {
            @Override
            public boolean holds() {
                return find.isFinishing();
            }
        });
        assertEquals(find.getString(R.string.findpwd_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

        Intent result = shadowOf(find).getResultIntent();
        // Robolectric does not route a finished activity's result back by itself. receiveResult
        // hands FindPwdActivity's result intent to the login screen's onActivityResult.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("teacher", ((EditText) login.findViewById(R.id.userNameText)).getText().toString());
    }
}
