/*
 * Drives a room's PC list screen: LoadData fetches the room's PCs, hands them to the view and
 * keeps them in mData, then a second later asks for their power status over the app socket. Each
 * control action (power on, off, restart, sign in, sign out) turns the selected PCs into seat
 * beans, blocks repeats with its own busy flag, and, when the network is up, builds an XML
 * message, writes it to the socket, logs each PC's operation locally and marks the matching rows
 * in mData. RoomId, RoomType, TerminalType and ClusterIp should be set first, since the messages
 * read them.
 */
package com.zenreren.iotdevice2.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.PcOperationLogDB;
import com.zenreren.iotdevice2.beans.PcControlBean;
import com.zenreren.iotdevice2.beans.PcOperationLogBean;
import com.zenreren.iotdevice2.beans.RoomPcBean;
import com.zenreren.iotdevice2.beans.SocketStrMsgBeanOfCloudRoom3;
import com.zenreren.iotdevice2.beans.socket.SocketBackMessageBean;
import com.zenreren.iotdevice2.beans.socket.SocketStrMsgBeanOfCloudRoom;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.PcControlTask;
import com.zenreren.iotdevice2.net.requesttasks.RoomPcFetchTask;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PcControlPresenter extends PresenterBase<IActivityComputersView>
{
  private String tag = "ActivityComputersPresenter";
  private String sptag = "AdapterHomePage";
  private String RoomId = null;
  /**
   * Last PC list loaded by LoadData; SaveOperateLogWhenSendCommandSuccess updates its
   * CurrentOperateType values in place and pushes it back to the view.
   */
  private List<RoomPcBean> mData;
  /**
   * A value of 3 selects the body format that carries TerminalType, ClusterIp and UserID
   * attributes; any other value uses the format with NCMac and ServerIp per PC.
   */
  private int TerminalType = 0;
  private String ClusterIp = "";
  /**
   * RoomType 1 adds the socket user id as source address and lets power-on use its own message
   * code.
   */
  private int RoomType = -1;
  /**
   * One busy flag per action: set just before a command is sent, so a second request while it is
   * set only triggers the view's "in progress" callback.
   */
  private Boolean PcOning = false;
  private Boolean PcOffing = false;
  private Boolean PcReStarting = false;
  private Boolean PcSignIning = false;
  private Boolean PcSignOuting = false;
  private Context context;
  
  public PcControlPresenter(Context context)
  {
    this.context = context;
  }
  
  public int getTerminalType()
  {
    return TerminalType;
  }
  
  public void setTerminalType(int terminalType)
  {
    TerminalType = terminalType;
  }
  
  public String getClusterIp()
  {
    return ClusterIp;
  }
  
  public void setClusterIp(String clusterIp)
  {
    // Null is stored as an empty string so the ClusterIp attribute in the message body never reads
    // "null".
    ClusterIp = (clusterIp == null ? "" : clusterIp);
  }
  
  public void setRoomId(String roomId)
  {
    RoomId = roomId;
  }
  
  public String getRoomId()
  {
    return RoomId;
  }
  
  public int getRoomType()
  {
    return RoomType;
  }
  
  public void setRoomType(int roomType)
  {
    RoomType = roomType;
  }
  
  /**
   * The request, parsing and callbacks run through NetDataProducer; both callbacks do nothing once
   * the view has been detached.
   */
  public void LoadData()
  {
    new NetDataProducer<>("getRoomInfo")
            .setDataParser(new ListDataParser<RoomPcBean>()
            {
              @Override
              protected TypeToken getTypeToken()
              {
                return new TypeToken<List<RoomPcBean>>()
                {
                };
              }
            })
            .setRequestTask(new RoomPcFetchTask(getRoomId()))
            .setDataProduceListener(new DataProduceListener<RoomPcBean>()
            {
              @Override
              public void onSuccess(ParsedData<RoomPcBean> data)
              {
                if (isViewAttached())
                {
                  // A reply that carries an error goes through the same onFail path as a failed
                  // request.
                  if (data.HasError())
                    onFail(data.getErrorMsg());
                  else
                  {
                    if (data.hasData())
                    {
                      getView().onLoadDataSuccess(mData = data.getData());
                      //一秒后获取电脑开关机状态
                      final Timer timer = new Timer();
                      timer.schedule(new TimerTask()
                      {
                        @Override
                        public void run()
                        {
                          timer.cancel();
                          // The view can be detached during the one-second delay, so attachment is
                          // checked again before sending.
                          if (isViewAttached())
                            refreshPcStatus();
                        }
                      }, 1000);
                    } else
                      getView().onNoData();
                  }
                }
                
              }
              
              @Override
              public void onFail(String msg)
              {
                if (isViewAttached())
                  getView().onLoadDataFail(msg);
              }
            })
            .ProduceData();
  }
  
  public void refreshPcStatus()
  {
    // Main type 17, sub type 7005, body "RoomId|userId", e.g. room "12" and user "u1" give
    // "12|u1".
    AppSocketMessage msg = AppSocketMessage.getSendMessage((short) 17, (short) 7005, RoomId + "|" + AppContext.getInstance().getSocketMsgUserId());
    AppSocketManager.getInstance().Write(msg);
  }
  
  public void ControlPcOn(List<RoomPcBean> pcs)
  {
    if (PcOning)
      getView().onPcOnIng();
    else
    {
      // A null result means no PCs were selected and the view has already been told, so the busy
      // flag stays cleared.
      List beans = getSeats(pcs);
      if (beans != null)
      {
        PcOning = true;
        PcControlTask pcControlTask = PcControlTask.getPcTurnOnTask(getSrcIp(), null, getRoomId(), getRoomType(), (List<PcControlBean>) beans);
        // The last argument's code (0 on, 1 off, 2 restart, 3 sign in, 4 sign out) picks the
        // socket message code and is stored as OperateType in the log.
        SendControlCommand(pcControlTask, 0, pcs);
      } else
        PcOning = false;
    }
  }
  
  public void ControlPcOff(List<RoomPcBean> pcs)
  {
    if (PcOffing)
      getView().onPcOffIng();
    else
    {
      List beans = getSeats(pcs);
      if (beans != null)
      {
        PcOffing = true;
        PcControlTask pcControlTask = PcControlTask.getPcTurnOffTask(getSrcIp(), null, getRoomId(), getRoomType(), (List<PcControlBean>) beans);
        SendControlCommand(pcControlTask, 1, pcs);
      } else
        PcOffing = false;
    }
  }
  
  public void ControlPcReStart(List<RoomPcBean> pcs)
  {
    
    if (PcReStarting)
      getView().onPcReStartIng();
    else
    {
      List beans = getSeats(pcs);
      if (beans != null)
      {
        PcReStarting = true;
        PcControlTask pcControlTask = PcControlTask.getPcTurnReStartTask(getSrcIp(), null, getRoomId(), getRoomType(), (List<PcControlBean>) beans);
        SendControlCommand(pcControlTask, 2, pcs);
      } else
        PcReStarting = false;
    }
  }
  
  public void ControlPcSignIn(List<RoomPcBean> pcs)
  {
    
    if (PcSignIning)
      getView().onPcSignInIng();
    else
    {
      List beans = getSeats(pcs);
      if (beans != null)
      {
        PcSignIning = true;
        PcControlTask pcControlTask = PcControlTask.getPcSingInTask(getSrcIp(), null, getRoomId(), getRoomType(), (List<PcControlBean>) beans);
        SendControlCommand(pcControlTask, 3, pcs);
      } else
        PcSignIning = false;
    }
  }
  
  public void ControlPcSignOut(List<RoomPcBean> pcs)
  {
    
    if (PcSignOuting)
      getView().onPcSignOutIng();
    else
    {
      List beans = getSeats(pcs);
      if (beans != null)
      {
        PcSignOuting = true;
        PcControlTask pcControlTask = PcControlTask.getPcSignOutTask(getSrcIp(), null, getRoomId(), getRoomType(), (List<PcControlBean>) beans);
        SendControlCommand(pcControlTask, 4, pcs);
      } else
        PcSignOuting = false;
    }
  }
  
  /**
   * Only rooms of type 1 send a source id (the socket user id); for any other room type this
   * returns null.
   */
  private String getSrcIp()
  {
    String scrip = null;
    if (RoomType == 1)
      scrip = AppContext.getInstance().getSocketMsgUserId();
    return scrip;
  }
  
  private List<PcControlBean> getSeats(List<RoomPcBean> pcs)
  {
    // A null or empty list yields null after calling onPcNoSelected; otherwise each PC gives one
    // bean with its MAC address and ZwID as seat id, in list order.
    if (pcs != null && pcs.size() > 0)
    {
      List<PcControlBean> beans = new ArrayList<>();
      for (RoomPcBean pc : pcs)
      {
        PcControlBean bean = new PcControlBean();
        bean.MacAddr = pc.MacAddr;
        bean.SeatId = pc.ZwID;
        beans.add(bean);
      }
      return beans;
    } else
    {
      getView().onPcNoSelected();
      return null;
    }
    
  }
  
  private void SendControlCommand(PcControlTask task, int commandType, List<RoomPcBean> pcs)
  {
    // Without a network nothing is written or logged, and the failure goes through onCommandFail
    // with a "no network" message.
    if (NetworkStateUtil.HasNet(context))
    {
      //有网络
      SendCommandUseSocket(task, commandType, pcs);
    } else
      //无网络
      onCommandFail(task.getCommandType(), "无网络");
    
  }
  
  private void SendCommandUseSocket(PcControlTask task, int commandType, List<RoomPcBean> pcs)
  {
    // Success is reported right after the message is written to the socket; no reply is awaited
    // here.
    ControlPcs(task, commandType, pcs);
    SaveOperateLogWhenSendCommandSuccess(commandType, pcs);
    onCommandSuccess(task.getCommandType());
  }
  
  
  private void ControlPcs(PcControlTask task, int commandType, List<RoomPcBean> pcs)
  {
    String strMsg = "";
    if (getTerminalType() == 3)
    {
      strMsg = getPcnControlSocketBody(task, commandType, pcs);
    } else
    {
      strMsg = getPcsControlSocketBody(task, commandType, pcs);
    }
    Logger.e("ControlPcs",strMsg);
    ControlPcDevice(task, commandType, strMsg);
  }
  
  private void ControlPcDevice(PcControlTask task, int commandType, String strMsg)
  {
    // Sign-in and sign-out always use code 4016; only a power-on in a type-1 room uses 4027, and
    // every other case also uses 4016.
    Boolean isSignInOrOut = commandType == 3 || commandType == 4;
    AppSocketMessage msg = null;
    if (RoomType == 1)
    {
      if (isSignInOrOut)
        msg = AppSocketMessage.getSendMessage((short) 14, (short) 4016, strMsg);
      else
        msg = AppSocketMessage.getSendMessage((short) 14, commandType == 0 ? (short) 4027 : (short) 4016, strMsg);
    } else
    {
      if (isSignInOrOut)
        msg = AppSocketMessage.getSendMessage((short) 14, (short) 4016, strMsg);
      else
        msg = AppSocketMessage.getSendMessage((short) 14, (short) 4016, strMsg);
    }
    AppSocketManager.getInstance().Write(msg);
  }
  
  private String getPcnControlSocketBody(PcControlTask task, int commandType, List<RoomPcBean> pcs)
  {
    List<SocketStrMsgBeanOfCloudRoom3> strMsgs = new ArrayList<>();
    
    for (RoomPcBean pc : pcs)
    {
      // Dashes become colons, and if the result is longer than 8 characters its first 8 are
      // replaced by a fixed prefix, e.g. "AA-BB-CC-DD-EE-FF" becomes "54:9A:11:DD:EE:FF".
      // replaceAll treats the old prefix as a pattern and replaces every occurrence of it, not
      // only the first.
      String macAddress = "" + pc.MacAddr.replaceAll("-", ":");
      if (macAddress.length() > 8)
        macAddress = macAddress.replaceAll(macAddress.substring(0, 8), "54:9A:11");
      
      strMsgs.add(new SocketStrMsgBeanOfCloudRoom3("" + pc.ZwID, "" + pc.MacAddr, macAddress));
    }
    
    String strMsg = AppSocketXmlUtil.pullXMLCreate(SocketXmlItem.ObjectsToItems(strMsgs, "TerminalInfo"), "MultiTerminalsOperation");
    
    // The extra attributes are spliced in at character 63 of the generated XML, so this relies on
    // the exact length of the text pullXMLCreate writes before that point.
    strMsg = strMsg.substring(0, 63) + " TerminalType=\"" + getTerminalType() + "\"" + " ClusterIp=\"" + getClusterIp() + "\" Password=\"888888\" UserID=\"" + AppContext.getInstance().getSocketMsgUserId() + "\"" + strMsg.substring(63, strMsg.length());
    
    // The inner XML is passed through Encode and then EncodeHtml before it is placed as the strMsg
    // field of the outer message.
    strMsg = AppSocketXmlUtil.Encode(strMsg);
    strMsg = AppSocketXmlUtil.EncodeHtml(strMsg);
    return getPcControlBody(strMsg, task.getCommandType());
  }
  
  private String getPcsControlSocketBody(PcControlTask task, int commandType, List<RoomPcBean> pcs)
  {
  
    List<SocketStrMsgBeanOfCloudRoom> strMsgs = new ArrayList<>();
    for (RoomPcBean pc : pcs)
    {
      strMsgs.add(new SocketStrMsgBeanOfCloudRoom("" + pc.ZwID, "" + pc.MacAddr, "" + pc.NCMac, "" + pc.ServerIp));
    }
    String strMsg = AppSocketXmlUtil.pullXMLCreate(SocketXmlItem.ObjectsToItems(strMsgs, "TerminalInfo"), "MultiTerminalsOperation");
    
    strMsg = AppSocketXmlUtil.Encode(strMsg);
    strMsg = AppSocketXmlUtil.EncodeHtml(strMsg);
    
    return getPcControlBody(strMsg, task.getCommandType());
  }
  
  /**
   * Wraps the encoded inner body in a root element with msgType, srcIp, destIp, roomId and strMsg
   * children; destIp holds the terminal type as text, and srcIp is filled only for type-1 rooms.
   */
  private String getPcControlBody(String strMsg, int commandType)
  {
    SocketBackMessageBean bean = new SocketBackMessageBean();
    bean.MsgType = commandType;
    bean.StrMsg = strMsg;
    bean.DestIp = "" + getTerminalType();
    bean.RoomId = getRoomId();
    if (RoomType == 1)
    {
      bean.SrcIp = AppContext.getInstance().getSocketMsgUserId();
    }
    List<SocketXmlItem> items = SocketXmlItem.ObjectToItemsOnlyOneAttr(bean, new String[]{"MsgType", "SrcIp", "DestIp", "RoomId", "StrMsg"}, "msgType", "srcIp", "destIp", "roomId", "strMsg");
    Logger.e(tag, "items:" + items.toString());
    String body = AppSocketXmlUtil.pullXMLCreate(items, "root");
    
    // The outer XML is passed through DecodeHtml and then Encode before it is returned as the
    // socket body.
    body = AppSocketXmlUtil.DecodeHtml(body);
    body = AppSocketXmlUtil.Encode(body);
    return body;
  }
  
  private void SaveOperateLogWhenSendCommandSuccess(int operateType, List<RoomPcBean> pcs)
  {
    PcOperationLogDB db = new PcOperationLogDB(context);
    // The table is created before each use, since logging can run before anything else has used
    // the database.
    db.CreateTable();
    Logger.e(tag, "保存操作记录...");
    for (RoomPcBean pcInfo : pcs)
    {
      // Deleting the old row first keeps one log entry per room and seat, the latest operation.
      db.deleteLogByPcId(getRoomId(), pcInfo.ZwID);
      PcOperationLogBean log = new PcOperationLogBean();
      log.RoomId = getRoomId();
      log.PcId = pcInfo.ZwID;
      log.OperateType = operateType;
      log.UserName = pcInfo.UserName;
      log.OperateTime = System.currentTimeMillis();
      log.Status = pcInfo.Status;
      db.insertLog(log);
    }
    
    // Rows in mData are matched to the sent PCs by ZwID; rows with a null ZwID are never marked,
    // and the view is refreshed only when mData holds data.
    if (!DataUtil.isNoData(mData))
    {
      for (RoomPcBean pcInfo : pcs)
      {
        for (RoomPcBean lanPc : mData)
        {
          if (lanPc.ZwID != null && lanPc.ZwID.equals(pcInfo.ZwID))
          {
            lanPc.CurrentOperateType = operateType;
          }
        }
      }
      getView().onPollingRefresh(mData);
    }
  }
  
  private void onCommandFail(int commandType, String msg)
  {
    // Cases follow the task's own command type (1 to 5), not the 0-based code used for message
    // selection and logging.
    switch (commandType)
    {
      case 1:
        getView().onPcOnFail(msg);
        PcOning = false;
        break;
      case 2:
        PcOffing = false;
        getView().onPcOffFail(msg);
        break;
      case 3:
        PcReStarting = false;
        getView().onPcReStartFail(msg);
        break;
      case 4:
        PcSignIning = false;
        getView().onPcSingInFail(msg);
        break;
      case 5:
        PcSignOuting = false;
        getView().onPcSignOutFail(msg);
        break;
    }
  }
  
  private void onCommandSuccess(int commandType)
  {
    switch (commandType)
    {
      case 1:
        PcOning = false;
        getView().onPcOnSuccess();
        break;
      case 2:
        PcOffing = false;
        getView().onPcOffSuccess();
        break;
      case 3:
        PcReStarting = false;
        getView().onPcReStartSuccess();
        break;
      case 4:
        PcSignIning = false;
        getView().onPcSignInSuccess();
        break;
      case 5:
        PcSignOuting = false;
        getView().onPcSignOutSuccess();
        break;
    }
    // Called after the per-action callback for any command type, including one that matched no
    // case.
    getView().onCommandSuccess();
  }
  
  @Override
  public void detachView()
  {
    super.detachView();
    // The context is dropped together with the view so the presenter holds neither after
    // detaching.
    context = null;
  }
}
