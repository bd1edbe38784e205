/*
 * Drives the mouse/keyboard and USB toggles on the screen of PC room 201 and checks two things
 * after each tap: the label the tap sets, and the room's "Addition" record as the server reports
 * it through everything(201). expectAddition polls that record until the named boolean matches and
 * the presenter has none of its four open/close requests pending. This lets the next tap start
 * from a settled presenter. enterRoom must run first, because expectAddition reads the presenter
 * from the room field.
 */
package com.zenreren.iotdevice2.ui;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.presenter.ClassRoomPresenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J30: forbidding the students' mouse/keyboard and USB of the PC room 201 (Room/AdditionControl,
 * then socket 17/7006); the stand-in's room addition follows.
 */
public class ActivityClassRoomMouseUsbTest extends ClassRoomStandInTest<ActivityClassRoom> {

    /**
     * Set by the test through enterRoom; expectAddition dereferences it, so it must not be called
     * before then.
     */
    private ActivityClassRoom room;

    /** Waits for the stand-in's state and for the screen to have the reply (no request in flight). */
    private void expectAddition(final String field, final boolean value) throws Exception {
        final ClassRoomPresenter presenter = room.getPresenter();
        await(field + " = " + value, new Condition() {
            @Override
            public boolean holds() throws Exception {
                JsonObject addition = everything(201).getAsJsonObject("Addition");
                // The server's field can change before the screen has handled the reply, so the
                // four presenter flags are also checked; otherwise a following click could land
                // while a request is still pending.
                return addition.get(field).getAsBoolean() == value && !presenter.isMouseOpening()
                        && !presenter.isMouseClosing() && !presenter.isUsbOpening() && !presenter.isUsbClosing();
            }
        });
    }

    @Test
    public void forbidsAndAllowsMouseAndUsb() throws Exception {
        room = enterRoom("201");
        TextView mouse = room.findViewById(R.id.classroom_envir_mouse_text);
        TextView usb = room.findViewById(R.id.classroom_envir_usb_text);
        assertEquals("(未禁用)", mouse.getText().toString());

        // The toast and label are asserted directly after the click, with no wait, so the screen
        // sets them while handling the click rather than after the reply.
        room.findViewById(R.id.classroom_envir_mouse_layout).performClick();
        assertEquals("操作成功：鼠标已禁止使用", ShadowToast.getTextOfLatestToast());
        assertEquals("(禁用)", mouse.getText().toString());
        // Forbidding the mouse shows on the server as "Keyboard" becoming false.
        expectAddition("Keyboard", false);

        room.findViewById(R.id.classroom_envir_usb_layout).performClick();
        assertEquals("(禁用)", usb.getText().toString());
        expectAddition("USB", false);
        // A second click on the same layout toggles back, which the server reports as "USB" true
        // again.
        room.findViewById(R.id.classroom_envir_usb_layout).performClick();
        assertEquals("(未禁用)", usb.getText().toString());
        expectAddition("USB", true);
    }
}
