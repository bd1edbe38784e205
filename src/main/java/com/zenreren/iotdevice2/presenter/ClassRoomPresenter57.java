/*
 * Presenter for one classroom screen: the caller sets the room's identity and settings, and the
 * presenter fetches room info and device status over the network through NetDataProducer and
 * reports each result to the attached IViewClassRoom57. Mouse/keyboard and USB switches are sent
 * as a web API request keyed by room ID and a control code. When that succeeds, a socket message
 * with the same room and code is written as well. Four in-flight flags stop a second request of
 * the same kind until its callback clears them. Camera credentials are saved per user in a local
 * CameraMsgDB57 table, and a static list records which rooms have been entered.
 */
package com.zenreren.iotdevice2.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.CameraMsgDB57;
import com.zenreren.iotdevice2.beans.RoomInfoBean;
import com.zenreren.iotdevice2.beans.v57.CameraSaveBean57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.beans.v57.RoomDevices57;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.ApiInData;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.requesttasks.CameraUseRecordTask;
import com.zenreren.iotdevice2.net.requesttasks.DeviceStatusFetchTask57;
import com.zenreren.iotdevice2.net.requesttasks.RoomEnvironmentControlTask;
import com.zenreren.iotdevice2.net.requesttasks.RoomInfoFetchTask57;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomPresenter57 extends PresenterBase<IViewClassRoom57> {
    private String tag = "ClassRoomPresenter57";
    private String RoomName = "";
    private String RoomId = "";
    private Context context;
    /**
     * These ints stay -1 until their setters are called; nothing in this class changes them
     * otherwise.
     */
    private int RoomType = -1;
    private int FunctionType = -1;
    private int RoomStatus = -1;
    private int TerminalType = -1;
    private String ClusterIp;
    private String Psw = "";
    private String UserId;
    /**
     * Both default to true and are only changed through setCanControlMouse and setCanControlUsb.
     */
    private Boolean CanControlMouse = true;
    private Boolean CanControlUse = true;
    //成功进入过的教室
    public static final List<String> EnteredRooms=new ArrayList<>();
    /**
     * Each in-flight flag is set true when its command is sent and reset by the ICallBack handed
     * to SendEnvironmentControlCommand. While a flag is true, a repeat call only notifies the
     * view.
     */
    private Boolean MouseOpening = false;
    private Boolean MouseClosing = false;
    private Boolean UsbOpening = false;
    private Boolean UsbClosing = false;

    public void setCanControlMouse(Boolean canControl) {
        this.CanControlMouse = canControl;
    }

    public void setCanControlUsb(Boolean canControl) {
        this.CanControlUse = canControl;
    }

    public Boolean CanControlMouse() {
        return this.CanControlMouse;
    }

    public Boolean CanControlUse() {
        return this.CanControlUse;
    }

    public ClassRoomPresenter57(Context context) {
        this.context = context;
        // The user ID is read once, so camera lookups and saves keep using the user who was
        // current when the presenter was built.
        UserId = AppContext.getInstance().getUserId();
    }

    /**
     * 设置教室名称
     *
     * @param roomName
     */
    public void setRoomName(String roomName) {
        this.RoomName = roomName;
    }

    /**
     * 获取教室名称
     */
    public String getRoomName() {
        return RoomName;
    }

    /**
     * 获取教室状态
     */
    public int getRoomStatus() {
        return RoomStatus;
    }

    /**
     * 获取教室的终端类型
     */
    public int getTerminalType() {
        return TerminalType;
    }

    /**
     * 设置教室的终端类型
     *
     * @param terminalType
     */
    public void setTerminalType(int terminalType) {
        this.TerminalType = terminalType;
    }

    /**
     * 设置教室状态
     *
     * @param roomStatus
     */
    public void setRoomStatus(int roomStatus) {
        this.RoomStatus = roomStatus;
    }

    /**
     * 获取设备IOT服务器Ip
     */
    public String getClusterIp() {
        return ClusterIp;
    }

    /**
     * 设置设备IOT服务器Ip
     *
     * @param clusterIp
     */
    public void setClusterIp(String clusterIp) {
        this.ClusterIp = clusterIp;
    }

    /**
     * 获取验证密码
     */
    public String getPsw() {
        return Psw;
    }

    /**
     * 设置验证密码
     *
     * @param psw
     */
    public void setPsw(String psw) {
        this.Psw = psw;
    }

    /**
     * 设置教室ID
     *
     * @param roomId
     */
    public void setRoomId(String roomId) {
        this.RoomId = roomId;
    }

    /**
     * 获取教室ID
     */
    public String getRoomId() {
        return RoomId;
    }

    /**
     * 设置教室类型
     */
    public void setRoomType(int roomType) {
        this.RoomType = roomType;
    }

    /**
     * 获取教室类型
     */
    public int getRoomType() {
        return RoomType;
    }

    /**
     * 获取教室功能
     */
    public int getFunctionType() {
        return FunctionType;
    }

    /**
     * 设置教室功能
     *
     * @param functionType
     */
    public void setFunctionType(int functionType) {
        this.FunctionType = functionType;
    }


    /**
     * 刷新页面数据
     */
    public void RefreshPageData() {
        // The true flag routes failures to onPageRefreshFail instead of onPageDataFail.
        GetDataFromNet(true);
    }

    /**
     * 加载页面数据
     */
    public void LoadPageData() {
        GetDataFromNet(false);
    }

    /**
     * Fetches the room info. Every failure path ends in the listener's onFail, and isRefresh picks
     * which view failure callback receives the message.
     */
    private void GetDataFromNet(final Boolean isRefresh) {
        new NetDataProducer<ApiInData<RoomBean57>>("getRoomInfo57")
                .setDataParser(new ObjectDataParser<RoomBean57>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<ApiInData<RoomBean57>>() {
                        };
                    }
                })
                .setRequestTask(new RoomInfoFetchTask57(getRoomId()))
                .setDataProduceListener(new DataProduceListener<ApiInData<RoomBean57>>() {
                    @Override
                    public void onSuccess(ParsedData<ApiInData<RoomBean57>> data) {
                        // If the view has detached by the time the reply arrives, the reply is
                        // dropped without any callback.
                        if (isViewAttached()) {
                            if (data.HasError()) {
                                onFail("" + data.getErrorMsg());
                            } else if (data.hasData()) {
                                // Only the first parsed element is used. Inside the ApiInData
                                // envelope, error == 0 means success.
                                ApiInData<RoomBean57> myData = data.getData().get(0);
                                if (myData.error == 0) {
                                    getView().onPageDataSuccess((RoomBean57) myData.data);
                                } else {
                                    // For example, error 1 with msg "X" produces "出错了:X，点击重试",
                                    // which goes to the load or refresh failure callback.
                                    onFail("出错了:" + myData.msg+"，点击重试");
                                }
                            } else {
                                onFail("出错了，点击重试");
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            if (!isRefresh) {
                                getView().onPageDataFail(message);
                            } else {
                                getView().onPageRefreshFail(message);
                            }
                        }
                    }
                })
                .ProduceData();
    }


    /**
     * 获取设备状态信息
     */
    public void getDeviceStatus() {
        // This works like GetDataFromNet, but it uses the device-status task and has a single
        // failure callback.
        new NetDataProducer<ApiInData<RoomDevices57>>("getDeviceStatus")
                .setDataParser(new ObjectDataParser<RoomDevices57>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<ApiInData<RoomDevices57>>() {
                        };
                    }
                })
                .setRequestTask(new DeviceStatusFetchTask57(getRoomId()))
                .setDataProduceListener(new DataProduceListener<ApiInData<RoomDevices57>>() {
                    @Override
                    public void onSuccess(ParsedData<ApiInData<RoomDevices57>> data) {
                        if (isViewAttached()) {
                            if (data.HasError()) {
                                // Parse errors, a nonzero envelope error and an empty result all
                                // end in onDeviceStatusFail, each with its own prefixed message.
                                onFail("获取设备状态信息失败：" + data.getErrorMsg());
                            } else if (data.hasData()) {
                                ApiInData<RoomDevices57> myData = data.getData().get(0);
                                if (myData.error == 0) {
                                    getView().onDeviceStatusSuccess((RoomDevices57) myData.data);
                                } else {
                                    onFail("获取设备状态信息失败：" + myData.msg);
                                }
                            } else {
                                onFail("获取设备状态信息无数据");
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            getView().onDeviceStatusFail(message);
                        }
                    }
                })
                .ProduceData();
    }


    /**
     * 获取摄像头访问账号信息
     *
     * @param cameraId
     */
    public RoomBean57.Camera getCamera(String cameraId) {
        // Opens the local table, creating it if needed, and reads the record for this user and
        // camera, then closes the table. The method returns null when nothing has been saved.
        CameraMsgDB57 cameraMsgDB = new CameraMsgDB57(context);
        cameraMsgDB.CreateTable();
        CameraSaveBean57 cameraSaveBean = cameraMsgDB.getCamera(UserId, cameraId);
        cameraMsgDB.close();
        return cameraSaveBean != null ? cameraSaveBean.cameraBean : null;
    }

    /**
     * 摄像头是否保存过
     *
     * @param cameraId
     */
    public Boolean IsCameraExisted(String cameraId, String account, String password) {
        // Returns true when the saved account and password both equal the arguments. It also
        // returns true when one side matches and the other is null in both the saved record and
        // the argument. For example, saved (null, "p") checked with (null, "p") passes the second
        // branch.
        RoomBean57.Camera cameraBean = getCamera(cameraId);
        if (cameraBean != null) {
            Logger.e("cameraBean", cameraBean.toString());
            Logger.e("cameraBean", "Account:" + account + "/psw:" + password);
            Boolean isAccountRight = cameraBean.CameraAccount != null && cameraBean.CameraAccount.equals(account);
            Boolean isPasswordRight = cameraBean.CameraPwd != null && cameraBean.CameraPwd.equals(password);
            if (isAccountRight && isPasswordRight) {
                return true;
            } else if (isPasswordRight && cameraBean.CameraAccount == null && account == null) {
                return true;
            } else if (isAccountRight && cameraBean.CameraPwd == null && password == null) {
                return true;
            }
        }
        // Both cases reach this point: no saved record, and a saved record whose credentials do
        // not match.
        Logger.e("cameraBean", "cameraBean is null");
        return false;
    }

    /**
     * 保存摄像头信息
     *
     * @param cameraBean
     */
    public void SaveCamera(RoomBean57.Camera cameraBean) {
        // A null camera is ignored.
        if (cameraBean != null) {
            CameraMsgDB57 cameraMsgDB = new CameraMsgDB57(context);
            cameraMsgDB.CreateTable();
            CameraSaveBean57 cameraSaveBean = new CameraSaveBean57();
            cameraSaveBean.DeviceId = cameraBean.CameraID;
            cameraSaveBean.cameraBean = cameraBean;
            cameraSaveBean.SaveAccount = cameraBean.CameraAccount;
            cameraSaveBean.SavePwd = cameraBean.CameraPwd;
            // Deleting before inserting keeps at most one row per user and camera ID. The ID is
            // turned into a String for the delete and passed as is to the insert.
            cameraMsgDB.deleteCameraByDeviceId(UserId, cameraBean.CameraID + "");
            cameraMsgDB.insertCamera(UserId, cameraBean.CameraID, cameraSaveBean);
            cameraMsgDB.close();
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
     * Sends code 16. The flag is cleared by the callback, which fires with true on success or
     * false on failure.
     */
    public void MouseOn() {
        // A tap that arrives while the previous open is still pending only reaches onMouseOpening
        // and sends nothing.
        if (MouseOpening) {
            getView().onMouseOpening();
        } else {
            MouseOpening = true;
            SendEnvironmentControlCommand(16, new ICallBack() {
                @Override
                public void onBack(Object... params) {
                    // The callback runs only while the view is attached, because both paths in
                    // SendEnvironmentUseWebApi check isViewAttached first.
                    MouseOpening = false;
                }
            });
        }
    }

    /**
     * Sends code 15 and follows the same in-flight pattern as MouseOn, using MouseClosing.
     */
    public void MouseOff() {
        if (MouseClosing) {
            getView().onMouseClosing();
        } else {
            MouseClosing = true;
            SendEnvironmentControlCommand(15, new ICallBack() {
                @Override
                public void onBack(Object... params) {
                    MouseClosing = false;
                }
            });
        }
    }

    /**
     * Sends code 14 and guards it with UsbOpening.
     */
    public void UsbOn() {
        if (UsbOpening) {
            getView().onUsbOpening();
        } else {
            UsbOpening = true;
            SendEnvironmentControlCommand(14, new ICallBack() {
                @Override
                public void onBack(Object... params) {
                    UsbOpening = false;
                }
            });
        }
    }

    /**
     * Sends code 13 and guards it with UsbClosing.
     */
    public void UsbOff() {
        if (UsbClosing) {
            getView().onUsbClosing();
        } else {
            UsbClosing = true;
            SendEnvironmentControlCommand(13, new ICallBack() {
                @Override
                public void onBack(Object... params) {
                    UsbClosing = false;
                }
            });
        }
    }

    /**
     * 发送控制环境命令
     *
     * @param type
     * @param iCallBack
     */
    private void SendEnvironmentControlCommand(int type, ICallBack iCallBack) {
        //发送WebApi请求控制
        SendEnvironmentUseWebApi(type, iCallBack);
    }

    /**
     * 使用Socket消息控制环境的开关
     *
     * @param type
     * @param iCallBack
     */
    private void SendEnvironmentUseSocket(int type, ICallBack iCallBack) {
        // The payload is the room ID and control code joined by "|", for example room "A12" with
        // code 16 gives "A12|16".
        AppSocketMessage appSocketMessage = AppSocketMessage.
                getSendMessage((short) 17, (short) 7006, getRoomId() + "|" + type);
        // The message is written through the shared socket manager instance.
        AppSocketManager.getInstance().Write(appSocketMessage);
    }

    /**
     * 使用WebApi请求控制环境的开关
     *
     * @param type      13关usb 14开usb 15关鼠标 16开鼠标
     * @param iCallBack
     */
    private void SendEnvironmentUseWebApi(final int type, final ICallBack iCallBack) {
        new NetDataProducer<RoomEnvironmentControlTask.OutPutBean>("getRoomInfo")
                .setDataParser(new ObjectDataParser<RoomEnvironmentControlTask.OutPutBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<RoomEnvironmentControlTask.OutPutBean>() {
                        };
                    }
                })
                .setRequestTask(new RoomEnvironmentControlTask(getRoomId(), type))
                .setDataProduceListener(new DataProduceListener<RoomEnvironmentControlTask.OutPutBean>() {
                    @Override
                    public void onSuccess(ParsedData<RoomEnvironmentControlTask.OutPutBean> data) {
                        if (isViewAttached()) {
                            if (data.HasError()) {
                                onFail("" + data.getErrorMsg());
                            } else if (data.hasData() && data.getData().get(0).Value != null && data.getData().get(0).Value) {
                                // The order is: the view hears of success, then the callback
                                // clears the in-flight flag, then the socket message is sent.
                                onControlSuccess(type);
                                iCallBack.onBack(true);
                                SendEnvironmentUseSocket(type, iCallBack);
                            } else {
                                onFail("失败了");
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            // Codes 13 to 16 each get their own failure text. Any other code shows
                            // nothing, but the callback still receives false.
                            switch (type) {
                                case 15:
                                    getView().onMouseOpenFail("禁止鼠标键盘失败");
                                    break;
                                case 16:
                                    getView().onMouseOpenFail("启动鼠标键盘失败");
                                    break;
                                case 13:
                                    getView().onUsbOpenFail("禁止USB失败");
                                    break;
                                case 14:
                                    getView().onUsbOpenFail("启动USB失败");
                                    break;
                            }
                            iCallBack.onBack(false);
                        }
                    }
                })
                .ProduceData();
    }

    /**
     * Maps the control code to the matching success callback on the view, and ignores any other
     * code.
     */
    private void onControlSuccess(int type) {
        switch (type) {
            case 15:
                getView().onMouseCloseSuccess();
                break;
            case 16:
                getView().onMouseOpenSuccess();
                break;
            case 13:
                getView().onUsbCloseSuccess();
                break;
            case 14:
                getView().onUsbOpenSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * 发送退出房间命令
     */
    public void SendExistRoomMessage() {
        //发送一下退出登录消息
        SendExistRoomMessage(AppContext.getInstance().getSocketMsgUserId(),getRoomId());
        // Only the current room is taken out of the shared list, so other rooms that were entered
        // stay recorded.
        if(EnteredRooms.contains(RoomId)){
            EnteredRooms.remove(RoomId);
        }
    }

    /**
     * Builds a socket message with fixed short codes whose payload is the user ID, and writes it
     * through the shared socket manager.
     */
    public static void SendExistRoomMessage(String userId,String RoomId){
        AppSocketMessage appSocketMessage = AppSocketMessage.getSendMessage(
                (short) 14, (short) 4054, userId);
        AppSocketManager.getInstance().Write(appSocketMessage);
    }

    /**
     * 添加摄像头使用记录
     * @param cameraId
     */
    public void addCameraUseRecord(String cameraId) {
        // The result is only logged; the view is never notified, whether the request succeeds or
        // fails.
        NetDataProducer.Create()
            .setDataParser(new ObjectDataParser<CameraUseRecordTask.OutPutBean>() {
                @Override
                protected TypeToken getTypeToken() {
                    return new TypeToken<CameraUseRecordTask.OutPutBean>() {
                    };
                }
            }).
                setRequestTask(new CameraUseRecordTask(cameraId))
                .setDataProduceListener(new DataProduceListener<CameraUseRecordTask.OutPutBean>() {
                    @Override
                    public void onSuccess(ParsedData<CameraUseRecordTask.OutPutBean> data) {
                        // If the view has detached, even the log line is skipped.
                        if (isViewAttached()) {
                            if (data.HasError()) {
                                onFail(data.getErrorMsg());
                            } else if (data.hasData()) {
                                CameraUseRecordTask.OutPutBean outPutBean = data.getData().get(0);
                                Logger.e(tag, "添加摄像头使用记录成功：" + outPutBean.toString());
                            } else {
                                Logger.e(tag, "添加摄像头使用记录失败：" + data.hasData() + " is false");
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (isViewAttached()) {
                            Logger.e(tag, "添加摄像头使用记录失败：" + message);
                        }
                    }
                })
                .ProduceData();
    }

    /**
     * 记录进入房间成功
     */
    public void EnterRoom() {
        // The contains check keeps each room ID at most once, so the single remove in
        // SendExistRoomMessage() clears it.
        if(!EnteredRooms.contains(getRoomId())){
            EnteredRooms.add(getRoomId());
        }
    }
}
