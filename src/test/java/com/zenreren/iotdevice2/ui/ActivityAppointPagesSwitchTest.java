package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: a teacher books room 101 for a free slot of tomorrow, from the room row's swipe button.
 */
public class ActivityAppointPagesSwitchTest extends AppointStandInTest {

    @Test
    public void teacherBooksAFreeSlotOfTomorrow() throws Exception {
        MainActivity main = mainBehindGate("teacher");
        TextView order = row(main.mViews.mRecyclerView, roomPosition(main, "101"))
                .findViewById(R.id.text_order_classroom);
        assertEquals("预约教室", order.getText().toString());
        order.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAppointPagesSwitch.class.getName(), intent.getComponent().getClassName());

        // Tomorrow's page: the first slot the page offers as free is picked.
        ActivityAppointPagesSwitch appoint = Robolectric.buildActivity(ActivityAppointPagesSwitch.class, intent)
                .setup().get();
        idle(100);
        appoint.findViewById(R.id.appoint_detail_next).performClick();
        FraRoomAppoint page = (FraRoomAppoint) dayPage(appoint, 1);
        RecyclerView slots = loadedList(page.getView(), R.id.recyclerview);
        int slot = 0;
        while (!row(slots, slot).findViewById(R.id.adapter_root_layout).isEnabled()) {
            slot++;
        }
        row(slots, slot).performClick();
        int slotId = page.getAdapter().getSelectedBean().getSlotID();
        appoint.findViewById(R.id.btn_sure_appoint).performClick();
        idle(200);

        // "Other" without a description is refused before anything is sent; then "class" is sent.
        appoint.findViewById(R.id.radio_bt_other).performClick();
        View submit = viewWithText(appoint.findViewById(R.id.bottom_sheet), appoint.getString(R.string.b_submit));
        submit.performClick();
        assertEquals("其他用途必须输入预约用途详细描述", ShadowToast.getTextOfLatestToast());
        appoint.findViewById(R.id.radio_bt_class).performClick();
        submit.performClick();
        waitFor("booking reply", new Condition() {
            @Override
            public boolean holds() {
                return "预约成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String mine = get("api/reserve/user?UserID=teacher&PageIndex=1&PageSize=15");
        assertTrue(mine, mine.startsWith("[{\"ID\":") && mine.contains("\"RoomID\":101,")
                && mine.contains("\"SlotID\":" + slotId + ",") && mine.contains("\"Uses\":1,"));

        // A fresh screen on tomorrow reloads the slots from the stand-in: the slot is mine, pending.
        intent.putExtra("dayOffset", 1);
        ActivityAppointPagesSwitch again = Robolectric.buildActivity(ActivityAppointPagesSwitch.class, intent)
                .setup().get();
        RecyclerView reloaded = loadedList(dayPage(again, 1).getView(), R.id.recyclerview);
        TextView tag = row(reloaded, slot).findViewById(R.id.adapter_room_appoint_selected_text);
        assertEquals("我已申请预约", tag.getText().toString());
    }
}
