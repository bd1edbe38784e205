/*
 * Posts a notice for room 201 with the seat socket open, then deletes it. Each step is checked in
 * three places: the screen's list, the server's announce list read over HTTP, and what the server
 * recorded as sent to the seats. Buttons are reached by their visible text through a walk over the
 * decor view. Each wait polls until the reply has reached the list or the seats.
 */
package com.zenreren.iotdevice2.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J33: the notices of room 201, opened as the classroom's "教室公告" icon opens them; a notice is
 * posted (and sent to the seats over the socket), then deleted after the confirm dialog.
 */
public class ActivityNoticeTest extends StandInTest {

    /**
     * Reads the raw announce list for room 201; the \\A delimiter returns the body as one token.
     */
    private String noticesOnServer() throws Exception {
        try (InputStream in = new URL(loginAddress() + "api/Room/Announce?RoomID=201").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Clicks the view of the screen that shows the text (the layout's onClick handlers). */
    private static void click(View root, String text) {
        // Depth-first walk: every TextView whose text equals the label is clicked, not only the
        // first, and every ViewGroup is searched through its children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void postsAndDeletesANotice() throws Exception {
        // The socket is left open so that the posted notice can be checked on the seats later.
        MainActivity main = openSocketBehindLicenceGate("admin");
        // The extras ActivityClassRoom puts for its notice icon.
        Intent intent = new Intent(app, ActivityNotice.class).putExtra("RoomId", "201").putExtra("RoomType", 3);
        final ActivityNotice notice = Robolectric.buildActivity(ActivityNotice.class, intent).setup().get();
        final RecyclerView list = notice.findViewById(R.id.notice_recyclerview);
        waitFor("the notices", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });

        View screen = notice.getWindow().getDecorView();
        // The first click opens the input, and the second click below sends what was typed.
        click(screen, "发布");
        ((EditText) notice.findViewById(R.id.notice_inputedittext)).setText("明天第三节课改到 202 上");
        click(screen, "发送");
        waitFor("the new notice", new Condition() {
            @Override
            public boolean holds() {
                // The list grows from the two notices loaded at start to three.
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(noticesOnServer().contains("明天第三节课改到 202 上"));
        waitFor("the notice on the seats", new Condition() {
            @Override
            public boolean holds() {
                // seatNotice(201) gives the text the server received for room 201's seats. The
                // test polls it because delivery over the socket comes after the HTTP reply.
                return "明天第三节课改到 202 上".equals(server.seatNotice(201));
            }
        });

        // The new notice is first; its delete icon asks before deleting.
        list.measure(0, 0);
        // Measuring and laying the list out in a 720 by 1280 box makes it bind its rows. Without
        // that, findViewHolderForAdapterPosition can return null.
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("明天第三节课改到 202 上",
                ((TextView) first.itemView.findViewById(R.id.notice_content_text)).getText().toString());
        first.itemView.findViewById(R.id.notice_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor("the deletion", new Condition() {
            @Override
            public boolean holds() {
                // Back to the original two notices once the deletion reply arrives.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted text must be gone from the server as well as from the list.
        assertFalse(noticesOnServer().contains("明天第三节课改到 202 上"));
    }
}
