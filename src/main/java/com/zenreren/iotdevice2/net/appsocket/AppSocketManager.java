/*
 * Keeps one process-wide manager that finds the app socket server, starts an AppSocketThread
 * against it and passes every decoded message to the registered IAppSocketDataCallBack objects.
 * StartAppSocket asks the server for an address through FetchSocketIp. A good reply, a bad reply
 * or a failed request all lead to StartSocket, which wires three listeners into a new thread and
 * starts it. Whenever the thread reports an opened session, an enter-app message is sent. The
 * first open is reported to SocketFirstOpenListener, and later opens re-send room messages.
 * CloseAppSocket detaches and closes the thread and resets all flags, so StartAppSocket can begin
 * again from scratch.
 */
package com.zenreren.iotdevice2.net.appsocket;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.UserInfo;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.SocketIpFetchTask;
import com.zenreren.iotdevice2.presenter.ClassRoomPresenter;
import com.zenreren.iotdevice2.utils.FormatUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppSocketManager {

    //需要整个程序周期保持对象存在的设计模式为单气模式
    private static final AppSocketManager singleton = new AppSocketManager();
    private              String           tag       = "AppSocketManager";
    private              int              ConnectNum     = 0;     //每次连接的次数
    private              Boolean          HasClosed    = false; //是否取消socket
    private              Boolean          isFirstOpen = true;  //socket是否还未第一次打开
    /**
     * Static, so it is shared by every instance. Copy-on-write means each dispatch loop walks a
     * snapshot, so a callback may add or remove callbacks while being notified.
     */
    private static final List<IAppSocketDataCallBack> dataCallBacks = new CopyOnWriteArrayList<>();
    private              AppSocketThread  appSocketThread = null;
    private              ICallBack        SocketFirstOpenListener = null;
    private              Boolean          isFetchingIp  = false; //是否正在取socket ip 地址

    public AppSocketManager() {

    }


    /* **********************************************************************************

                                    接收socket返回的数据

     *********************************************************************************** */
    private AppSocketIoHandler.MessageReceivedListener  listener    = new AppSocketIoHandler.MessageReceivedListener() {
        @Override
        public void onSuccess(AppSocketMessage mess) {
            // A message without a decoded ResponseHeader is dropped and nobody is notified;
            // otherwise each callback gets the main type, subtype and raw body.
            if (null != mess.ResponseHeader) {
                short MainType = mess.ResponseHeader.MainType;
                short SubType  = mess.ResponseHeader.SubType;
                for (IAppSocketDataCallBack dataCallBack : dataCallBacks) {
                    dataCallBack.onSuccess(MainType, SubType, mess.ResponseBody);
                }
            }
        }

        @Override
        public void onFail(String mess) {
            for (IAppSocketDataCallBack dataCallBack : dataCallBacks) {
                dataCallBack.onFail(mess);
            }
        }

        @Override
        public void onException(Throwable e) {

            for (IAppSocketDataCallBack dataCallBack : dataCallBacks) {
                dataCallBack.onSocketException(e);
            }

        }
    };


    public static AppSocketManager getInstance() {
        return singleton;
    }

    public void AddDataCallBack(IAppSocketDataCallBack dataCallBack) {
        Logger.e(tag, "AddDataCallBack");
        // The contains check keeps one entry per callback, so registering the same object twice
        // still notifies it once.
        if (!dataCallBacks.contains(dataCallBack))
            AppSocketManager.dataCallBacks.add(dataCallBack);
    }

    public void removeDataCallBack(IAppSocketDataCallBack dataCallBack) {
        Logger.e(tag, "removeDataCallBack");
        if (dataCallBacks.contains(dataCallBack))
            AppSocketManager.dataCallBacks.remove(dataCallBack);
    }


    public void setSocketFirstOpenListener(ICallBack socketFirstOpenListener) {
        SocketFirstOpenListener = socketFirstOpenListener;
    }

    public void ClearDataCallBacks() {
        dataCallBacks.clear();
    }

    /**
     * Reports 0 while no thread exists, for example before the first start or after
     * CloseAppSocket.
     */
    public int getReConnectNum() {
        return null == appSocketThread ? 0 : appSocketThread.getReConnectNum();
    }

    public void StartAppSocket() {

        // Does nothing while a thread exists or an address fetch is pending. CloseAppSocket clears
        // both, which lets a later call start over.
        if (null == appSocketThread && !isFetchingIp) {
            log("开始获取socket ip 地址");
            FetchSocketIp();
        }
    }


    public void Write(AppSocketMessage mess) {

        // With no thread the message is dropped silently.
        if (null != appSocketThread)
            appSocketThread.Write(mess);

    }


    public class SocketIp {
        public String IP;
        public int Port;
    }

    private void FetchSocketIp() {

        NetDataProducer.Create("FetchSocketIp")
                .setRequestTask(new SocketIpFetchTask())
                .setDataParser(new ObjectDataParser<SocketIp>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<SocketIp>() {
                        };
                    }
                })
                .setDataProduceListener(new DataProduceListener<SocketIp>() {
                    @Override
                    public void onSuccess(ParsedData<SocketIp> result) {
                        if (!result.HasError()) {
                            if (result.hasData()) {

                                log("返回socket ip成功 ip:" + result.getData().get(0).IP + ", port=" + result.getData().get(0).Port);

                                // Only the first returned entry is used. An empty result or an IP
                                // that FormatUtil.isRightIp rejects is sent to onFail, which still
                                // starts a socket.
                                if (FormatUtil.isRightIp(result.getData().get(0).IP)) {
                                    StartSocket(result.getData().get(0).IP, result.getData().get(0).Port);
                                } else {
                                    onFail("返回socket ip格式不对：" + result.getData().get(0).IP);
                                }
                            } else {
                                onFail("返回socket ip为空");
                            }
                        } else {
                            onFail(result.getErrorMsg());
                        }

                    }


                    @Override
                    public void onFail(String msg) {
                        log("返回socket ip失败 " + msg);
                        log("uer base ip:" + AppContext.getInstance().getBaseIP());
                        Logger.e(tag, "uer base ip:" + AppContext.getInstance().getBaseIP());
                        // The fallback uses the base IP from AppContext with the fixed port 12345.
                        StartSocket(AppContext.getInstance().getBaseIP(), 12345);
                    }
                })
                .ProduceData();

        // Marks a fetch as pending so StartAppSocket will not issue another one; StartSocket
        // clears the flag once a thread has been started.
        isFetchingIp = true;

    }


    private void StartSocket(final String ipAddress, int port) {
        // A non-positive port, such as 0 from the server reply, is replaced by 12345.
        if (0 >= port) {
            port = 12345;
        }
        // Each call builds a fresh thread and overwrites the reference; Write and getReConnectNum
        // then use this new thread.
        appSocketThread = new AppSocketThread(ipAddress, port);
        appSocketThread.setDataCallBack(listener);
        appSocketThread.setSessionOpenedListener(new ICallBack() {
            @Override
            public void onBack(Object... objects) {
                // The thread fires this each time its session goes from not opened to opened,
                // which covers the first connect and every reconnect. After that, retries wait
                // 3000 ms instead of the thread's default.
                senEnterAppMsg();
                Logger.e(tag, "开始发送进入app消息");
                appSocketThread.setReconnectSleepTime(3000);
                // isFirstOpen stays true until the first open, so only that open reports true.
                // Later opens re-enter the room, but only if the device has a network.
                if (isFirstOpen) {
                    //socket第一次能打开，socket正常
                    if (null != SocketFirstOpenListener) {
                        SocketFirstOpenListener.onBack(true);
                    }
                    isFirstOpen = false;
                } else if (NetworkStateUtil.HasNet(AppApplication.getInstance())) {
                    Logger.e(tag, "检查是否有进入过教室");
                    //socket已经成功地第一次起来过，当网络断开，重连后socket打开，则当前打开的是重连后的第一次连接上的socket，
                    //如果重连前进入过教室需要重新进入教室
                    CheckIfHasEnteredRoom();
                }
            }
        });
        appSocketThread.setConnectListener(new ICallBack() {
            @Override
            public void onBack(Object... objects) {
                // The thread calls this listener before each connect try and once more after a
                // failed try, and every call counts. Tracing failed tries: try one gives counts 1
                // and 2, try two gives 3 and 4, and the call before try three reaches 5. From then
                // on each call reports false, until a session opens.
                ConnectNum++;
                if (isFirstOpen) {
                    if (ConnectNum >= 5) {
                        //初连5次都没有打开socket
                        if (null != SocketFirstOpenListener) {
                            SocketFirstOpenListener.onBack(false);
                        }
                    }
                }
            }
        });
        appSocketThread.start();
        // Cleared only after the thread has been started, so StartAppSocket cannot start a second
        // fetch in between.
        isFetchingIp = false;
    }

    //检查是否有进入过课堂
    private void CheckIfHasEnteredRoom() {

        UserInfo currentUserInfo = AppContext.getInstance().getPersistentDataCenter().getUserInfo();
        // Runs only for a logged-in user with a non-empty UserID. It acts only when exactly one
        // room is recorded; zero or several rooms send nothing.
        if (null != currentUserInfo && currentUserInfo.getInfo() != null && !TextUtils.isEmpty(currentUserInfo.getInfo().UserID)) {

            if (ClassRoomPresenter.EnteredRooms.size() == 1) {
                //发送已经手动退出某个教室
                final String roomId = ClassRoomPresenter.EnteredRooms.get(0);
                ClassRoomPresenter.SendExistRoomMessage(AppContext.getInstance().getSocketMsgUserId(), roomId);
                //发送进入了某个教室
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.e(tag, "每次重连打开socket连接，进入了教室，开始发送进入了教室消息");
                        ClassRoomPresenter.SendEnterRoomMessage(roomId);
                        timer.cancel();
                    }
                }, 200); //延时200ms

            }
        }

    }

    //发送进入app消息
    private void senEnterAppMsg() {
        // Main type 14 and subtype 4001, with the socket user id as text. It goes through Write,
        // so it would be dropped if no thread existed.
        AppSocketMessage msg = AppSocketMessage.getSendMessage((short) 14, (short) 4001, "" + AppContext.getInstance().getSocketMsgUserId());
        log("发送进入app消息:" + msg.toString());
        AppSocketManager.getInstance().Write(msg);
    }

    private void log(String msg) {

        // Every message goes both to the regular log and to ExceptionLogger.
        Logger.e(tag, msg);
        ExceptionLogger.log(tag, msg);
    }

    public Boolean HasBeenOpened() {
        // True from the first opened session until CloseAppSocket resets isFirstOpen.
        return !isFirstOpen;
    }

    public void CloseAppSocket() {
        if (null != appSocketThread) {
            // The listeners are detached before Close. Events raised while the session shuts down
            // then reach null listeners in the thread and are not passed back into this manager.
            appSocketThread.setConnectListener(null);
            appSocketThread.setDataCallBack(null);
            appSocketThread.setSessionOpenedListener(null);
            appSocketThread.Close();
            appSocketThread = null;
        }

        SocketFirstOpenListener = null;
        HasClosed    = true;
        // Resetting these flags makes the next StartAppSocket behave like a first start: the first
        // open is reported again and ConnectNum counts from 0.
        isFirstOpen  = true;
        isFetchingIp = false;
        ConnectNum   = 0;
        // The callback list is static, so this removes every registered callback; callers must
        // register again after a restart.
        ClearDataCallBacks();
    }
}
