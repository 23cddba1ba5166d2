/*
 * Clears cached role and user authorization data whenever a RoleEvent arrives. When the event
 * carries role IDs, it removes each role's ROLE_AUTH entry and clears the whole USER_AUTH group.
 * Otherwise it checks the event's removeCacheKey to decide which groups or keys to drop. In both
 * branches the USER_ROLE group is cleared at the end.
 */
package com.evtetec.platform.role.service.listener;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.event.role.RoleEvent;

import org.springframework.stereotype.Service;

@Service
public class RoleCacheEventListener extends SuperEventListener<RoleEvent> {

    @Override
    public void executeApplicationEvent(RoleEvent event) {
        if (null != event.getRoleIds() && !event.getRoleIds().isEmpty()) {
            for (String roleId : event.getRoleIds()) {
                // The per-role key is the ROLE_AUTH code with the role ID appended, so each listed
                // role loses only its own entry.
                HCacheClient.remove(CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode() + roleId);
            }
            HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());
        } else {
            // This branch runs when no role IDs are given; the three contains checks are
            // independent, so one event can clear several groups.
            if (event.getRemoveCacheKey().contains(CacheEnum.USER_AUTH.getGroup())) {
                HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());
            }
            if (event.getRemoveCacheKey().contains("HORIZON_ROLES")) {
                HCacheClient.remove("HORIZON_ROLES");
            }
            if (event.getRemoveCacheKey().contains(CacheEnum.ROLE_AUTH.getGroup())) {
                HCacheClient.clear(CacheEnum.ROLE_AUTH.getGroup());
            }
        }
        HCacheClient.clear(CacheEnum.USER_ROLE.getGroup());
    }

    @Override
    public Class<RoleEvent> getEventClass() {
        return RoleEvent.class;
    }
}
