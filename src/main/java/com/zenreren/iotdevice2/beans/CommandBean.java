/*
 * Builds the text command sent for a device action. An instance is created with the center
 * endpoint, device type, code, room and electricity type. getCommand then turns these into a
 * string whose format depends on a global flag and on the device type.
 */
package com.zenreren.iotdevice2.beans;

import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CommandBean {
    /**
     * An inner, non-static payload for the newer format; its field names match the keys in the
     * sample above.
     */
    public class CommandBean57 {
        /**
         * {"room_id":"xxxxxxxxxxxxx","command":"1-2-3-4-5-6-7"}
         */
        int room_id;
        String command;//字符串表示字节数组

        public CommandBean57(int room_id, String command) {
            this.room_id = room_id;
            this.command = command;
        }
    }

    protected String CenterIp;
    protected int CenterPort;
    protected int RoomID;
    protected int ElectricType;
    protected DeviceType DeviceType_2;
    protected String Code;

    public CommandBean(String centerip, int centerport, DeviceType deviceType, String code, int roomID, int electricType) {
        this.CenterIp=centerip;
        this.CenterPort=centerport;
        this.DeviceType_2=deviceType;
        this.Code=code;
        this.RoomID=roomID;
        this.ElectricType=electricType;
    }
    public DeviceType getDeviceType() {
        return DeviceType_2;
    }

    public String getCenterIp() {
        return CenterIp;
    }

    public int getRoomID() {
        return RoomID;
    }

    public int getElectricType() {
         return ElectricType;
     }

    public int getCenterPort() {
        return CenterPort;
    }

    public String getCode() {
        return Code;
    }

    public String getCommand() {
        // The flag takes priority over device type. When set, only RoomID and Code are used,
        // wrapped in a one-element list and passed to DataUtil.gson, and the center endpoint and
        // ElectricType are left out.
        if (AppConstant.SOCKET_API_NEW_VERSION) {
            List<CommandBean57> command57Beans = new ArrayList<>();
            command57Beans.add(new CommandBean57(RoomID, Code));
            return DataUtil.gson(command57Beans);
        } else if (DeviceType_2 == DeviceType.Projector) {
                    // With center "A", port 8000, code "1-2", room 12 and type 3, this gives
                    // "A$8000$1-2-$12$3$", since getBrand here returns an empty string. Other
                    // devices give "A$8000$1-2$12$3$".
                    return CenterIp + "$" + CenterPort + "$" + Code + "-" + getBrand() + "$" + RoomID + "$" + ElectricType + "$";

        } else {
            return CenterIp + "$" + CenterPort + "$" + Code + "$" + RoomID + "$" + ElectricType + "$";

        }
    }

    /**
     * Public and non-final, so a subclass can return a brand, which the projector branch appends
     * after the code and a dash.
     */
    public String getBrand() {
        return "";
    }
}
