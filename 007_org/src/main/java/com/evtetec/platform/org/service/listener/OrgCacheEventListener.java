/*
 * Listens for OrgEvent and evicts cached org lists. For each org type code found in the event's
 * remove-cache key, the matching entry in the HORIZON_ORGS group is removed, and then the
 * user-role cache group is cleared.
 */
package com.evtetec.platform.org.service.listener;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.event.org.OrgEvent;

import org.springframework.stereotype.Service;

/**
 * @Class Name OrgCacheEventListener
 * @Description: 类描述-组织同步
 */
@Service
public class OrgCacheEventListener extends SuperEventListener<OrgEvent> {

    @Override
	public void executeApplicationEvent(OrgEvent event) {
        // The four checks are independent, so a key holding several type codes evicts each of the
        // matching entries in one call. Unlike SynchronizeOrgUtil, these removals pass no tenant
        // code.
        if (event.getRemoveCacheKey().contains(OrgEnum.TYPE_DEPT.getCode())) {
            HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
        }
        if (event.getRemoveCacheKey().contains(OrgEnum.TYPE_USER.getCode())) {
            HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
        }
        if (event.getRemoveCacheKey().contains(OrgEnum.TYPE_POSITION.getCode())) {
            HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
        }
        if (event.getRemoveCacheKey().contains(OrgEnum.TYPE_GROUP.getCode())) {
            HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");
        }
        // Runs even when no type code matched, so every event drops all cached user-role entries.
        HCacheClient.clear(CacheEnum.USER_ROLE.getGroup());
	}

    /**
     * Returns the same type as the generic parameter, so the class and its parameter must change
     * together.
     */
    public Class<OrgEvent> getEventClass() {
        return OrgEvent.class;
    }
	
	
	
}
