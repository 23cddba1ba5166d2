/*
 * Hands out one shared IHorizonLogQueue, created on the first getQueue call. The holder-class
 * idiom relies on JVM class initialisation to make that creation thread-safe.
 */
package com.evtetec.platform.log.queue;

import com.evtetec.platform.log.queue.impl.HorizonDefaultQueue;

/**
 * @describe 获取日志队列类
 */
public class LogQueueFactory {

    /**
     * A private constructor leaves only the static accessor.
     */
    private LogQueueFactory() {

    }

    private static class HorizonLogQueueHolder {
        private static final IHorizonLogQueue queue = new HorizonDefaultQueue();
    }

    public static IHorizonLogQueue getQueue() {
        return HorizonLogQueueHolder.queue;
    }

}
