package com.zenreren.iotdevice2.beans.v57;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The 5.7 device command body sent as socket 18/8002: always a one-element JSON list with the
 * room id as a number and the command text as written.
 */
public class CommandBean57Test {

    @Test
    public void commandIsAOneElementJsonList() {
        assertEquals("[{\"room_id\":101,\"command\":\"空调温度24度_2\"}]",
                new CommandBean57(DeviceType57.AIRCONDITIONER, "空调温度24度_2", 101).getCommand());
    }
}
