/*
 * Creates a 3 KB file in the picture cache before login. It then opens the settings screen from
 * the drawer and waits for the cache size text to read "3K". Next it switches the enter-room sound
 * off and checks the stored value, both through a fresh AppSettings and through a second screen
 * built from the same intent. Finally it confirms the clear-cache dialog and waits until the size
 * text reads "0.0B" and the file is gone.
 */
package com.zenreren.iotdevice2.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.Screenshots;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.weidges.AppAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: the settings screen from the drawer stores a setting (read back by a fresh screen), shows
 * the size of the picture cache and clears it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAppSettingTest extends StandInTest {

    @Test
    public void settingIsStoredAndCacheIsCleared() throws Exception {
        // The file must lie under the cache directory the screen measures; its 3 × 1024 bytes are
        // displayed as "3K".
        File picture = new File(AppSettings.AppFilePathDir + "/caches/iotdevicepiccache/v2/0/pic.cnt");
        // Files.write does not create missing directories, so the nested path is created first.
        picture.getParentFile().mkdirs();
        // The file is written before the screen is built, so its first size reading already
        // includes it.
        Files.write(picture.toPath(), new byte[3 * 1024]);
        login("teacher");
        MainActivity main = startMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly instead of opening the drawer; the intent it starts is
        // then reused for both settings screens.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_appsetting));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityAppSetting screen = Robolectric.buildActivity(ActivityAppSetting.class, intent).setup().get();
        TextView size = screen.findViewById(R.id.cachenum);
        // Polled, because the size text need not be set by the time setup returns.
        waitFor("the cache size", () -> size.getText().toString().equals("3K"));
        Screenshots.save(screen.getWindow().getDecorView(), "j17-appsetting");

        // The sound on entering a room is on by default; off is stored at once.
        ToggleButton sound = screen.findViewById(R.id.enter_room_sound_toggle);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Reads the setting through a new AppSettings, so the value comes from storage and not
        // from the screen's state; 0 means off.
        assertEquals(0, new AppSettings(app).getSettings().getSoundWhileEnterRoom());
        // A second screen built from the same intent must load the stored off state.
        ToggleButton again = Robolectric.buildActivity(ActivityAppSetting.class, intent).setup().get()
                .findViewById(R.id.enter_room_sound_toggle);
        assertFalse(again.isChecked());

        screen.findViewById(R.id.item_layout1).performClick();
        // Runs the pending main-looper work so that the confirm dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AppAlertDialog);
        assertEquals("是否清理缓存？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // "0.0B" is the text for an empty cache; the file's removal is then checked on disk.
        waitFor("the cleared size", () -> size.getText().toString().equals("0.0B"));
        assertFalse(picture.exists());
    }
}
