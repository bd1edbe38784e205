/*
 * Presenter for a classroom screen that keeps the room identity and control state set by its view
 * and fetches room info through NetDataProducer, reporting to the attached view. It also caches
 * camera credentials per user in CameraMsgDB and sends mouse/keyboard and USB enable/disable
 * commands. A command goes out as a request task first and is echoed on the app socket only after
 * success. It also writes enter/exit room messages on the app socket and tracks entered rooms in a
 * static list shared by every instance. Call setRoomId before fetching or sending commands,
 * because each request and message reads getRoomId() at send time.
 */
package com.zenreren.iotdevice2.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.CameraMsgDB;
import com.zenreren.iotdevice2.beans.CameraBean;
import com.zenreren.iotdevice2.beans.CameraSaveBean;
import com.zenreren.iotdevice2.beans.RoomInfoBean;
import com.zenreren.iotdevice2.beans.socket.RoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.CameraUseRecordTask;
import com.zenreren.iotdevice2.net.requesttasks.RoomEnvironmentControlTask;
import com.zenreren.iotdevice2.net.requesttasks.RoomInfoFetchTask;

import org.xmlpull.v1.XmlSerializer;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomPresenter extends PresenterBase<IViewClassRoom> {

    /**
     * Static, so shared by every presenter instance. EnterRoom adds an id only if it is absent,
     * and the instance SendExistRoomMessage removes it.
     */
    public static final List<String> EnteredRooms = new ArrayList<>();
    private Context context;
    private String tag = ClassRoomPresenter.class.getSimpleName();

    //控制
    private Boolean CanControlMouse, CanControlUse;
    private String ClusterIp;
    private Boolean ControlUseSocket = AppConstant.UseSocket;
    /**
     * RoomName, RoomId and Psw start as empty strings, and the int fields start at -1 until their
     * setters run. Requests built before setRoomId therefore carry an empty room id.
     */
    private String RoomName = "", RoomId = "", Psw = "";
    private int RoomType = -1, FunctionType = -1, RoomStatus = -1, TerminalType = -1;
    /**
     * Each busy flag is set when its command is sent and cleared by the command's callback. While
     * a flag is true, a repeat press only notifies the view. The callbacks run only inside
     * isViewAttached() checks, so if the view is gone when the response arrives, the flag stays
     * true.
     */
    private Boolean MouseOpening = false;
    private Boolean MouseClosing = false;
    private Boolean UsbOpening = false;
    private Boolean UsbClosing = false;

    private String UserId;

    /**
     * Both control permissions default to true. UserId is read once here, so camera records are
     * saved and looked up under the user who was current when the presenter was built.
     */
    public ClassRoomPresenter(Context context) {
        this.context = context;
        CanControlUse = CanControlMouse = true;

        UserId = AppContext.getInstance().getUserId();
    }


    public void setCanControlMouse(Boolean canControlMouse) {
        CanControlMouse = canControlMouse;
    }

    /**
     * The USB permission is stored in the field named CanControlUse, which CanControlUse()
     * returns.
     */
    public void setCanControlUsb(Boolean canControlUsb) {
        CanControlUse = canControlUsb;
    }

    /**
     * These permission flags are only stored and returned. MouseOn, MouseOff, UsbOn and UsbOff do
     * not read them.
     */
    public Boolean CanControlMouse() {
        return CanControlMouse;
    }

    public Boolean CanControlUse() {
        return CanControlUse;
    }

    public void setRoomName(String roomName) {
        this.RoomName = roomName;
    }

    public String getRoomName() {
        return this.RoomName;
    }

    public int getRoomStatus() {
        return RoomStatus;
    }

    public int getTerminalType() {
        return TerminalType;
    }

    public void setTerminalType(int terminalType) {
        this.TerminalType = terminalType;
    }

    public void setRoomStatus(int roomStatus) {
        this.RoomStatus = roomStatus;
    }

    public String getClusterIp() {
        return ClusterIp;
    }

    public void setClusterIp(String clusterIp) {
        this.ClusterIp = clusterIp;
    }

    public String getPsw() {
        return Psw;
    }

    public void setPsw(String psw) {
        Psw = psw;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        this.RoomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.RoomType = roomType;
    }

    public int getRoomType() {
        return this.RoomType;
    }

    public int getFunctionType() {
        return this.FunctionType;
    }

    public void setFunctionType(int functionType) {
        this.FunctionType = functionType;
    }


    //请求页面数据
    public void RefreshPageData() {
        // Refresh and initial load use the same fetch. The flag only picks which view failure
        // callback receives the error; success always goes to onPageDataSuccess.
        GetDataFromNet(true);
    }

    public void LoadPageData() {
        GetDataFromNet(false);
    }

    /**
     * Builds a producer tagged "getRoomInfo" and parses the response into RoomInfoBean through the
     * TypeToken. The request uses the current room id. Every result is dropped when no view is
     * attached.
     */
    private void GetDataFromNet(final Boolean isRefresh) {
        NetDataProducer<RoomInfoBean> producer = new NetDataProducer<RoomInfoBean>("getRoomInfo");
        producer.setDataParser(new ObjectDataParser<RoomInfoBean>() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<RoomInfoBean>() {
                };
            }
        })
                .setRequestTask(new RoomInfoFetchTask(getRoomId()))
                .setDataProduceListener(new DataProduceListener<RoomInfoBean>() {
                    @Override
                    public void onSuccess(ParsedData<RoomInfoBean> data) {
                        if (isViewAttached()) {
                            // An error is routed into this listener's own onFail, so the isRefresh
                            // choice applies to it as well. Appending "" turns a null message into
                            // the text "null".
                            if (data.HasError())
                                onFail(data.getErrorMsg() + "");
                            else if (data.hasData()) {
                                // Only the first parsed element is passed to the view. An empty
                                // result is treated as a failure with a generic retry message.
                                getView().onPageDataSuccess(data.getData().get(0));
                            } else {
                                onFail("出错了，点击重试");
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        if (isViewAttached()) {
                            if (!isRefresh)
                                getView().onPageDataFail(errorMsg);
                            else
                                getView().onPageRefreshFail(errorMsg);
                        }

                    }
                })
                .ProduceData();
    }


    /**
     * Opens the database, calls CreateTable and closes it again on every call. Returns null when
     * nothing is saved for this UserId and device id.
     */
    public CameraBean getCamera(String deviceId) {

        CameraMsgDB db = new CameraMsgDB(context);
        db.CreateTable();
        CameraSaveBean saveBean = db.getCamera(UserId, deviceId);
        db.close();

        if (saveBean != null) {
            return saveBean.cameraBean;
        }
        return null;
    }

    /**
     * Compares the cached credentials with the given ones. A side matches if it is non-null and
     * equal, or if it is null on both sides while the other side matches. For example, cached
     * account "a" with a null password and a call of ("a", null) gives AccountEqual true and
     * pwdEqual false, so the third branch returns true. Cached null/null against null/null returns
     * false, because neither equal flag is true. The "is null" log line is also written when the
     * camera exists but the credentials differ.
     */
    public Boolean IsCameraExisted(String deviceId, String account, String psw) {
        CameraBean cameraBean = getCamera(deviceId);
        if (cameraBean != null) {
            Logger.e("cameraBean", cameraBean.toString());
            Logger.e("cameraBean", "Account:" + account);
            Boolean AccountEqual = cameraBean.AccessAccount != null && cameraBean.AccessAccount.equals(account);
            Boolean pwdEqual = cameraBean.AccessPwd != null && cameraBean.AccessPwd.equals(psw);

            if (AccountEqual && pwdEqual)
                return true;
            // 账号或密码两边都为null时也视为一致
            else if (pwdEqual && cameraBean.AccessAccount == null && account == null)
                return true;
            else if (AccountEqual && cameraBean.AccessPwd == null && psw == null)
                return true;
        }
        Logger.e("cameraBean", "cameraBean is null");
        return false;
    }

    /**
     * Deletes any record for this user and EquipmentID before inserting, so a save replaces the
     * earlier entry instead of adding another. A null bean is ignored.
     */
    public void SaveCamera(CameraBean cameraBean) {
        if (cameraBean != null) {
            CameraMsgDB db = new CameraMsgDB(context);
            db.CreateTable();
            CameraSaveBean saveBean = new CameraSaveBean();
            saveBean.DeviceId = cameraBean.EquipmentID;
            saveBean.cameraBean = cameraBean;
            saveBean.SaveAccount = cameraBean.AccessAccount;
            saveBean.SavePwd = cameraBean.AccessPwd;

            db.deleteCameraByDeviceId(UserId, "" + cameraBean.EquipmentID);
            db.insertCamera(UserId, cameraBean.EquipmentID, saveBean);
            db.close();
        }
    }

    public Boolean isMouseOpening() {
        return MouseOpening;
    }

    public Boolean isMouseClosing() {
        return MouseClosing;
    }

    public Boolean isUsbOpening() {
        return UsbOpening;
    }

    public Boolean isUsbClosing() {
        return UsbClosing;
    }

    /**
     * Kind 16 enables mouse and keyboard. The callback clears MouseOpening on both success and
     * failure. getView() is called here without an isViewAttached check.
     */
    public void MouseOn() {
        if (MouseOpening) {
            getView().onMouseOpening();
        } else {
            MouseOpening = true;

            // 16: 启动鼠标键盘
            SendEnvironmentControlCommand(16, new ICallBack() {
                @Override
                public void onBack(Object... data) {
                    MouseOpening = false;
                }
            });
        }
    }

    /**
     * Same pattern as MouseOn, using kind 15 and the MouseClosing flag.
     */
    public void MouseOff() {
        if (MouseClosing) {
            getView().onMouseClosing();
        } else {
            MouseClosing = true;
            // 15: 禁止鼠标键盘
            SendEnvironmentControlCommand(15, new ICallBack() {
                @Override
                public void onBack(Object... data) {
                    MouseClosing = false;
                }
            });
        }
    }

    /**
     * Same pattern, using kind 14 and the UsbOpening flag.
     */
    public void UsbOn() {
        if (UsbOpening) {
            getView().onUsbOpening();
        } else {
            UsbOpening = true;

            // 14: 启动USB
            SendEnvironmentControlCommand(14, new ICallBack() {
                @Override
                public void onBack(Object... data) {
                    UsbOpening = false;
                }
            });
        }
    }

    /**
     * Same pattern, using kind 13 and the UsbClosing flag.
     */
    public void UsbOff() {
        if (UsbClosing) {
            getView().onUsbClosing();
        } else {
            UsbClosing = true;
            // 13: 禁止USB
            SendEnvironmentControlCommand(13, new ICallBack() {
                @Override
                public void onBack(Object... data) {
                    UsbClosing = false;
                }
            });
        }
    }


    /**
     * Every command goes through the request task path. The socket message is sent only from that
     * path's success branch.
     */
    private void SendEnvironmentControlCommand(int kind, ICallBack callBack) {
        SendEnvironmentUseWebApi(kind, callBack);
    }

    /**
     * Socket message type 17, code 7006, with body "roomId|kind". For example, room "R1" with kind
     * 14 sends "R1|14".
     */
    private void SendEnvironmentUseSocket(int kind, final ICallBack callBack) {
        AppSocketMessage msg = AppSocketMessage.getSendMessage((short) 17, (short) 7006, getRoomId() + "|" + kind);
        AppSocketManager.getInstance().Write(msg);
    }

    /**
     * Success requires no error, at least one element, and a first element whose Value is Boolean
     * true. A null or false Value falls through to onFail("失败了").
     */
    private void SendEnvironmentUseWebApi(final int kind, final ICallBack callBack) {
        NetDataProducer<RoomEnvironmentControlTask.OutPutBean> producer = new NetDataProducer<>("getRoomInfo");
        producer.setDataParser(new ObjectDataParser<RoomEnvironmentControlTask.OutPutBean>() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<RoomEnvironmentControlTask.OutPutBean>() {
                };
            }
        })
                .setRequestTask(new RoomEnvironmentControlTask(getRoomId(), kind))
                .setDataProduceListener(new DataProduceListener<RoomEnvironmentControlTask.OutPutBean>() {
                    @Override
                    public void onSuccess(ParsedData<RoomEnvironmentControlTask.OutPutBean> data) {
                        if (isViewAttached()) {
                            if (data.HasError())
                                onFail(data.getErrorMsg() + "");
                            else if (data.hasData() && (data.getData().get(0).Value != null && data.getData().get(0).Value)) {
                                //发送控制成功
                                onControlSuccess(kind);
                                // Clears the busy flag before the socket echo is written. The view
                                // has already been told of success.
                                callBack.onBack(true);
                                // The socket copy is sent only after the request succeeded,
                                // carrying the same kind.
                                SendEnvironmentUseSocket(kind, callBack);
                            } else {
                                onFail("失败了");
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        if (isViewAttached()) {
                            // Maps kind to a view failure message. Any kind other than 13 to 16
                            // gets no view message, but the callback still runs.
                            switch (kind) {
                                case 16:
                                    getView().onMouseOpenFail("启动鼠标键盘失败");
                                    break;
                                case 15:
                                    getView().onMouseCloseFail("禁止鼠标键盘失败");
                                    break;
                                case 14:
                                    getView().onUsbOpenFail("启动USB失败");
                                    break;
                                case 13:
                                    getView().onUsbCloseFail("禁止USB失败");
                                    break;
                            }
                            callBack.onBack(false);
                        }

                    }
                }).ProduceData();
    }

    /**
     * Called only from inside the isViewAttached branch of SendEnvironmentUseWebApi. A kind
     * outside 13 to 16 does nothing.
     */
    private void onControlSuccess(int kind) {
        switch (kind) {
            case 16:
                getView().onMouseOpenSuccess();
                break;
            case 15:
                getView().onMouseCloseSuccess();
                break;
            case 14:
                getView().onUsbOpenSuccess();
                break;
            case 13:
                getView().onUsbCloseSuccess();
                break;
        }

    }

    /**
     * Builds a RoomOperateMsgBean with message type 0, the room id and the socket user id. It maps
     * the fields MsgType, RoomId and StrMsg to the item names msgType, roomId and strMsg, wraps
     * them in a "root" element, and encodes the XML. The result is sent as type 14, code 4052.
     * This method does not touch EnteredRooms; EnterRoom does that separately.
     */
    public void SenEnterRoomMessage() {
        String[] fileds = {"MsgType", "RoomId", "StrMsg"};
        RoomOperateMsgBean msgBean = new RoomOperateMsgBean(0, "" + getRoomId(), AppContext.getInstance().getSocketMsgUserId());
        List<SocketXmlItem> items = SocketXmlItem.ObjectToItemsOnlyOneAttr(msgBean, fileds, "msgType", "roomId", "strMsg");

        String xmlSerializer = AppSocketXmlUtil.pullXMLCreate(items, "root");
        String xml = AppSocketXmlUtil.Encode(xmlSerializer);
        Logger.e(tag, "发送进入教室消息：" + xml);

        AppSocketMessage msg = AppSocketMessage.getSendMessage(
                (short) 14,
                (short) 4052,
                xml);
        AppSocketManager.getInstance().Write(msg);
    }

    /**
     * Sends the exit message for the socket user, then drops the room from EnteredRooms. A single
     * remove is enough because EnterRoom never adds a duplicate.
     */
    public void SendExistRoomMessage() {
        SendExistRoomMessage(AppContext.getInstance().getSocketMsgUserId(), getRoomId());
        if (EnteredRooms.contains(RoomId)) {
            EnteredRooms.remove(RoomId);
        }
    }

    /**
     * Exit message type 14, code 4054, whose body is just the user id rather than XML. It is
     * static so it can be sent without a presenter instance.
     */
    public static void SendExistRoomMessage(String UserId, String RoomId) {
        Logger.e("SenExistRoomMessage", "发送退出教室消息：" + UserId);

        AppSocketMessage msg = AppSocketMessage.getSendMessage(
                (short) 14,
                (short) 4054,
                UserId);
        AppSocketManager.getInstance().Write(msg);
    }

    /**
     * Static copy of SenEnterRoomMessage that takes the room id as a parameter instead of reading
     * it from an instance.
     */
    public static void SendEnterRoomMessage(String RoomId) {
        String[] fileds = {"MsgType", "RoomId", "StrMsg"};
        RoomOperateMsgBean msgBean = new RoomOperateMsgBean(0, "" + RoomId, AppContext.getInstance().getSocketMsgUserId());
        List<SocketXmlItem> items = SocketXmlItem.ObjectToItemsOnlyOneAttr(msgBean, fileds, "msgType", "roomId", "strMsg");

        String xmlSerializer = AppSocketXmlUtil.pullXMLCreate(items, "root");
        String xml = AppSocketXmlUtil.Encode(xmlSerializer);
        Logger.e("SendEnterRoomMessage", "发送进入教室消息：" + xml);

        AppSocketMessage msg = AppSocketMessage.getSendMessage(
                (short) 14,
                (short) 4052,
                xml);
        AppSocketManager.getInstance().Write(msg);

    }

    //添加摄像头使用记录
    public void addCameraUseRecord(String deviceId) {
        // Records that a camera was used. The result is only logged and nothing reaches the view.
        // Logging happens only while a view is attached.
        NetDataProducer.Create()
                .setDataParser(new ObjectDataParser<CameraUseRecordTask.OutPutBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<CameraUseRecordTask.OutPutBean>() {
                        };
                    }
                })
                .setRequestTask(new CameraUseRecordTask(deviceId))
                .setDataProduceListener(new DataProduceListener<CameraUseRecordTask.OutPutBean>() {
                    @Override
                    public void onSuccess(ParsedData<CameraUseRecordTask.OutPutBean> data) {
                        if (isViewAttached()) {
                            if (data.HasError())
                                onFail(data.getErrorMsg());
                            else if (data.hasData()) {
                                CameraUseRecordTask.OutPutBean dataBean = data.getData().get(0);
                                Logger.e(tag, "添加摄像头使用记录成功：" + dataBean.toString());
                            } else {
                                // This branch is reached only when hasData() is false, so the
                                // message always reads "false is false".
                                Logger.e(tag, "添加摄像头使用记录失败：" + data.hasData() + " is false");
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        if (isViewAttached()) {
                            Logger.e(tag, "添加摄像头使用记录失败：" + errorMsg);
                        }
                    }
                })
                .ProduceData();
    }

    /**
     * Marks the current room as entered, at most once per id. SendExistRoomMessage removes it
     * again.
     */
    public void EnterRoom() {
        if (!EnteredRooms.contains(getRoomId())) {
            EnteredRooms.add(getRoomId());
        }
    }
}
