/*
 * Drops the cached system and static dictionaries from HCacheClient whenever a DictCacheEvent is
 * published, so later reads have to rebuild them. getEventClass tells the SuperEventListener base
 * which event type to route to executeApplicationEvent.
 */
package com.evtetec.platform.dict.service.listener;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.DictEnum;
import com.evtetec.platform.event.dict.DictCacheEvent;

import org.springframework.stereotype.Service;

@Service
public class DictCacheEventListener extends SuperEventListener<DictCacheEvent> {
    
    @Override
    public void executeApplicationEvent(DictCacheEvent event) {
        HCacheClient.remove(DictEnum.TYPE_SYS.getCode());
        HCacheClient.remove(DictEnum.TYPE_STATIC.getCode());
    }

    public Class<DictCacheEvent> getEventClass() {
        return DictCacheEvent.class;
    }

}
