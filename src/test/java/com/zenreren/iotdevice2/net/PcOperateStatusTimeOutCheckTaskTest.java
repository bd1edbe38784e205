/*
 * Exercises the timeout check of PcOperateStatusTimeOutCheckTask by calling its private checkData
 * through reflection. Each call checks a list of PcItemDataBeans whose pending operation type and
 * start time are set relative to now. Calls to the status refresh listener are counted in reports.
 * The tests cover the room-type-dependent limit, a single report for several timeouts in one
 * check, and a start time in the future. The task is destroyed after each test.
 */
package com.zenreren.iotdevice2.net;

import com.zenreren.iotdevice2.beans.PcItemDataBean;
import com.zenreren.iotdevice2.beans.RoomPcBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The timeouts of PC operations (J34): a pending operation older than its limit (shorter in room
 * type 1) is cleared and reported once per check. The ten-second check is run directly.
 */
public class PcOperateStatusTimeOutCheckTaskTest {

    private final PcOperateStatusTimeOutCheckTask task = new PcOperateStatusTimeOutCheckTask();
    /**
     * Counts listener calls across every check in one test; JUnit creates a new instance per test,
     * so each test starts at 0.
     */
    private int reports;

    @After
    public void stop() {
        task.onDestroy();
    }

    /**
     * A negative startedMillisAgo places the start time in the future.
     */
    private PcItemDataBean pending(int operateType, long startedMillisAgo) {
        RoomPcBean pc = new RoomPcBean();
        pc.CurrentOperateType = operateType;
        pc.CurrentOperateTime = System.currentTimeMillis() - startedMillisAgo;
        return new PcItemDataBean(pc);
    }

    /**
     * Room id, type, data and listener are all set again on each call, so a second check with
     * another room type sees the same list.
     */
    private void check(int roomType, List<PcItemDataBean> data) throws Exception {
        task.setRoomId("201");
        task.setRoomType(roomType);
        task.setData(data);
        task.setStatusRefreshListener(new ICallBack() {
            @Override
            public void onBack(Object... objs) {
                reports++;
            }
        });
        Method check = PcOperateStatusTimeOutCheckTask.class.getDeclaredMethod("checkData");
        check.setAccessible(true);
        check.invoke(task);
    }

    @Test
    public void signInTimesOutAfterTenSecondsOnlyInRoomTypeOne() throws Exception {
        List<PcItemDataBean> data = new ArrayList<>();
        data.add(pending(3, 15000));
        // In room type 3, a type-3 operation that is 15 s old is neither reported nor cleared.
        check(3, data);
        assertEquals(0, reports);
        assertEquals(3, data.get(0).pcBean.CurrentOperateType);

        // The same entry, checked again as room type 1, is reported once and reset to type -1 with
        // time 0.
        check(1, data);
        assertEquals(1, reports);
        assertEquals(-1, data.get(0).pcBean.CurrentOperateType);
        assertEquals(0, data.get(0).pcBean.CurrentOperateTime);
    }

    @Test
    public void severalTimeoutsAreReportedOnceAndIdleSeatsAreLeft() throws Exception {
        List<PcItemDataBean> data = new ArrayList<>();
        // The 181 s and 241 s entries must both be cleared, yet reports rises by only one; the 59
        // s entry must keep its type, and the -1 entry is an idle seat.
        data.add(pending(0, 181000));
        data.add(pending(2, 241000));
        data.add(pending(1, 59000));
        data.add(pending(-1, 3600000));
        check(3, data);
        assertEquals(1, reports);
        assertEquals(-1, data.get(0).pcBean.CurrentOperateType);
        assertEquals(-1, data.get(1).pcBean.CurrentOperateType);
        assertEquals(1, data.get(2).pcBean.CurrentOperateType);
    }

    @Test
    public void aStartInTheFutureCountsAsTimedOut() throws Exception {
        List<PcItemDataBean> data = new ArrayList<>();
        // The start time lies one minute ahead of now.
        data.add(pending(4, -60000));
        check(3, data);
        assertEquals(1, reports);
        assertEquals(-1, data.get(0).pcBean.CurrentOperateType);
    }
}
