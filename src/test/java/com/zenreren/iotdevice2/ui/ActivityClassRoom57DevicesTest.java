package com.zenreren.iotdevice2.ui;

import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;

/**
 * J26: device menus of the newer classroom screen. Each tap leaves as socket 18/8002 over TLS; the
 * stand-in applies it and its v57/DeviceStatus shows the new state.
 */
public class ActivityClassRoom57DevicesTest extends ClassRoom57StandInTest {

    private ActivityClassRoom57 room;

    /** Opens the device's menu from the grid and taps the button with this id in that menu. */
    private void tap(String device, int menuRoot, int button) {
        tapDevice(room, device);
        room.findViewById(menuRoot).findViewById(button).performClick();
    }

    /** Waits until the stand-in reports this state for the device unit of room 101. */
    private void awaitState(final String unit, final String state) throws Exception {
        await(unit + " = " + state, new Condition() {
            @Override
            public boolean holds() throws Exception {
                return state.equals(devices(101).get(unit));
            }
        });
    }

    @Test
    public void menusCommandTheRoomsDevices() throws Exception {
        room = enterRoom("101");

        tap("信号源", R.id.view_bottommenu_signal1layout, R.id.device_signal_notebook);
        awaitState("Signal1", "笔记本电脑");
        assertEquals("已发送：笔记本电脑切换", ShadowToast.getTextOfLatestToast());
        tap("功放", R.id.view_bottommenu_sound1layout, R.id.device_sound_on);
        room.findViewById(R.id.device_sound_add).performClick();
        awaitState("Sound1", "1|5");
        tap("投影仪/大屏", R.id.view_bottommenu_projector1layout, R.id.device_switch_1_on);
        awaitState("PROJECTOR1", "1");
        tap("投影幕", R.id.view_bottommenu_projectorscreen1layout, R.id.device_curtain_leftlayout_on);
        awaitState("PROJECTORSCREEN1", "1");
        tap("窗帘", R.id.view_bottommenu_curtain1layout, R.id.device_curtain_rightlayout_pause);
        awaitState("CURTAIN2", "2");
        tap("灯光", R.id.view_bottommenu_clights1layout, R.id.device_light_2_on);
        awaitState("LIGHT2", "1");
        tap("风扇", R.id.view_bottommenu_fan_layout, R.id.device_fan_1_on);
        awaitState("FAN1", "1");
        tap("新风机", R.id.view_bottommenu_newfan_layout, R.id.device_newfan_leftlayout_height);
        awaitState("NEWFAN1", "2");
        tap("插座", R.id.view_bottommenu_adapter_layout, R.id.device_switch_3_on);
        awaitState("POWERSTRIP3", "1");

        // Someone set unit 1 to 24 ℃; the menu first reads v57/DeviceStatus and shows it.
        command("空调温度24度_1");
        tapDevice(room, "空调控制");
        final View ac = room.findViewById(R.id.view_bottommenu_aircondition_control);
        await("the air conditioner's state", new Condition() {
            @Override
            public boolean holds() {
                return "24℃".equals(((TextView) ac.findViewById(R.id.tv_air_num)).getText().toString());
            }
        });
        ac.findViewById(R.id.ll_switch).performClick();
        ac.findViewById(R.id.iv_plus).performClick();
        ac.findViewById(R.id.ll_pattern).performClick();
        awaitState("AIRCONDITIONER1", "1|3|25|0|0");
        assertEquals("0|0|26|0|0", devices(101).get("AIRCONDITIONER2"));
    }
}
