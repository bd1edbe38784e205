/*
 * Polls a caller-supplied list of PC items on a Timer, every ten seconds after a first ten-second
 * delay. Any item whose pending operation has outlasted its time limit is reset to no operation.
 * The room id, room type, data list and callback are set by setters. Each check is skipped while
 * the list or the room id is null, and polling stops once onDestroy cancels the timer. When at
 * least one item is reset, the callback's onBack(true) runs on the timer thread so the caller can
 * reload the current statuses.
 */
package com.zenreren.iotdevice2.net;

import com.zenreren.iotdevice2.beans.PcItemDataBean;
import com.zenreren.iotdevice2.beans.RoomPcBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  每10秒针对当前所有PC的操作状态进行时间检测，判断是否已经超时。
 *  超时的时候，将 CurrentOperateType 重置为-1，并重新获取最新的状态
 * 每个教室应该只有一个轮询任务，即每个轮询任务只针对一个教室
 */
public class PcOperateStatusTimeOutCheckTask {
    /**
     * 轮询间隔（毫秒）
     */
    private long PerTime = 10*1000;
    public Boolean HasStarted =false;
    private Boolean isDestroyed=false;
    private List<PcItemDataBean> mData;
    private Timer mTimer;
    /**
     * 状态刷新接口，有操作超时时回调
     */
    private ICallBack mStatusRefreshListener=null;

    /**
     * 未设置 RoomId 时不进行检测
     */
    public String RoomId=null;
    /**
     * 房间类型，为1时使用较短的超时时间
     */
    private int RoomType=3;


    public PcOperateStatusTimeOutCheckTask(){
        // A cancelled Timer cannot schedule again, so startPolling after onDestroy throws
        // IllegalStateException. Each call to startPolling adds another periodic task.
        mTimer=new Timer();
    }

    public void setRoomId(String roomId){
        RoomId=roomId;
    }

    public void setRoomType(int roomType){
        RoomType=roomType;
    }

    public void setStatusRefreshListener(ICallBack statusRefreshListener){
        mStatusRefreshListener=statusRefreshListener;
    }

    public synchronized List<PcItemDataBean> getData() {
        return mData;
    }

    public synchronized void setData(List<PcItemDataBean> data) {
        mData = data;
    }

    public void startPolling(){
        HasStarted=true;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isDestroyed&&mData!=null&&RoomId!=null){
                    checkData();
                }
            }
        }, PerTime, PerTime);
    }

    private void checkData(){

        Boolean needRefresh=false;

        for(PcItemDataBean item:mData){
            // Type -1 means no operation is in progress. A timed-out item is returned to that
            // state, and its start time is zeroed.
            if(item.pcBean.CurrentOperateType!=-1&&CheckTimeOut(item.pcBean)){
                needRefresh=true;
                item.pcBean.CurrentOperateTime=0;
                item.pcBean.CurrentOperateType=-1;
            }
        }

        // Fires at most once per tick, however many items timed out.
        if(needRefresh&&mStatusRefreshListener !=null){
            getLatestStatus();
        }
    }


    private void getLatestStatus(){
        mStatusRefreshListener.onBack(true);
    }

    /**
     * 判断当前操作从开始到现在是否已经超时
     */
    private Boolean CheckTimeOut(RoomPcBean pcBean){
        long perTime=pcBean.CurrentOperateTime;
        long offsetTime=System.currentTimeMillis()-perTime;

        // A start time equal to now or in the future counts as one hour elapsed. That exceeds
        // every limit below, so the operation times out.
        if(offsetTime<=0)
            offsetTime=60*60*1000;

        // Limits depend on operation type and room type. For example, with type 1 started 45 s ago
        // in a room of type 3, 45000 < 60000 gives false. Unknown types never time out.
        switch (pcBean.CurrentOperateType){
            case 0:
                if(RoomType==1){
                    return offsetTime>=120*1000?true:false;
                }else{
                    return offsetTime>=180*1000?true:false;
                }
            case 1:
                if(RoomType==1){
                    return offsetTime>=30*1000?true:false;
                }else{
                    return offsetTime>=60*1000?true:false;
                }
            case 2:
                if(RoomType==1){
                    return offsetTime>=120*1000?true:false;
                }else{
                    return offsetTime>=240*1000?true:false;
                }
            case 3:
                if(RoomType==1){
                    return offsetTime>=10*1000?true:false;
                }else{
                    return offsetTime>=30*1000?true:false;
                }
            case 4:
                if(RoomType==1){
                    return offsetTime>=10*1000?true:false;
                }else{
                    return offsetTime>=30*1000?true:false;
                }
            default:return false;
        }

    }

    public void onDestroy(){
        isDestroyed=true;
        mTimer.cancel();
    }


}
