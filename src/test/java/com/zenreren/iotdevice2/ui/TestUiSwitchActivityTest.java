/*
 * Builds TestUiSwitchActivity and clicks its three buttons by their text, checking after each one
 * which of the loading view, the message view and the first child of R.id.uiswitcher is shown. The
 * helper button searches the decor view's tree depth-first and returns the first TextView whose
 * text equals the label, or null; click then runs the main looper for one second so the switch's
 * delayed steps finish before the asserts.
 */
package com.zenreren.iotdevice2.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The UiSwitcher test screen of the code (not a test): its showloadingview, showmessageview and
 * showdataview buttons switch what the page shows. Its ping and WebSocket methods are not used.
 */
@RunWith(RobolectricTestRunner.class)
public class TestUiSwitchActivityTest {

    private static View button(View root, String text) {
        // Buttons are TextViews, so this one test finds them by their label.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order, and the first match wins.
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(TestUiSwitchActivity screen, String text) {
        button(screen.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void switcherButtonsSwitchThePage() {
        TestUiSwitchActivity screen = Robolectric.buildActivity(TestUiSwitchActivity.class).setup().get();
        // Child 0 of the switcher is the view taken as the data view; it starts out visible.
        View data = ((ViewGroup) screen.findViewById(R.id.uiswitcher)).getChildAt(0);
        assertEquals(View.VISIBLE, data.getVisibility());

        click(screen, "showloadingview");
        assertTrue(screen.mLoadingView.IsVisible());
        // Hidden views are expected as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, data.getVisibility());

        click(screen, "showmessageview");
        assertTrue(screen.mMessageView.IsVisible());
        assertFalse(screen.mLoadingView.IsVisible());
        assertEquals(View.INVISIBLE, data.getVisibility());

        click(screen, "showdataview");
        assertFalse(screen.mMessageView.IsVisible());
        assertEquals(View.VISIBLE, data.getVisibility());
    }
}
