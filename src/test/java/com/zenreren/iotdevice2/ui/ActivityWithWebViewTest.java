/*
 * Checks the teacher's help, privacy and about pages reached from the main drawer. assertPage
 * selects a drawer item and builds the page from the intent main starts. It checks the title extra
 * and the asset URL the WebView loaded. It also checks that the body text colour in the asset
 * differs in luminance by more than 0.5 from the WebView's background. The about screen is checked
 * for its title and a version line of the form "版本 name (code)".
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: the drawer's help (by role), privacy and about entries open their pages, their text readable.
 */
public class ActivityWithWebViewTest extends StandInTest {

    @Test
    public void teacherOpensHelpPrivacyAndAbout() throws Exception {
        login("teacher");
        MainActivity main = startMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);

        // The teacher role gets the teacher's help page, apphelp_teacher.html.
        assertPage(main, drawer, R.id.nav_helpandfeedback, "apphelp_teacher.html", "帮助与反馈");
        assertPage(main, drawer, R.id.nav_privacyprotection, "privacyProtocol.html", "隐私协议");

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_aboutus));
        Intent about = shadowOf(main).getNextStartedActivity();
        ActivityAboutUs aboutUs = Robolectric.buildActivity(ActivityAboutUs.class, about).setup().get();
        assertEquals("关于我们", aboutUs.getSupportActionBar().getTitle().toString());
        String version = ((TextView) aboutUs.findViewById(R.id.aboutus_version)).getText().toString();
        // The version text must be "版本", a space, a name with no spaces, a space, then digits in
        // round brackets.
        assertTrue(version, version.matches("版本 \\S+ \\(\\d+\\)"));
    }

    private void assertPage(MainActivity main, NavigationView drawer, int item, String asset, String title)
            throws Exception {
        main.onNavigationItemSelected(drawer.getMenu().findItem(item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(title, intent.getStringExtra("titleName"));
        ActivityWithWebView page = Robolectric.buildActivity(ActivityWithWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.resourceplay_webview);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open(asset)) {
            // The page's text is readable on the background the app gives it.
            Matcher text = Pattern.compile("<body[^>]*color:\\s*(#[0-9A-Fa-f]{6})")
                    .matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(text.find());
            // Color.luminance runs from 0 for black to 1 for white, so #333333 text on white, a
            // gap of about 0.97, passes, while grey on a similar grey fails.
            assertTrue(Math.abs(Color.luminance(Color.parseColor(text.group(1)))
                    - Color.luminance(shadowOf(web).getBackgroundColor())) > 0.5f);
        }
    }
}
