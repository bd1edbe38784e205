/*
 * Checks that the air conditioner's set temperature on room 101's screen stays between 16 and 30.
 * expectTemperature polls the server's device strings for units 1 and 2 and takes the third '|'
 * field as the temperature, so "1|3|22|3|1" yields "22". At each bound the step button fades to
 * alpha 0.1, and a further tap leaves the shown value as it was.
 */
package com.zenreren.iotdevice2.ui;

import android.view.View;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the older classroom screen: the air conditioner's 16–30 ℃ bounds.
 */
public class ActivityClassRoomRulesTest extends ClassRoomStandInTest<ActivityClassRoom> {

    private String airConditioner(int unit) throws Exception {
        return devices(101).get("AIRCONDITIONER" + unit);
    }

    private void expectTemperature(final String temperature) throws Exception {
        await("the air conditioners at " + temperature, new Condition() {
            @Override
            public boolean holds() throws Exception {
                // Both units are checked because one command from the menu sets both air
                // conditioners.
                return airConditioner(1).split("\\|")[2].equals(temperature)
                        && airConditioner(2).split("\\|")[2].equals(temperature);
            }
        });
    }

    @Test
    public void airConditionerTemperatureStaysWithinBounds() throws Exception {
        ActivityClassRoom room = enterRoom("101");
        tapDevice(room, "空调控制");
        View air = room.findViewById(R.id.view_bottommenu_aircondition_control);
        TextView shown = air.findViewById(R.id.tv_air_num);

        // The preset 29 plus one step reaches the ceiling of 30.
        air.findViewById(R.id.tv_29).performClick();
        air.findViewById(R.id.iv_plus).performClick();
        expectTemperature("30");
        assertEquals(0.1f, air.findViewById(R.id.iv_plus).getAlpha(), 0f);
        // Above the ceiling nothing is sent: the next command seen is the step down.
        air.findViewById(R.id.iv_plus).performClick();
        assertEquals("30℃", shown.getText().toString());
        air.findViewById(R.id.iv_air_reduce).performClick();
        expectTemperature("29");

        // Mirrors the upper bound: the preset 17 minus one step reaches the floor of 16.
        air.findViewById(R.id.tv_17).performClick();
        air.findViewById(R.id.iv_air_reduce).performClick();
        expectTemperature("16");
        assertEquals(0.1f, air.findViewById(R.id.iv_air_reduce).getAlpha(), 0f);
        air.findViewById(R.id.iv_air_reduce).performClick();
        assertEquals("16℃", shown.getText().toString());
        // Stepping up from the floor still works and is sent, giving 17.
        air.findViewById(R.id.iv_plus).performClick();
        expectTemperature("17");
    }
}
