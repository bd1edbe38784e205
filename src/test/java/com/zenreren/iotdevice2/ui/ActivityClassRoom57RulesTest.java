package com.zenreren.iotdevice2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.DeviceState57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.weidges.menus57.AirConditionHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Rules under the newer classroom: how the air conditioner menu reads a v57/DeviceStatus string,
 * and how the screen answers a room the server does not know.
 */
public class ActivityClassRoom57RulesTest extends ClassRoom57StandInTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DeviceState57 status(String value) {
        DeviceState57 state = new DeviceState57();
        state.setDeviceType("AIRCONDITIONER");
        state.setDeviceNo(1);
        state.setDeviceStatus(value);
        return state;
    }

    @Test
    public void airConditionerStatusIsReadByPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.include_classroom_menu_aircondition57, parent, false);
        RoomBean57.Device device = new RoomBean57.Device();
        device.DeviceNumber = 2;
        AirConditionHolder menu = new AirConditionHolder(activity, root, new RoomBean57.Basic(), device);

        // power|mode|temperature|speed|direction; the device's mode and speed codes 1 and 3 are swapped.
        menu.updateStatus(Collections.singletonList(status("1|1|22|3|1")));
        assertEquals("ON", text(root, R.id.tv_switch));
        assertEquals("制冷", text(root, R.id.tv_pattern));
        assertEquals("22℃", text(root, R.id.tv_air_num));
        assertEquals("低风", text(root, R.id.tv_wind_speed));
        assertEquals("手动", text(root, R.id.tv_air_direction));

        // A short string with a temperature out of range: the fields before the break are read,
        // the temperature and the rest stay as they were.
        menu.updateStatus(Collections.singletonList(status("0|2|35")));
        assertEquals("OFF", text(root, R.id.tv_switch));
        assertEquals("除湿", text(root, R.id.tv_pattern));
        assertEquals("22℃", text(root, R.id.tv_air_num));
        assertEquals("低风", text(root, R.id.tv_wind_speed));
        // Minus then steps down from the temperature shown.
        root.findViewById(R.id.iv_air_reduce).performClick();
        assertEquals("21℃", text(root, R.id.tv_air_num));
    }

    @Test
    public void unknownRoomShowsTheServersMessageAndRetries() throws Exception {
        login("admin");
        continueBehindLicenceGate(main = startMain());
        await("the 5.7 socket", new Condition() {
            @Override
            public boolean holds() {
                return AppSocketManager.getInstance().HasBeenOpened();
            }
        });
        // As MainViews.getToRoomDetail starts it, for a room the server no longer has.
        Intent intent = new Intent(app, ActivityClassRoom57.class).putExtra("RoomId", "999").putExtra("RoomType", 2)
                .putExtra("RoomStatus", 0).putExtra("FunctionType", 21).putExtra("TerminalType", 0)
                .putExtra("ClusterIp", "");
        final ActivityClassRoom57 room = Robolectric.buildActivity(ActivityClassRoom57.class, intent).setup().get();
        final TextView message = room.mMessageView.getView().findViewById(R.id.view_rsmessageview_text);
        await("the error message", new Condition() {
            @Override
            public boolean holds() {
                return "出错了:教室不存在，点击重试".equals(message.getText().toString());
            }
        });
        room.mMessageView.getView().performClick();
        assertFalse(room.mMessageView.IsVisible());
        await("the retry's message", new Condition() {
            @Override
            public boolean holds() {
                return room.mMessageView.IsVisible() && "出错了:教室不存在，点击重试".equals(message.getText().toString());
            }
        });
    }
}
