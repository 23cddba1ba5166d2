/*
 * Empties the log-definition list cache group whenever a LogCacheEvent arrives, so cached lists
 * are dropped after log definitions change; getEventClass ties this listener to that event type.
 */
package com.evtetec.platform.log.service.listener;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.event.log.LogCacheEvent;

import org.springframework.stereotype.Service;

@Service
public class LogCacheListener extends SuperEventListener<LogCacheEvent> {

    @Override
    public void executeApplicationEvent(LogCacheEvent event) {
        //清除日志定义列表的缓存数据
        HCacheClient.clear(CacheEnum.LOGDEF_LIST.getGroup());
    }

    public Class<LogCacheEvent> getEventClass() {
        return LogCacheEvent.class;
    }

}
