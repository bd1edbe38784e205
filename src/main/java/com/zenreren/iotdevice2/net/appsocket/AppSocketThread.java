/*
 * Runs one client connection to the app socket server on Apache MINA and keeps retrying until it
 * connects or is closed. init builds the filter chain: an optional SSL filter first, then the
 * reconnection filter, the codec and a keep-alive heartbeat. run calls Connect. When the session
 * closes, the reconnection filter starts another Connect loop on a new thread, and Write can start
 * one too, with reconnectLoops counting the running loops. Decoded messages pass from the handler
 * to ReceivedListener and then to dataCallBack. connector, session and Closed are static, so every
 * instance shares them.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.Logger;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class AppSocketThread extends Thread {
    /**
     * Passed to the connector, so each connect try waits at most 20 seconds.
     */
    private static final int CONNECT_TIMEOUT = 20 * 1000; // 20秒
    private String  tag              = "AppSocketThread1";
    private String  SERVER_ADDRESS   = "192.168.2.179";
    private int     SERVER_POST      = 12345;
    private int     RECONNECT_NUM    = 0;                 //重连次数
    private Boolean isOpened         = false;             //当前连接已经创建
    private Boolean isReconnecting   = false;
    /**
     * Static and volatile, so a Close on any instance stops every Connect loop at its next check;
     * run sets it back to false.
     */
    private static volatile Boolean Closed  = false;             //当断网再次连接的时候，若置为已close则跳过重连，直接不再重连
    /**
     * Static, so building a new instance replaces the connector and session held for an earlier
     * one.
     */
    private static NioSocketConnector connector;
    private static IoSession          session;
    /**
     * Default wait between tries; AppSocketManager lowers it to 3000 ms after a session opens.
     */
    private long                      ReconnectSleepTime = 5000L;
    /**
     * Counts reconnect loops that are running; Write starts its own loop only when this is 0.
     */
    private final AtomicInteger       reconnectLoops = new AtomicInteger(0);
    private ICallBack                 connectListener;
    private ICallBack                 sessionOpenedListener;
    private AppSocketIoHandler.MessageReceivedListener dataCallBack;
    /**
     * Looks up dataCallBack on each call, so setDataCallBack can replace or clear the target after
     * the handler exists.
     */
    private AppSocketIoHandler.MessageReceivedListener ReceivedListener = new AppSocketIoHandler.MessageReceivedListener() {

        @Override
        public void onSuccess(AppSocketMessage msg) {

            if (null != dataCallBack)
                dataCallBack.onSuccess(msg);

        }

        @Override
        public void onFail(String msg) {
            if (null != dataCallBack)
                dataCallBack.onFail(msg);
        }

        @Override
        public void onException(Throwable e) {
            if (null != dataCallBack)
                dataCallBack.onException(e);

        }
    };
    private IoFilterAdapter                            reconnection = new IoFilterAdapter() {
        @Override
        public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session) throws Exception {

            // Reconnects on its own thread so Connect does not block the MINA I/O thread while
            // it sleeps and retries. RECONNECT_NUM grows only after Connect returns.
            super.sessionClosed(nextFilter, session);

            // Counted before the thread starts, so a Write that comes right after sees a loop
            // already running.
            reconnectLoops.incrementAndGet();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If Closed is already set, Connect returns at once and the thread ends
                        // without trying.
                        Connect(true);
                    } finally {
                        reconnectLoops.decrementAndGet();
                    }
                    RECONNECT_NUM++;
                }
            }).start();

        }
    };

    private AppProtocolCodecFactory mAppProtocolCodecFactory;

    public void setSessionOpenedListener(ICallBack MessageReceivedListener) {
        sessionOpenedListener = MessageReceivedListener;
    }

    public void setConnectListener(ICallBack connectListener) {
        this.connectListener = connectListener;
    }


    public AppSocketThread(String address, int post) {
        SERVER_ADDRESS = address;
        SERVER_POST = post;
        // init builds a new connector and filter chain on every construction.
        init();
    }

    private void init() {
        mAppProtocolCodecFactory = new AppProtocolCodecFactory();
        connector = new NioSocketConnector();
        // 设置连接超时检查时间
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
        //如果需要启用SSL，则先配置过滤器
        if (AppConstant.SOCKET_API_NEW_VERSION) {
            SSLContext sslContext = new SSLUtils().getClientSSLContext();
            if (null != sslContext) {
                SslFilter sslFilter = new SslFilter(sslContext);
                sslFilter.setUseClientMode(true);
                //指定启用的加密套件
                sslFilter.setEnabledCipherSuites(new String[]{"TLS_RSA_WITH_AES_128_CBC_SHA"});
                // Placing the SSL filter ahead of the others means reconnection, codec and
                // heartbeat all see decrypted data. Without an SSL context the chain stays plain.
                connector.getFilterChain().addFirst("sslFilter", sslFilter);
            }
        }
        connector.getFilterChain().addLast("reconnection",reconnection);
        // The codec turns raw bytes into AppSocketMessage objects for the handler.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(mAppProtocolCodecFactory));
        connector.setHandler(new AppSocketIoHandler(ReceivedListener) {
            /*
            * 客户端连接上时，调用此方法
            *
            * */
            @Override
            public void sessionOpened(IoSession iosession) throws Exception {
                super.sessionOpened(iosession);
                // isOpened makes only the first open after a reset fire the listener. Connect and
                // sessionClosed both clear the flag.
                if (!isOpened) {
                    isOpened = true;
                    if (null != sessionOpenedListener) {
                        sessionOpenedListener.onBack(true);
                    }
                }
            }

            @Override
            public void sessionClosed(IoSession iosession) throws Exception {
                super.sessionClosed(iosession);
                isOpened = false;
            }
        });
        // 0x2800 is 10240 bytes for the receive buffer, and 0x10000 is 65536 bytes for the
        // smallest read buffer.
        connector.getSessionConfig().setReceiveBufferSize(0x2800);
        connector.getSessionConfig().setMinReadBufferSize(0x10000);

        // The heartbeat uses KeepAliveMessageFactoryImpl for its messages.
        // KeepAliveRequestTimeoutHandlerImpl decides what happens when no reply comes within the
        // request timeout.
        KeepAliveMessageFactoryImpl m = new KeepAliveMessageFactoryImpl();
        KeepAliveFilter             f = new KeepAliveFilter(m);
        f.setRequestTimeoutHandler(new KeepAliveRequestTimeoutHandlerImpl());
        //空闲事件继续向后传递
        f.setForwardEvent(true);
        //心跳间隔循环时间 每15秒发送一次心跳包（自己定义）
        f.setRequestInterval(15);
        //等待心跳反馈的超时时间
        f.setRequestTimeout(15);
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 30000);
        connector.getSessionConfig().setKeepAlive(true);
        //启动心跳
        connector.getFilterChain().addLast("heartbeat", f);


    }


    public void setDataCallBack(AppSocketIoHandler.MessageReceivedListener dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    public int getReConnectNum() {
        return RECONNECT_NUM;
    }

    @Override
    public void run() {
        super.run();
        // Clears a Close left by an earlier instance, because the flag is static.
        Closed = false;
        log(" " + "客户端 socket 准备启动");
        Connect(false);
    }

    public void setReconnectSleepTime(long reconnectSleepTime) {
        ReconnectSleepTime = reconnectSleepTime;
    }

    private void Connect(final Boolean isReconnection) {
        // Runs until one try gets a session or Closed is set. A success breaks out of the loop. A
        // failure is rethrown as RuntimeIoException, caught at the bottom, waited on and tried
        // again.
        isOpened = false;
        isReconnecting = isReconnection;
        while (!Closed) {
            try {
                if (isReconnecting) {
                    try {
                        sleep(ReconnectSleepTime);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }

                //连接前
                if (null != connectListener) {
                    connectListener.onBack(true);
                }

                // If Close runs during the sleep or the listener call, the connect is skipped. The
                // loop still logs success and breaks.
                if (!Closed) {
                    Logger.e("开始连接socket", "SERVER_ADDRESS:" + SERVER_ADDRESS + "/SERVER_POST:" + SERVER_POST);
                    try {
                        ConnectFuture future = connector.connect(new InetSocketAddress(SERVER_ADDRESS, SERVER_POST));
                        future.awaitUninterruptibly();
                        // The static session is overwritten, so Write always uses the most recent
                        // connection.
                        session = future.getSession();
                    } catch (Exception e) {
                        // Any failure here, including the RuntimeIoException that getSession
                        // throws after a failed connect, reports false unless Closed is set, then
                        // goes to the retry below.
                        if (null != connectListener) {
                            if (!Closed) {
                                connectListener.onBack(false);
                            }
                        }

                        log(" " + "客户端 socket 经启动 Exception：" + e.toString());
                        isReconnecting = false;
                        throw new RuntimeIoException(e);
                    }
                }

                //连接后
                if (!isReconnection) {
                    log(" " + "客户端 socket 已经启动");
                } else {
                    log("断线重连已经启动成功");
                }
                // Clearing the flag after a success lets Write send through the new session.
                isReconnecting = false;

                break;
            } catch (RuntimeIoException e) {
                e.printStackTrace();
                try {
                    // A failed try waits ReconnectSleepTime here before the next one.
                    log("连接超时，5秒后进行重连" + e.toString());
                    log("Socket address ,Port:" + SERVER_ADDRESS + "/" + SERVER_POST);
                    isOpened = false;
                    sleep(ReconnectSleepTime);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void log(String mess) {
        Logger.e(tag, mess);
    }

    public void Close() {
        // Setting Closed first stops the loops before the connector goes away. dispose(true) waits
        // for MINA to finish shutting down.
        Closed = true;
        if (null != connector) {
            Logger.e(tag, "socket connector.dispose(true)");
            connector.dispose(true);
            connector = null;
        }

        if (null != mAppProtocolCodecFactory) {
            mAppProtocolCodecFactory.Close();
            mAppProtocolCodecFactory = null;
        }
    }

    public void Write(final AppSocketMessage msg) {
        if (session != null) {
            // Sends only when the session is connected, no reconnect is marked and Closed is
            // false. Otherwise the work moves to a new thread, so the caller never waits for a
            // reconnect.
            if (session.isConnected() && !isReconnecting && !Closed) {
                log("发送socket数据：" + msg.toString());
                session.write(msg);
            } else {

                Thread sessionCloseThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A session that is already closing is closed at once.
                        if (session.isClosing()) {
                            session.closeNow();
                        }
                        // Only when a reconnect is marked does the caller hear about the failure,
                        // through onFail with the message subtype; msg.SendHeader is read here. If
                        // no reconnect is marked, the message is dropped without any callback.
                        if (isReconnecting && !Closed) {
                            if (null != dataCallBack) {
                                dataCallBack.onFail("已经断开连接，正在尝试重连  code:" + msg.SendHeader.SubType);
                                log("已经断开连接,不能发送数据");
                            }
                            // The compareAndSet from 0 to 1 starts a loop here only when none is
                            // counted, and the finally block gives the count back once Connect
                            // returns.
                            if (reconnectLoops.compareAndSet(0, 1)) {
                                try {
                                    Connect(true);
                                } finally {
                                    reconnectLoops.decrementAndGet();
                                }
                            }
                        }
                    }
                });
                sessionCloseThread.start();

            }
        }
    }

}
