/*
 * Clears the whole menu cache group whenever a published MenuEvent carries a non-empty
 * remove-cache key. getEventClass tells the base listener which event type to route here.
 */
package com.evtetec.platform.menu.service.listener;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.event.org.MenuEvent;
import com.evtetec.utils.StringUtil;

import org.springframework.stereotype.Service;

/**
 * @Description 缓存清理监听
 */
@Service
public class MenuCacheListener extends SuperEventListener<MenuEvent> {

    @Override
    public void executeApplicationEvent(MenuEvent event) {
        // Only the key's presence matters: its value is never used, and the entire MENU group is
        // cleared rather than a single entry.
        if (StringUtil.hasValue(event.getRemoveCacheKey())) {
            HCacheClient.clear(CacheEnum.MENU.getGroup());
        }
    }

    public Class<MenuEvent> getEventClass() {
        return MenuEvent.class;
    }

}
