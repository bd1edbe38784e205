package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.net.Uri;

import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.beans.UserInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: single sign-on from another app, which hands its platform login over in an
 * iotdevice2://export link.
 */
public class ExportActivityTest extends StandInTest {

    @Test
    public void linkFromAnotherAppOpensTheMainScreenWithoutLogin() throws Exception {
        // The other app logged in on the platform and passes its user and token on.
        JSONObject user = loginPlatform("Login&params=teacher|" + EncryptUtil.reverseMD5(PASSWORD)).getJSONObject("data");
        String token = user.getString("Token");
        Uri link = Uri.parse("iotdevice2://export?userInfo=" + URLEncoder.encode(user.toString(), "UTF-8")
                + "&token=" + token + "&baseUrl=" + URLEncoder.encode(loginAddress(), "UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        assertEquals(ExportActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // The link restarts the app from its launcher entry, which now skips the login screen.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, view).setup().get();
        Intent relaunch = shadowOf(export).getNextStartedActivity();
        assertEquals(ActivityLaunch.class.getName(), relaunch.getComponent().getClassName());
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class, relaunch).setup().get();
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        UserInfoBean stored = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo();
        assertEquals("teacher", stored.UserID);
        assertEquals(token, stored.Token);
        assertEquals(loginAddress(), stored.BaseAdress);
        // The platform session handed over is kept, not logged out.
        assertEquals("teacher", loginPlatform("GetUserInfo&params=000&token=" + token).getJSONObject("data").getString("UserID"));
    }
}
