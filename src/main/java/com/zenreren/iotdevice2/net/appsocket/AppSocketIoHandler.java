/*
 * Relays MINA session events to a MessageReceivedListener given at construction. Decoded
 * AppSocketMessage objects go to onSuccess, or to onFail when MayHasError is set or the message is
 * null. Caught exceptions are logged and passed to onException. Open and close events are only
 * logged.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class AppSocketIoHandler extends IoHandlerAdapter {
    private String tag = "AppSocketIoHandler";
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        Logger.e(tag, "sessionOpened");
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        Logger.e(tag,"cause:"+cause.toString());
        ExceptionLogger.log(tag,"cause:"+cause.toString());

        // Unlike messageReceived, this call does not check the listener for null first.
        listener.onException(cause);

    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);

        Logger.e(tag, "sessionClosed");
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        // Messages reach this method through the decoder's output, so they are AppSocketMessage
        // instances built by senMessageBack.
        if(message!=null) {

            AppSocketMessage appSocketMessage=(AppSocketMessage)message;

            if(listener!=null){
                if(appSocketMessage!=null){
                    // An error-flagged message is reported through onFail with its ErrorMsg, not
                    // through onSuccess.
                    if(appSocketMessage.MayHasError){
                        listener.onFail(appSocketMessage.ErrorMsg);
                    }else {
                        listener.onSuccess((AppSocketMessage)message);
                    }
                }else {
                    listener.onFail("cast to AppSocketMessage error ,simpleName:"+message.getClass().getSimpleName());
                }


            }
        }else {
            if(listener!=null){
                listener.onFail("message return is null");

            }
        }

    }

    /**
     * May be null; messageReceived then drops the message without notifying anyone.
     */
    private MessageReceivedListener listener;

    public interface MessageReceivedListener {
        void onSuccess(AppSocketMessage message);

        void onFail(String ErrorMsg);

        void onException(Throwable cause);
    }


    public AppSocketIoHandler(MessageReceivedListener listener) {
        this.listener = listener;
    }
}
