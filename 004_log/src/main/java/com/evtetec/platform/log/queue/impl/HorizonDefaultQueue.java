/*
 * Unbounded, non-blocking IHorizonLogQueue backed by a ConcurrentLinkedQueue, so put and get may
 * be called from different threads without external locking.
 */
package com.evtetec.platform.log.queue.impl;

import com.google.common.collect.Queues;
import com.evtetec.platform.log.context.OperatorLogContext;
import com.evtetec.platform.log.queue.IHorizonLogQueue;

import java.util.Queue;

/**
 * @describe 默认队列
 */
public class HorizonDefaultQueue implements IHorizonLogQueue {

    private Queue<OperatorLogContext> queue;

    public HorizonDefaultQueue() {
        //初始化一个空的队列
        queue = Queues.newConcurrentLinkedQueue();
    }


    @Override
    public void put(OperatorLogContext operatorLogContext) {
        // ConcurrentLinkedQueue.add rejects null with a NullPointerException.
        queue.add(operatorLogContext);

    }

    /**
     * poll returns null immediately when the queue is empty, instead of waiting.
     */
    @Override
    public OperatorLogContext get() {
        //从队首获取对象，并移除队列
        return queue.poll();
    }


}
