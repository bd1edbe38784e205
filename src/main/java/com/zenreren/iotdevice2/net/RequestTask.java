package com.zenreren.iotdevice2.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调用api的抽象类，处理请求的细节并返回封装好的RequestResponse;
 * 便于把api和请求操作分离;
 */

public abstract class RequestTask {
    private String Id = "RequestTask";

    public enum TaskType{
        Post,
        GetOnlyNet,
        GetOrCache,
        Delete,
        OnlyCache,
        Put
    }

    /**
     * Stays GetOnlyNet unless setTaskType is called before startTask.
     */
    protected TaskType taskType=TaskType.GetOnlyNet;

    protected Boolean isStarted=false;
    protected Boolean isDone = false;
    protected Boolean isSuccess = false;
    private RequestResponse mResponse = null;

    private List<NetWorkResponseListener> TaskResponseListener=new ArrayList<NetWorkResponseListener>();

    /**
     * 抽象部分
     * api地址,返回请求的api链接;
     * */
    protected abstract String getRequestUrl();

    /**
     * 设置请求数据,用于Post请求;
     * */
    protected String getRequestData(){
        return "";
    }

    /**
     * Post请求Form表单
     * */
    protected Map<String, String> getPostForm(){
        return null;
    }

    public  void setId(String ID){
        Id = ID;
    }

    public  void setTaskType(TaskType ttp){
        taskType=ttp;
    }

    public void startTask(){
        mResponse = null;
        isDone = false;
        isStarted = true;
        isSuccess = false;

        String  ep = getRequestUrl();
        // For such a URL nothing is sent; listeners instead receive a failure response whose only
        // content is the error text.
        if (ep.contains("http://null") || ep.contains("http://null")){
            RequestResponse rr=new RequestResponse();
            rr.errorMessage="Ip is null";
            rl.onResponse(rr);
            return;
        }
        switch (taskType){
            case Post:
                Post();
                break;
            case GetOnlyNet:
                GetOnlyNet();
                break;
            case GetOrCache:
                GetOrCache();
                break;
            case Delete:
                Delete();
                break;
            case OnlyCache:
                OnlyCache();
                break;
            case Put:
                Put();
                break;
        }
    }

    /**
     *Delete 请求
     */
    protected void Delete() {
        NetUtil.doDelete(getRequestUrl(),getRequestData(), rl);
    }

    /**
     *  Get请求
     * GetOrCache 优先缓存
     */
    protected void GetOrCache() {
        NetUtil.DoGetAndCache(getRequestUrl(), 3600, rl);
    }

    /**
     * 只读取缓存 GET请求
     */
    protected void OnlyCache() {
        NetUtil.DoGetOnlyCache(getRequestUrl(), rl);
    }

    /**
     * GetOnlyNet 只请求网络(不缓存)
     */
    protected void GetOnlyNet() {
        NetUtil.DoGetOnlyNet(getRequestUrl(), rl);
    }

    /**
     * Post 请求
     */
    protected void Post() {
        // A form takes precedence over the string body; getPostForm is called twice, so it must
        // return the form both times.
        if (getPostForm()!=null){
            NetUtil.PostForm(getRequestUrl(), getPostForm(), rl);
        }
        else{
            NetUtil.PostString(getRequestUrl(), getRequestData(), rl);
        }
    }

    /**
     * Put 请求
     */
    private void Put() {
        NetUtil.PutString(getRequestUrl(), getRequestData(), rl);
    }

    protected void onResponseDone(RequestResponse requestResponse) {
        mResponse = requestResponse;
        isDone=true;
        // isSuccess is only ever set to true here; startTask resets it to false for the next run.
        if (mResponse.isSuccessful) {
            isSuccess = true;
        }
    }

    /**
     * The response is stored before the listeners are called, so a listener that reads this task
     * sees it already done.
     */
    private NetWorkResponseListener rl = new NetWorkResponseListener() {
        @Override
        public void onResponse(RequestResponse mResponse) {
            onResponseDone(mResponse);
            for (NetWorkResponseListener rl : TaskResponseListener) {
                rl.onResponse(mResponse);
            }
        }
    };

    /**
     * Listeners stay registered for the task's lifetime and are also notified of later runs.
     */
    public void addNetWorkResponseListener(NetWorkResponseListener rl) {
        TaskResponseListener.add(rl);
    }
}
