package com.zenreren.iotdevice2.ui;

import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A mouse forbid on the older classroom screen that the server never answers: the icon goes back.
 * (It stops the stand-in, so it has a JVM of its own.)
 */
public class ActivityClassRoomMouseFailureTest extends ClassRoomStandInTest<ActivityClassRoom> {

    @Test
    public void unansweredMouseForbidRestoresTheIcon() throws Exception {
        ActivityClassRoom room = enterRoom("201");
        final TextView mouse = room.findViewById(R.id.classroom_envir_mouse_text);
        server.stop();
        room.findViewById(R.id.classroom_envir_mouse_layout).performClick();
        assertEquals("(禁用)", mouse.getText().toString());
        await("the failure", new Condition() {
            @Override
            public boolean holds() {
                return "禁止鼠标键盘失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("(未禁用)", mouse.getText().toString());
        assertEquals(false, room.getPresenter().isMouseClosing());
    }
}
