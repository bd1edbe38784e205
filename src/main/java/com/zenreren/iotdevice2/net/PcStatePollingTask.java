/*
 * Polls the seat states of one room's PCs, either by a web API request or by a socket message, and
 * compares each result with the stored operation logs and with the previous poll. startPolling
 * records the start time and sends a request. The success path and the failure path both end by
 * scheduling the next startPolling on a Timer, either after Delay or after a 3-second failure
 * backoff. onCheckData is where both transports end up: it tells the ICallBack which PCs finished
 * a pending operation and whether any data changed, then deletes the log rows of the PCs it
 * reported. onDestroy sets a flag that stops further scheduling and unregisters the socket
 * callback.
 */
package com.zenreren.iotdevice2.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.PcOperationLogDB;
import com.zenreren.iotdevice2.beans.PcOperationLogBean;
import com.zenreren.iotdevice2.beans.PcStateBean;
import com.zenreren.iotdevice2.beans.socket.AppSocketMessageType;
import com.zenreren.iotdevice2.beans.socket.SocketAttributeBean;
import com.zenreren.iotdevice2.beans.socket.SocketTerminalInfoBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.RoomPcStateTask;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询获取Pc状态
 *
 */
public class PcStatePollingTask implements IAppSocketDataCallBack{

    /**
     * Used only to open PcOperationLogDB in each onCheckData.
     */
    private Context context;
    /**
     * 缓存机房信息
     */
    private String RoomId;
    /**
     * A value of 1 selects the shorter timeout thresholds in isTimeOut; any other value uses the
     * longer ones.
     */
    private int RoomType;

    /**
     * 同一种状态下轮询的时间间隔
     */
    private final int PollingTime_Normal = 10 * 1000;

    /**
     *  新的状态产生后轮询的时间间隔
     */
    private final int PollingTime_Frequent = 10 * 1000;

    /**
     * Set by onDestroy and checked before results are processed and before any rescheduling, so a
     * request already in flight can finish but starts no further poll.
     */
    private Boolean isDestroy = false;

    /**
     * Set on each startPolling call; getDataFail uses it to choose between an immediate retry and
     * a 3-second delay.
     */
    private long RequestStartTime = 0;

    /**
     * Wait before the next poll after a successful check; TryStartPolling passes it to
     * startRequestOnDelay, and onCommandStart and onCommandFinish reset it.
     */
    long Delay = PollingTime_Normal;

    /**
     * Read only by onCommandStart to decide whether Delay is reset.
     */
    private int CurrentOperateType;

    /**
     * Snapshot of the previous poll, replaced on every isHasDataChange call; it is null until the
     * first check, so the first poll never reports a data change.
     */
    private List<PcStateBean> PreStateData = null;

    /**
     * Filled by findStatusChangedPc and cleared at the start of every onCheckData; the listener
     * receives this same list instance, so its contents are replaced on the next check.
     */
    private List<PcStateBean> pcStateChangedData = new ArrayList<PcStateBean>();

    /**
     * Log records paired with the entries of pcStateChangedData; their rows are deleted from the
     * database after the listener is notified.
     */
    private List<PcOperationLogBean> pcStateLogData = new ArrayList<PcOperationLogBean>();

    private String tag = PcStatePollingTask.class.getSimpleName();

    private ICallBack dataBackListener;

    /**
     * Selects the transport in startPolling: true writes a socket message and waits for onSuccess,
     * false sends the web API request.
     */
    private Boolean UseSocket = false;


    public PcStatePollingTask(String RoomId, int RoomType, Context context) {
        this.RoomId = RoomId;
        this.RoomType = RoomType;
        this.context = context;
    }

    public void setDataBackListener(ICallBack dataBackListener) {
        this.dataBackListener = dataBackListener;
    }

    public void setCurrentOperateType(int currentOperateType) {
        CurrentOperateType = currentOperateType;
    }

    /**
     * Both transports end in getDataSuccess or getDataFail, and each of these schedules the next
     * call to this method, so one call keeps the polling loop running until onDestroy.
     */
    public void startPolling() {
        RequestStartTime = System.currentTimeMillis();

        if (UseSocket){
            // Registers for socket results on every poll, before the message is written, so that
            // the reply can be delivered to onSuccess.
            AppSocketManager.getInstance().AddDataCallBack(this);
            getDataUseSocket();
        }
        else{
            getDataUseWebApi();
        }


    }

    /**
     * 使用Web api请求数据
     * */
    private void getDataUseWebApi() {
        // Builds a one-shot producer that parses the response as a JSON list of PcStateBean for
        // the room; a parse error and an empty result both go to getDataFail, so they are retried
        // like network errors.
        NetDataProducer<PcStateBean> networkDataProducer = NetDataProducer.Create()
                .setDataParser(new ListDataParser<PcStateBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<List<PcStateBean>>() {
                        };
                    }
                }).setRequestTask(new RoomPcStateTask(RoomId))
                .setDataProduceListener(new DataProduceListener<PcStateBean>() {
                    @Override
                    public void onSuccess(ParsedData<PcStateBean> parsedData) {
                        if (parsedData.HasError()) {
                            logMessage("PcStatePollingTask:data.HasError()/" + parsedData.getErrorMsg());
                            getDataFail(parsedData.getErrorMsg());
                            return;
                        }
                        if(!parsedData.hasData()){
                            logMessage("PcStatePollingTask:data.hasData() is false ");
                            getDataFail("data.hasData() is false");
                            return;
                        }
                        getDataSuccess(parsedData.getData());
                    }

                    @Override
                    public void onFail(String error) {
                        getDataFail(error);
                    }
                });
        networkDataProducer.ProduceData();
    }

    /*
     * 使用socket请求数据
     * */
    private void getDataUseSocket() {
        // The payload is the room id and the socket user id joined by a vertical bar; the reply
        // arrives later in onSuccess.
        AppSocketMessage dataLoadingSocketMsg = AppSocketMessage.getSendMessage((short) 17,
                (short) 7005,
                RoomId + "|" + AppContext.getInstance().getSocketMsgUserId());

        Logger.e(tag, "使用socket发送控制命令");
        Logger.e(tag, "AppSocketMessage：" + dataLoadingSocketMsg.toString());
        AppSocketManager.getInstance().Write(dataLoadingSocketMsg);
    }

    @Override
    public void onSocketException(Throwable e) {
        // Only timeouts, unknown hosts and refused connections become a failure and a retry; any
        // other exception is dropped here and schedules nothing.
        if (e!=null) {
            if (e instanceof SocketTimeoutException) {
                onFail(e.toString());
            }
            if (e instanceof UnknownHostException) {
                onFail(e.toString());
            }
            if (e instanceof ConnectException) {
                onFail(e.toString());
            }
        }
    }

    @Override
    public void onFail(String ex) {
        Logger.e(tag,"socket 数据异常 " + ex);
        ExceptionLogger.log(tag,"socket 数据异常 " + ex);
        getDataFail(ex);
    }

    @Override
    public void onSuccess(short parseType, short messageType, String content) {
        AppSocketMessageType.Type socketMsgType = AppSocketMessageType.getType(parseType, messageType);
        // Only GetSeatState replies are handled; other message types are ignored.
        switch (socketMsgType) {
            case GetSeatState:
                // The XML is read as groups of TerminalInfo items under AllTerminalInfos, using
                // SocketTerminalInfoBean as the item template; the non-empty groups are then
                // flattened into one list.
                List<List<SocketXmlItem>> ParsedData = AppSocketXmlUtil.ParseXml(content,"AllTerminalInfos", SocketXmlItem.ObjectToItems(new SocketTerminalInfoBean(),"TerminalInfo"));
                logMessage("socket 数据onSuccess Data :" + content);
                logMessage("socket 数据onSuccess ParsedData :" + ParsedData.toString());
                logMessage("socket 数据onSuccess ParsedData.size() :" + ParsedData.size());

                List<PcStateBean> PcStateData = new ArrayList<>();
                for (List<SocketXmlItem> PCData: ParsedData){
                    if (PCData!=null && PCData.size()>0){
                        PcStateData.addAll(PcStatePollingTask.getPcStateBeansFromXmlItems(PCData));
                    }
                }
                // An empty list still counts as success here, unlike on the web API path.
                getDataSuccess(PcStateData);
                break;
        }
    }

    /**
     * 把 List<SocketXmlItem> 转换为 PcStateBean
     * @param socketXmlItems
     * @return
     */
    public static List<PcStateBean> getPcStateBeansFromXmlItems(List<SocketXmlItem> socketXmlItems) {
        List<PcStateBean> pcStateBeans = new ArrayList<>();
        // One bean per item, in the same order.
        for (SocketXmlItem socketXmlItem: socketXmlItems) {
            pcStateBeans.add(PcStatePollingTask.getPcStateBeanFromXmlItem(socketXmlItem));
        }
        return pcStateBeans;
    }

    /**
     * 把 XmlItem 转换为 PcStateBean
     * @param socketXmlItem
     * @return
     */
    public static PcStateBean getPcStateBeanFromXmlItem(SocketXmlItem socketXmlItem) {
        PcStateBean pcStateBean = new PcStateBean();
        // Attributes with a null or unknown name are skipped, and ip_addr is recognised but not
        // stored.
        for (SocketAttributeBean socketAttribute : socketXmlItem.getAttrs()) {
            if (socketAttribute.Name != null && socketAttribute.Name.equals("seat_id")) {
                pcStateBean.ZwID = socketAttribute.Value;
            }
            if (socketAttribute.Name != null && socketAttribute.Name.equals("login_user")) {
                pcStateBean.UserName = socketAttribute.Value;
            }
            if (socketAttribute.Name != null && socketAttribute.Name.equals("ip_addr")) {
                // ip_addr 不使用
            }
            if (socketAttribute.Name != null && socketAttribute.Name.equals("status")) {
                // A status that is not an integer, such as an empty value, is ignored and the bean
                // keeps its default.
                try {
                    pcStateBean.Status = Integer.valueOf(socketAttribute.Value);
                } catch (Exception e) {

                }
            }
            if (socketAttribute.Name != null && socketAttribute.Name.equals("hardware_status")) {
                try {
                    pcStateBean.Hardware_status = Integer.valueOf(socketAttribute.Value);
                } catch (Exception e) {

                }
            }
        }
        return pcStateBean;
    }

    private void logMessage(String msg){
        Logger.e(tag, msg);
        ExceptionLogger.log(tag, msg);
    }


    /**
     * isContinue is true, so each successful poll schedules the next one after Delay.
     */
    private void getDataSuccess(List<PcStateBean> pcStateData) {
        // 检查数据是否有不同，调用接口
        onCheckData(pcStateData, true);
    }

    public void getDataFail(String error) {
        // After onDestroy, a failure ends the loop.
        if (isDestroy) {
            return;
        }
        // If the request failed more than 3 s after it started, poll again at once; otherwise wait
        // 3 s. For example, a failure 1.2 s after start sends the next request at 4.2 s.
        if (System.currentTimeMillis() - RequestStartTime > 3000){
            startPolling();
        }
        else {
            startRequestOnDelay(3000);
        }
    }

    /**
     * 检查取回来的状态数据是否有不同，寻找状态数据改变的Pc
     *
     * @param data
     * @param isContinue 数据处理后是否需要继续轮询
     */
    public synchronized void onCheckData(List<PcStateBean> data, Boolean isContinue) {
        // The lists are cleared before the destroy check, so a destroyed task holds no results
        // from earlier checks.
        pcStateChangedData.clear();
        pcStateLogData.clear();
        if (isDestroy) {
            return;
        }
        PcOperationLogDB pcOperationLogDB = new PcOperationLogDB(context);
        // Called before any log is read; the database is opened once per check and closed at the
        // end of it.
        pcOperationLogDB.CreateTable();

        /**
         * 找出改变状态的电脑
         * */
        CheckIfHasStateChangePcAndFindThem(pcOperationLogDB, data);


        // 检查两次数据是否有不同，找出改变的的电脑
        Boolean HasStateChange = isHasDataChange(data);
        Logger.e(tag, "是否有数据变化：" + HasStateChange+"/"+pcStateChangedData.toString());

        if (dataBackListener != null) {
            /**
             * pcStateChangedData 代表有电脑状态发生了变化
             * HasStateChange 代表是否有数据改变了（无论是否有状态改变）
             * */

            // 判断是否有状态变化
            // 1. 有状态变化,只寻找状态变化了的电脑;2. 没有状态变化,寻找数据变化了的电脑；3.无数据变化;
            if (pcStateChangedData.size()>0){
                dataBackListener.onBack(true, pcStateChangedData, data);
            }
            else if(HasStateChange){
                dataBackListener.onBack(HasStateChange, null, data);
            }
            else{
                dataBackListener.onBack(HasStateChange, null, null);
            }
        }

        // LogData 都是需要更改状态的电脑Log
        if (pcStateLogData.size() > 0) {
            for (PcOperationLogBean StateLog : pcStateLogData) {
                pcOperationLogDB.deleteLogByPcId(StateLog.RoomId, StateLog.PcId);
            }
        }
        pcOperationLogDB.close();

        // Passing false skips rescheduling, so a caller that supplies its own data does not start
        // a second loop.
        if (isContinue) {
            TryStartPolling();
        }
    }

    /**
     * 比较数据是否不同
     *
     * @param PCStateData
     * @return
     */
    private Boolean isHasDataChange(List<PcStateBean> PCStateData) {
        // A size difference counts as a change. With equal sizes, each previous bean is compared
        // through PcStateBean.equals with every current bean that has the same ZwID, and the first
        // mismatch returns true. Beans with a null ZwID are never compared. Whatever the result,
        // the current list becomes the snapshot.
        if (PreStateData != null) {
            if (PreStateData.size() != PCStateData.size()) {
                PreStateData = PCStateData;
                return true;
            } else {
                for (PcStateBean pcStateBean1 : PreStateData) {
                    for (PcStateBean pcStateBean2 : PCStateData) {
                        if (pcStateBean1 != null && pcStateBean2 != null
                                && pcStateBean1.ZwID != null && pcStateBean1.ZwID.equals(pcStateBean2.ZwID)
                                && !pcStateBean1.equals(pcStateBean2)) {
                            PreStateData = PCStateData;
                            return true;
                        }
                    }
                }
            }
        }
        PreStateData = PCStateData;
        return false;
    }

    /**
     * 检查是否有状态更改的电脑，并寻找状态更改了的电脑 并把它们保存起来
     *
     * @param pcStateData
     */
    private void CheckIfHasStateChangePcAndFindThem(PcOperationLogDB pcOperationLogDB, List<PcStateBean> pcStateData) {
        // Each PC with a ZwID is checked against every log row of the room whose PcId matches it;
        // PCs without a log row are never checked.
        List<PcOperationLogBean> LogData = pcOperationLogDB.getRoomPcLog(RoomId);
        for (PcStateBean pcStateBean : pcStateData) {
            if (pcStateBean != null && pcStateBean.ZwID != null) {
                for (PcOperationLogBean OperationLogBean : LogData) {
                    if (OperationLogBean.PcId.equals(pcStateBean.ZwID)) {
                        findStatusChangedPc(pcOperationLogDB, OperationLogBean, pcStateBean);
                    }
                }
            }
        }
    }

    /**
     * 发出指令后，马上调用该方法 继续轮询
     */
    public void onCommandStart() {
        // Types 2 to 4 reset Delay to the normal interval; types 0 and 1, and any other value,
        // leave Delay as it is.
        switch (CurrentOperateType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                Delay = PollingTime_Normal;
                break;
            case 3:
                Delay = PollingTime_Normal;
                break;
            case 4:
                Delay = PollingTime_Normal;
                break;
        }
    }

    public void onCommandFinish() {
        Delay = PollingTime_Normal;
    }

    /**
     * 开始轮询倒计时
     */
    private void TryStartPolling() {
        // Stops a check that finishes after onDestroy from scheduling another poll.
        if (isDestroy) {
            return;
        }
        startRequestOnDelay(Delay);
    }

    /**
     * 寻找电脑状态是否发生了变化
     *
     * @param logData
     * @param pcStateData
     */
    private void findStatusChangedPc(PcOperationLogDB pcOperationLogDB, PcOperationLogBean logData, PcStateBean pcStateData) {
        Logger.e(tag, "findStateChangedPc:" + logData.toString() + "/" + pcStateData.toString());

        // A PC counts as finished when the status check passes, the operation timed out, or the
        // logged user name differs from the current one; the bean is tagged with the log's operate
        // type so the listener knows which operation ended.
        if (isStatusChange(pcOperationLogDB, logData, pcStateData) || isTimeOut(logData) || isNameChange(logData.UserName, pcStateData.UserName)) {
            pcStateData.CurrentOperateType = logData.OperateType;
            pcStateChangedData.add(pcStateData);
            pcStateLogData.add(logData);
        }
    }

    private boolean isNameChange(String oldName, String newName) {
        // How null names compare is decided by DataUtil.isStrEqual.
        return !DataUtil.isStrEqual(oldName, newName);
    }

    /**
     * 根据操作类型和当前状态判断电脑状态是否有变化;未匹配的状态会落入下一个操作类型的判断
     */
    private Boolean isStatusChange(PcOperationLogDB pcOperationLogDB, PcOperationLogBean logData, PcStateBean pcStateData) {
        switch (logData.OperateType) {
            // Operate type 0 is done once the status is 1 or 2; type 1 is done once it is 0 or 2.
            case 0:
                switch (pcStateData.Status) {
                    case 0:
                        return false;
                    case 1:
                        return true;
                    case 2:
                        return true;
                }
            case 1:
                switch (pcStateData.Status) {
                    case 0:
                        return true;
                    case 1:
                        return false;
                    case 2:
                        return true;
                }
            // With a logged status of 1 this is a two-step check. The first poll that sees status
            // 0 moves ChangeStatus from -1 to 0 and returns false, and only a later poll that sees
            // status 1 returns true. Status 2 returns true at once. Any other non-zero logged
            // status is done when the current status equals it.
            case 2:
                if (logData.Status == 1) {
                    switch (pcStateData.Status) {
                        case 0:
                            if (logData.ChangeStatus == -1) {
                                // The row is rewritten because each check reloads the logs from
                                // the database, and ChangeStatus 0 must still be there on the next
                                // poll.
                                logData.ChangeStatus = 0;
                                ReSaveLogBean(pcOperationLogDB, logData);
                            }
                            return false;
                        case 1:
                            if (logData.ChangeStatus == -1) {
                                return false;
                            }
                            if (logData.ChangeStatus == 0) {
                                return true;
                            }
                            return false;
                        case 2:
                            return true;
                    }
                } else if (logData.Status != 0) {
                    return logData.Status == pcStateData.Status;
                } else {
                    switch (pcStateData.Status) {
                        case 0:
                            return false;
                        case 1:
                            return true;
                        case 2:
                            return true;
                    }
                }
            // Type 3 is done on status 0 or 2, or on status 1 once a user name is present; type 4
            // on status 0 or 2, or on status 1 with no user name.
            case 3:
                switch (pcStateData.Status) {
                    case 0:
                        return true;
                    case 1:
                        if (!TextUtils.isEmpty(pcStateData.UserName)) {
                            return true;
                        } else {
                            return false;
                        }
                    case 2:
                        return true;
                }
            case 4:
                switch (pcStateData.Status) {
                    case 0:
                        return true;
                    case 1:
                        if (!TextUtils.isEmpty(pcStateData.UserName)) {
                            return false;
                        } else {
                            return true;
                        }
                    case 2:
                        return true;
                }
            default:
                return false;
        }
    }

    /**
     * 重新保存操作日志
     */
    private void ReSaveLogBean(PcOperationLogDB pcOperationLogDB, PcOperationLogBean stateLog) {
        // Delete followed by insert replaces the stored row with the changed in-memory record.
        pcOperationLogDB.deleteLogByPcId(stateLog.RoomId, stateLog.PcId);
        pcOperationLogDB.insertLog(stateLog);
    }

    /**
     * 根据状态和时间的,判断电脑的状态是否有发生超时异常
     *
     * @param stateLog
     * @return
     */
    private Boolean isTimeOut(PcOperationLogBean stateLog) {
        // Elapsed milliseconds since the logged operation time. A gap of zero or less (a log time
        // at or after now) is set to one hour, which passes every threshold below and so counts as
        // timed out.
        long Duration = stateLog.OperateTime;
        Duration = System.currentTimeMillis() - Duration;
        if (Duration <= 0) {
            Duration = 1000 * 60 * 60;
        }
        Logger.e(tag, "Duration：" + Duration);
        if (RoomType == 1) {
            Logger.e("ZwID1", "云网络教室媒体教室");
        } else {
            Logger.e("ZwID1", "普通教室");
        }
        // Thresholds are in milliseconds and are shorter when RoomType is 1. Example: operate type
        // 1 logged 45 s ago has timed out in a type-1 room (45000 >= 30000) but not in any other
        // room (45000 < 60000). Unknown operate types never time out.
        switch (stateLog.OperateType) {
            case 0:
                if (RoomType == 1) {
                    // 媒体教室 2分钟timeout
                    return Duration >= 2 * 60 * 1000;
                } else {
                    // timeout 设置为 3分钟
                    return Duration >= 3 * 60 * 1000;
                }
            case 1:
                if (RoomType == 1) {
                    return Duration >= 30 * 1000;
                } else {
                    return Duration >= 60 * 1000;
                }
            case 2:
                if (RoomType == 1) {
                    return Duration >= 2 * 60 * 1000;
                } else {
                    return Duration >= 4 * 60 * 1000;
                }
            case 3:
                if (RoomType == 1) {
                    return Duration >= 10 * 1000;
                } else {
                    return Duration >= 30 * 1000;
                }
            case 4:
                if (RoomType == 1) {
                    return Duration >= 10 * 1000;
                } else {
                    return Duration >= 30 * 1000;
                }
            default:
                return false;
        }
    }


    private void startRequestOnDelay(final long Delay) {
        // Each call creates its own Timer, and startPolling then runs on that Timer's thread, not
        // on the caller's.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                startPolling();
            }
        }, Delay);
    }

    public void onDestroy() {
        // A Timer task already scheduled still runs startPolling once, but its result is then
        // dropped by the isDestroy checks.
        isDestroy = true;
        AppSocketManager.getInstance().removeDataCallBack(this);
    }

}
