/*
 * Coordinates one request. ProduceData checks the network state, attaches a response listener to
 * the RequestTask and starts it. The response is posted to the main-thread Handler, parsed with
 * the configured DataParser, and handed to the DataProduceListener as onSuccess or onFail. The
 * task, parser and listener must all be set before ProduceData, because they are used without null
 * checks. An optional SynchronousDataProducer is then told about the result with a short failure
 * text.
 */
package com.zenreren.iotdevice2.net;

import android.os.Handler;
import android.os.Looper;

import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;

/**
 * 数据的生产者,根据RequestTask的执行结果,该类使用配置好的DataParser,解析数据
 * 并得到最终的数据对象
 */
public class NetDataProducer<D> {

    private String ProducerTag = "";

    public String getProducerTag() {
        return this.ProducerTag;
    }

    public NetDataProducer setProducerTag(String TAG){
        this.ProducerTag=TAG;
        return this;
    }



    public static <D> NetDataProducer<D> Create() {
        NetDataProducer<D> netDataProducer = new NetDataProducer<>("");

        return netDataProducer;
    }

    public static <D> NetDataProducer<D> Create(String pTAG) {
        NetDataProducer<D> netDataProducer = new NetDataProducer<>(pTAG);

        return netDataProducer;
    }

    public NetDataProducer(String pTAG) {
        this.ProducerTag = pTAG;
    }


    private RequestTask requestTask;


    /**
     * Optional. When set, it receives CheckIfDone after each response that reaches onResponseDone.
     */
    private SynchronousDataProducer mSynchroDataProducer = null;

    protected DataProduceListener<D> dataProduceListener = null;

    /**
     * The constructors that take a listener leave ProducerTag at its empty default.
     */
    public NetDataProducer(DataProduceListener<D> dataProduceListener) {
        this.dataProduceListener = dataProduceListener;
    }



    public NetDataProducer(RequestTask requestTask, DataProduceListener<D> dataProduceListener) {
        this.dataProduceListener = dataProduceListener;
        this.requestTask = requestTask;
    }

    public NetDataProducer setRequestTask(RequestTask requestTask) {
        this.requestTask = requestTask;
        return this;
    }

    public NetDataProducer setDataProduceListener(DataProduceListener<D> dataProduceListener) {
        this.dataProduceListener = dataProduceListener;
        return this;
    }

    public NetDataProducer setmSynchroDataProducer(SynchronousDataProducer mSynchroDataProducer) {
        this.mSynchroDataProducer = mSynchroDataProducer;
        return this;
    }



    private DataParser<D> dataParser;

    public NetDataProducer<D> setDataParser(DataParser<D> dataParser) {
        this.dataParser = dataParser;
        return this;
    }

    public RequestTask getRequestTask() {
        return this.requestTask;
    }

    public DataParser<D> getDataParser() {
        return this.dataParser;
    }

    /**
     * 进行实际的请求以及数据的处理工作
     */
    public void ProduceData() {
        if (!NetworkStateUtil.HasNet(AppApplication.getInstance())) {

            // With no network only the listener is called. mSynchroDataProducer is not notified on
            // this path.
            dataProduceListener.onFail("没有网络,点击重试");
        } else {
            onStartRequest();

        }
    }


    /**
     * Shared by all producers and bound to the main looper, so parsing and listener callbacks run
     * on the UI thread.
     */
    public static final Handler NetHandler = new Handler(Looper.getMainLooper());

    public static synchronized void RemoveRunable(Runnable mRunnable) {

        if (null != mRunnable) {
            // Any non-null runnable clears every pending callback and message on the shared
            // handler, not just that runnable. synchronized only orders calls to this method.
            NetHandler.removeCallbacksAndMessages(null);
        }
    }


    protected void onStartRequest() {
        requestTask.addNetWorkResponseListener(new NetWorkResponseListener() {
            @Override
            public void onResponse(final RequestResponse response) {
                // The network callback may arrive on another thread, and posting moves
                // onResponseDone onto the main thread.
                NetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseDone(response);
                    }
                });
            }
        });
        requestTask.startTask();

    }

    protected void onResponseDone(RequestResponse response) {
        String caseString = null;
        // On success caseString stays null. On a parse error it holds the parser's message.
        if (response.isSuccessful) {
            ParsedData<D> parsedData = dataParser.Parse(response.Data);
            if (!parsedData.HasError()) {
                dataProduceListener.onSuccess(parsedData);
            } else {
                caseString = "" + parsedData.getErrorMsg();
                dataProduceListener.onFail(parsedData.getErrorMsg());
            }
        } else {
            // Timeout or unknown host gives the synchronous producer the text 连接超时. The listener
            // below always gets response.errorMessage instead.
            if (response.IsTimeout || response.UnknownHost) {
                caseString = "连接超时";
            } else {
                caseString = "" + response.errorMessage;
            }

            dataProduceListener.onFail(response.errorMessage);

        }

        if (null != mSynchroDataProducer) {
            mSynchroDataProducer.CheckIfDone(this, caseString);
        }
    }
}
