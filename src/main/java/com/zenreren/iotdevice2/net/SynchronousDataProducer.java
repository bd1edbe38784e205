/*
 * Waits for a group of NetDataProducer requests to finish, then reports once. Each added producer
 * puts a token into the queue, and each CheckIfDone from a listed producer takes one. When the
 * queue is empty, the listener gets onDone, or onHasError with the first error seen. For example,
 * three producers leave three tokens, and only the third completion reports.
 */
package com.zenreren.iotdevice2.net;

import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class SynchronousDataProducer {

    private LinkedBlockingQueue<Boolean> blockingQueue = new LinkedBlockingQueue<Boolean>();
    private List<NetDataProducer> dataProducerList = new ArrayList<>();
    private SynchronousDataProducerListener Listener;
    private String firstError;

    public SynchronousDataProducer() {

    }

    public void setDoneListener(SynchronousDataProducerListener Listener) {
        this.Listener = Listener;
    }

    /**
     * @param networkDataProducer 加入到同步获取器列表中
     */
    public <D> void AddNetDataProducer(NetDataProducer<D> networkDataProducer) {
        // One token per producer, so the number of tokens left is the number of producers that
        // have not finished.
        blockingQueue.offer(false);
        dataProducerList.add(networkDataProducer);
        networkDataProducer.setmSynchroDataProducer(this);
    }

    /**
     * 开始抓取数据
     */
    public void StartProduce() {
        // With no network, the listener is told at once and no producer starts, so the listener
        // must already be set.
        if (!NetworkStateUtil.HasNet(AppApplication.getInstance())) {
            isDone("无可用网络");
            return;
        }
        for (NetDataProducer networkDataProducer : dataProducerList) {
            networkDataProducer.onStartRequest();
        }
    }


    /**
     * 把网络请求的异步，改为同步
     *
     * @param networkDataProducer
     */
    public synchronized void CheckIfDone(NetDataProducer networkDataProducer, String error) {
        if (networkDataProducer == null) {
            return;
        }
        // Completions from producers that were not added here are ignored and take no token.
        if (!dataProducerList.contains(networkDataProducer)) {
            return;
        }
        String erra = null;
        if (error != null) {
            erra = error + ",tag:" + networkDataProducer.getProducerTag();
            // Only the first error is reported, with the producer's tag appended; later errors are
            // dropped.
            if (firstError == null) {
                firstError = erra;
            }
        }
        try {
            blockingQueue.take();
        } catch (InterruptedException e) {
            // If interrupted, the listener gets this producer's error at once, or onDone if it had
            // none.
            e.printStackTrace();
            isDone(erra);
            return;
        }
        if (blockingQueue.size() == 0) {
            isDone(firstError);
        }
    }

    private void isDone(String error) {
        if (error != null) {
            Listener.onHasError(error);
        } else {
            Listener.onDone();
        }
    }

    public interface SynchronousDataProducerListener {
        void onDone();

        void onHasError(String error);
    }
}
