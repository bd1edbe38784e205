package com.zenreren.iotdevice2.ui;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * J26: the device menus of the multimedia room 101 on a 5.5 server. Each button sends its command
 * as 15/5001; the stand-in applies it, and its device states show the result.
 */
public class ActivityClassRoomDevicesTest extends ClassRoomStandInTest<ActivityClassRoom> {

    private ActivityClassRoom room;

    /** Opens the menu of a device icon and taps a button in it. */
    private void press(String icon, int menu, int button) {
        tapDevice(room, icon);
        View sheet = room.findViewById(menu);
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());
        sheet.findViewById(button).performClick();
    }

    /** Waits until the stand-in's state of the device is the expected one. */
    private void expect(final String device, final String state) throws Exception {
        await(device + " = " + state, new Condition() {
            @Override
            public boolean holds() throws Exception {
                Map<String, String> devices = devices(101);
                return state.equals(devices.get(device));
            }
        });
    }

    @Test
    public void menusSendCommandsTheStandInApplies() throws Exception {
        room = enterRoom("101");

        press("信号源", R.id.view_bottommenu_signal1layout, R.id.device_signal_notebook);
        expect("Signal1", "笔记本电脑");
        assertEquals("已发送：笔记本电脑切换", ShadowToast.getTextOfLatestToast());

        press("功放", R.id.view_bottommenu_sound1layout, R.id.device_sound_on);
        room.findViewById(R.id.device_sound_add).performClick();
        expect("Sound1", "1|5");

        press("投影仪/大屏", R.id.view_bottommenu_projector1layout, R.id.device_projector_on);
        expect("PROJECTOR1", "1");

        press("投影幕", R.id.view_bottommenu_projectorscreen1layout, R.id.device_projectorscreen_down);
        expect("PROJECTORSCREEN1", "1");

        press("窗帘", R.id.view_bottommenu_curtain1layout, R.id.device_curtain_leftlayout_on);
        expect("CURTAIN1", "1");

        press("灯光", R.id.view_bottommenu_clights1layout, R.id.device_light_2_on);
        expect("LIGHT2", "1");
        assertEquals("已发送：二排灯光开", ShadowToast.getTextOfLatestToast());

        press("插座", R.id.view_bottommenu_adapter_layout, R.id.device_switch_3_on);
        expect("POWERSTRIP3", "1");

        // Air conditioner: on, 22 ℃, mode 送风, speed 低, direction 手动 (power|mode|temp|speed|dir).
        press("空调控制", R.id.view_bottommenu_aircondition_control, R.id.ll_switch);
        View air = room.findViewById(R.id.view_bottommenu_aircondition_control);
        air.findViewById(R.id.tv_22).performClick();
        air.findViewById(R.id.ll_pattern).performClick();
        air.findViewById(R.id.ll_wind_speed).performClick();
        air.findViewById(R.id.ll_air_direction).performClick();
        expect("AIRCONDITIONER1", "1|3|22|3|1");
        expect("AIRCONDITIONER2", "1|3|22|3|1");
    }
}
