package com.zenreren.iotdevice2.beans;

import com.zenreren.iotdevice2.base.AppConstant;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The command text the device menus send: the "$" form to a 5.5 server (the projector code carries
 * the brand), the JSON list once the server answered 5.7.
 */
public class CommandBeanTest {

    @After
    public void backTo55() {
        AppConstant.SOCKET_API_NEW_VERSION = false;
    }

    @Test
    public void commandTextFollowsTheServerVersion() {
        CommandBean light = new CommandBean("127.0.0.1", 9000, DeviceType.Lights, "一排灯光开", 101, 0);
        assertEquals("127.0.0.1$9000$一排灯光开$101$0$", light.getCommand());

        CommandBean projector = new CommandBean("127.0.0.1", 9000, DeviceType.Projector, "投影仪开", 101, 1) {
            @Override
            public String getBrand() {
                return "默认品牌";
            }
        };
        assertEquals("127.0.0.1$9000$投影仪开-默认品牌$101$1$", projector.getCommand());

        AppConstant.SOCKET_API_NEW_VERSION = true;
        assertEquals("[{\"room_id\":101,\"command\":\"一排灯光开\"}]", light.getCommand());
        assertEquals("[{\"room_id\":101,\"command\":\"投影仪开\"}]", projector.getCommand());
    }
}
