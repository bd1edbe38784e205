/*
 * Models a message received back over the app socket, with a numeric type, source and destination
 * IPs, room id and a text body, and parses one from XML text. ParseData builds a template of
 * SocketXmlItem entries from a placeholder bean and passes it with the root tag to
 * AppSocketXmlUtil.ParseXml. It then turns the first parsed group back into a bean through
 * SocketXmlItem.ItemsToObject.
 */
package com.zenreren.iotdevice2.beans.socket;

import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;

import java.util.List;

public class SocketBackMessageBean {
    public int MsgType;
    public String SrcIp;
    public String DestIp;
    public String RoomId;
    public String StrMsg;

    /**
     * Needed by ItemsToObject, which creates the bean reflectively through a no-argument
     * constructor.
     */
    public SocketBackMessageBean() {
    }

    public SocketBackMessageBean(int msgType, String srcIp, String destIp, String roomId, String strMsg) {
        MsgType = msgType;
        SrcIp = srcIp;
        DestIp = destIp;
        RoomId = roomId;
        StrMsg = strMsg;
    }

    @Override
    public String toString() {
        return "SocketBackMessageBean{" +
                "msgType='" + MsgType + '\'' +
                ", srcIp='" + SrcIp + '\'' +
                ", destIp='" + DestIp + '\'' +
                ", roomId='" + RoomId + '\'' +
                ", strMsg='" + StrMsg + '\'' +
                '}';
    }

    /**
     * Returns null when parsing yields no groups or throws; every exception is caught here, so
     * callers check for null rather than catching.
     */
    public static SocketBackMessageBean ParseData(String data) {
        // The placeholder gives each of the five fields a value, and the two arrays pair field
        // names with tag names by index (MsgType with msgType, SrcIp with srcIp, and so on),
        // giving one item per field in that order.
        List<SocketXmlItem> items = SocketXmlItem.ObjectToItemsOnlyOneAttr(new SocketBackMessageBean(-1, "", "", "", ""),
                new String[]{"MsgType", "SrcIp", "DestIp", "RoomId", "StrMsg"}, "msgType", "srcIp", "destIp", "roomId", "strMsg");
        try {
            List itemss = AppSocketXmlUtil.ParseXml(
                    data,
                    "root",
                    items);
            // Only the first group is used; MsgType is parsed as an int, so a non-numeric value
            // throws out of ItemsToObject and lands in the catch below.
            if (itemss.size() > 0)
                return SocketXmlItem.ItemsToObject((List<SocketXmlItem>) itemss.get(0), SocketBackMessageBean.class);
            // 这里可能解析出来的数据无法转成对象类型。
        } catch (Exception e) {
            // The raw data is logged as well so a message that failed to parse can be inspected.
            Logger.e("socket xml 数据解析异常", e.toString());
            ExceptionLogger.log("socket xml 数据",""+data);
        }
        return null;

    }
}
