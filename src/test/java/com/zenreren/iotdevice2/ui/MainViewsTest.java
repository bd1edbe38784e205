package com.zenreren.iotdevice2.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.StandInTest;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.beans.ClassRoomBean;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: the room list behind the licence gate, with the live states from the socket, the type menu
 * and the search box.
 */
public class MainViewsTest extends StandInTest {

    @Test
    public void roomsShowLiveStatesAndFilterByTypeAndSearch() throws Exception {
        login("admin");
        final MainActivity main = startMain();
        dismissRefusalAndContinue(main);
        final TextView counts = main.findViewById(R.id.view_homepage_msgtext);
        // Only an exact match ends the wait, two spaces included, so all three counts must have
        // arrived.
        waitFor("the room states", () -> counts.getText().toString().equals("开启2  关闭2  故障1"));
        assertEquals("共发现5项", ((TextView) main.findViewById(R.id.view_homepage_allnumtext)).getText().toString());
        RecyclerView list = main.findViewById(R.id.main_recyclerview);
        assertEquals("会议室102", rowText(list, 1, R.id.adapter_homepage_classroomname));
        // Row 1's state text shows the room's user's name, and row 4's shows its fault.
        assertEquals("张老师", rowText(list, 1, R.id.adapter_homepage_classroom_usestatetext));
        assertEquals("有故障", rowText(list, 4, R.id.adapter_homepage_classroom_usestatetext));

        // Type menu: the third entry is the multimedia rooms.
        main.findViewById(R.id.home_menu_typelayout).performClick();
        // The clock runs 200 ms so the menu is up before its content view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View menu = main.mViews.mMenu.getContentView();
        // Laid out at its measured size, at most 470 px tall, so getChildAt(2) returns the third
        // entry's view.
        menu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        ((RecyclerView) menu.findViewById(R.id.menu_recyclerview)).getChildAt(2).performClick();
        assertEquals("[多媒体教室101, 会议室102]", names(main));
        assertEquals("共发现2项", ((TextView) main.findViewById(R.id.view_homepage_allnumtext)).getText().toString());

        // Search: the whole list again with "全部", then the rooms whose name holds "网络".
        main.findViewById(R.id.home_menu_typelayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((RecyclerView) menu.findViewById(R.id.menu_recyclerview)).getChildAt(0).performClick();
        main.mViews.mSearchView.setIconified(false);
        main.mViews.mSearchView.setQuery("网络", false);
        // A Filter delivers its result asynchronously, so the names are polled until the two rooms
        // with "网络" remain.
        waitFor("the search result", () -> names(main).equals("[云网络教室202, 网络中心203]"));
    }

    private static String rowText(RecyclerView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        // The layout is redone on each call so the holder matches the adapter's current data.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (ClassRoomBean room : main.mViews.mAdapter.getData()) {
            names.add(room.Name);
        }
        return names.toString();
    }
}
