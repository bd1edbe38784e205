/*
 * Exercises the launcher's first-launch notice under Robolectric with native graphics, so
 * screenshots of the real layouts can be saved. Each test builds ActivityLaunch, advances the main
 * looper by one second so the notice popup appears, and then works on the latest popup that the
 * application shadow recorded. Refusing and closing early must leave no stored consent. Agreeing
 * must store the flag and request a relaunch, and after onCreate is run again to model a new
 * process, it must lead to LoginActivity.
 */
package com.zenreren.iotdevice2.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.Screenshots;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: the first-launch notice, started from the launcher activity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityLaunchTest {

    /**
     * Runs create, start and resume, then advances the main looper clock by one second so the
     * posted notice gets shown. It fails if the latest popup is not showing.
     */
    private PopupWindow launchAndWaitForNotice(ActivityController<ActivityLaunch> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getLatestPopupWindow returns the popup shown most recently, which is also how the later
        // steps find the agreement and privacy windows.
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        return notice;
    }

    @Test
    public void noticeShowsLinksAndComesBackAfterRefuse() throws Exception {
        ActivityController<ActivityLaunch> first = Robolectric.buildActivity(ActivityLaunch.class);
        PopupWindow notice = launchAndWaitForNotice(first);
        TextView content = notice.getContentView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        assertTrue(text.toString().contains("《服务协议》和《隐私协议》"));
        Screenshots.save(notice.getContentView(), "j1-notice");

        // The two links open the agreement and the privacy page read from the assets.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, in text order: index 0 opens the service
        // agreement and index 1 the privacy page.
        assertEquals(2, links.length);
        links[0].onClick(content);
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String agreementText = ((TextView) agreement.getContentView().findViewById(R.id.tv_content)).getText()
                .toString();
        assertTrue(agreementText.contains("账号由学校统一分配"));
        // It opens with the page's own heading, once.
        String[] lines = agreementText.split("\n+");
        // Splitting on runs of newlines drops blank lines, so lines[1] is the first non-empty line
        // after the heading. Its differing from the heading shows the heading is not repeated.
        assertEquals(agreementText, "服务协议", lines[0]);
        assertNotEquals(agreementText, lines[0], lines[1]);
        agreement.dismiss();
        links[1].onClick(content);
        PopupWindow privacy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) privacy.getContentView().findViewById(R.id.tv_content)).getText().toString()
                .contains("不会提供给第三方"));
        privacy.dismiss();

        // Refuse stores nothing: the screen closes and the next launch asks again.
        notice.getContentView().findViewById(R.id.tv_refuse).performClick();
        // The screen finishing is the direct outcome of refusing. That nothing was stored is shown
        // by the next launch, which builds a fresh activity and gets a new notice popup.
        assertTrue(first.get().isFinishing());
        PopupWindow again = launchAndWaitForNotice(Robolectric.buildActivity(ActivityLaunch.class));
        assertNotSame(notice, again);
    }

    @Test
    public void closedBeforeTheNoticeOpensLeavesNoNotice() {
        ActivityController<ActivityLaunch> first = Robolectric.buildActivity(ActivityLaunch.class).setup();
        // Back is pressed and the activity is destroyed before the looper advances, so the notice
        // is still pending. No popup may appear afterwards.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void agreeIsStoredAndTheNextLaunchOpensLogin() throws Exception {
        ActivityController<ActivityLaunch> first = Robolectric.buildActivity(ActivityLaunch.class);
        PopupWindow notice = launchAndWaitForNotice(first);

        // Agree kills the process with System.exit(0); the test stops that exit, not the app.
        final PopupWindow shown = notice;
        // stoppingExit runs the click, intercepts System.exit and returns text naming the status,
        // which is expected to be 0.
        assertEquals("exit 0", StandInTest.stoppingExit(new Runnable() {
            @Override
            public void run() {
                shown.getContentView().findViewById(R.id.tv_agree).performClick();
            }
        }));
        // The first-launch setting reads 1 after agreeing, and the relaunch below relies on it to
        // skip the notice.
        assertEquals(1, AppContext.getInstance().getPersistentDataCenter().appSettings.getSettings().isFirstLaunch());
        Intent relaunch = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(ActivityLaunch.class.getName(), relaunch.getComponent().getClassName());

        // The relaunch is a new process: the application starts again, now past the notice (Fresco's
        // loader needs the native library folder that a device always sets).
        Application app = RuntimeEnvironment.getApplication();
        // The temporary directory exists only to give nativeLibraryDir a value before onCreate
        // runs the application start-up again.
        File libs = Files.createTempDirectory("nativelibs").toFile();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        app.onCreate();
        // Built from the relaunch intent, the activity is now expected to start LoginActivity
        // instead of showing the notice.
        ActivityController<ActivityLaunch> next = Robolectric.buildActivity(ActivityLaunch.class, relaunch).setup();
        Intent login = shadowOf(next.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // LoginActivity is built from that intent only so that its decor view can be captured.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Screenshots.save(loginActivity.getWindow().getDecorView(), "j1-login");
    }
}
