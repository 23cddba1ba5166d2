/*
 * Queue contract for OperatorLogContext entries: put adds one, get takes the next.
 */
package com.evtetec.platform.log.queue;

import com.evtetec.platform.log.context.OperatorLogContext;

/**
 * @describe 日志队列接口
 */
public interface IHorizonLogQueue {
    void put(OperatorLogContext operatorLogContext);

    OperatorLogContext get();
}
