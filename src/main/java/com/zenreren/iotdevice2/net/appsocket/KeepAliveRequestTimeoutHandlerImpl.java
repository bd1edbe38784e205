/*
 * Handles a heartbeat request that got no answer within the keep-alive filter's timeout by writing
 * the event to both the console logger and the exception log, and takes no action on the session.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class KeepAliveRequestTimeoutHandlerImpl implements KeepAliveRequestTimeoutHandler {
    @Override
    public void keepAliveRequestTimedOut(KeepAliveFilter keepAliveFilter, IoSession ioSession) throws Exception {
        Logger.e("KeepAliveRequestTimeoutHandlerImpl","keepAliveRequestTimedOut");
        ExceptionLogger.log("KeepAliveRequestTimeoutHandlerImpl","keepAliveRequestTimedOut");
        //服务端无返回数据
    }
}
