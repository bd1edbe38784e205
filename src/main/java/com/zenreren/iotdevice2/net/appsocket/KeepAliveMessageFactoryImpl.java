/*
 * Supplies MINA's keep-alive filter with this app's heartbeat. getRequest builds an
 * AppSocketMessage whose body is the fixed request text and whose header records the body's
 * encoded byte length. isRequest and isResponse recognise heartbeat traffic by comparing a
 * message's send or response body with the two fixed strings. getResponse returns the bare
 * response text.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.logger.Logger;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * 心跳包
 */

public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {
    private String tag = "KeepAliveMessageFactoryImpl";
    /**
     * The request ends in a NUL character and isRequest compares it exactly, while the response is
     * compared after trim(), which also strips control characters such as a trailing NUL.
     */
    private static final String RequestStr = "mobile_rm\0";
    private static final String ResponseStr = "mobile_ok";
    /***
     * 返回心跳请求
     */
    @Override
    public Object getRequest(IoSession ioSession) {
        return getKeepAliveData();
    }

    /**
     * 心跳包的内容
     */
    private AppSocketMessage getKeepAliveData() {
        SocketBody body=new SocketBody(RequestStr);
        byte[] bodyByte=body.getBodyByte();
        // The length passed to the header is the GBK byte count from SocketBody, not the character
        // count.
        AppSocketHead head=new AppSocketHead(bodyByte.length,(short)0x0c,(short)0x07d4);
        byte[] headerByte=head.getHeaderByte();

        byte[] bs = new byte[headerByte.length + bodyByte.length];
        for (int i = 0; i < headerByte.length; i++) {
            bs[i] = headerByte[i];
        }
        for (int i = 0; i < bodyByte.length; i++) {
            bs[i + headerByte.length] = bodyByte[i];
        }
        AppSocketMessage message=new AppSocketMessage(head,body.Body);
        return message;
    }

    @Override
    public boolean isRequest(IoSession ioSession, Object o) {
        AppSocketMessage message= (AppSocketMessage) o;
        // Only outgoing heartbeats match here, because the check reads SendBody, which must equal
        // the request text including its NUL.
        if (message!=null && message.SendBody !=null && message.SendBody.equals(RequestStr)){
            Logger.e(tag, "isRequest : 是心跳包请求");
            return true;
        }
        return false;
    }

    @Override
    public boolean isResponse(IoSession ioSession, Object o) {
        AppSocketMessage body= (AppSocketMessage) o;
        if (body!=null && body.ResponseBody!=null && body.ResponseBody.trim().equals(ResponseStr)){
            Logger.e(tag, "isResponse : 是心跳包返回");
            //返回True则收到心跳响应，验证通过，不做任何处理
            return true;
        }
        return false;
    }

    /**
     * 返回心跳响应
     */
    @Override
    public Object getResponse(IoSession ioSession, Object o) {
        return ResponseStr;
    }
}
