/*
 * Checks AdapterHomePage's room filter over five fixed rooms, with no server. The helper search
 * builds a new adapter each time with null arguments, sets the rooms, starts the filter, and runs
 * the main looper until the listener fires or 5 seconds pass. It then returns the names left in
 * the adapter's data.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.os.Looper;

import com.zenreren.iotdevice2.beans.ClassRoomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search box's rules: status words match the room state and its user, and several words
 * must all match.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFilterTest {

    private static ClassRoomBean room(String name, String address, int status, int hardware, String user) {
        ClassRoomBean room = new ClassRoomBean();
        room.Name = name;
        room.Address = address;
        room.RoomStatus = status;
        room.HardWareStatus = hardware;
        room.UserName = user;
        return room;
    }

    private static String search(String words) throws Exception {
        List<ClassRoomBean> rooms = new ArrayList<>();
        // Rooms differ in status, hardware state and user; only 102 has a user, and only 203 has
        // hardware 2.
        rooms.add(room("多媒体教室101", "教学楼1层", 0, 1, ""));
        rooms.add(room("会议室102", "教学楼1层", 1, 1, "张老师"));
        rooms.add(room("普通电脑室201", "实验楼2层", 1, 1, ""));
        rooms.add(room("云网络教室202", "实验楼2层", 0, 1, ""));
        rooms.add(room("网络中心203", "实验楼2层", 2, 2, ""));
        AdapterHomePage adapter = new AdapterHomePage(null, null);
        adapter.setData(rooms);
        boolean[] done = new boolean[1];
        adapter.getRoomFilter().filter(words, count -> done[0] = true);
        long end = System.currentTimeMillis() + 5000;
        // The result is posted back to the main looper, so the loop idles it and sleeps 10 ms
        // between tries.
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        for (ClassRoomBean room : adapter.getData()) {
            names.add(room.Name);
        }
        return names.toString();
    }

    @Test
    public void statusWordsMatchStateAndUser() throws Exception {
        assertEquals("[网络中心203]", search("故障"));
        assertEquals("[会议室102]", search("使用"));
        // 201 has status 1 but no user and still counts as free, so the user decides "使用", not the
        // status.
        assertEquals("[多媒体教室101, 普通电脑室201, 云网络教室202]", search("空闲"));
    }

    @Test
    public void everyWordMustMatch() throws Exception {
        // "实验楼" keeps 201, 202 and 203 by address, then "关" keeps only 202, whose status is 0.
        assertEquals("[云网络教室202]", search("实验楼 关"));
    }
}
