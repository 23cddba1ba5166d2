/*
 * Clears permission caches when a PermissionCacheEvent arrives. If the event carries ids, it
 * empties the whole user-permission group and removes only the matching role entries. Without ids,
 * it clears each whole group named in the event's removeCacheKey string.
 */
package com.evtetec.platform.permission.service.listener;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.event.permission.PermissionCacheEvent;

import org.springframework.stereotype.Service;

/**
 * 
 * @ClassName PermissionCacheEventListener
 * @Description:权限缓存清理异步监听事件
 */
@Service
public class PermissionCacheEventListener extends SuperEventListener<PermissionCacheEvent>{

	@Override
	public void executeApplicationEvent(PermissionCacheEvent event) {
		 // 如果带入了业务id，则按id清除
        if(null != event.getIds() && !event.getIds().isEmpty()){
        	 // 清除全部用户权限缓存，并按id清除角色权限缓存
			HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());
        	for (String id : event.getIds()) {
        		// Role entries are keyed by the ROLE_AUTH code followed by the id, so id "r1"
        		// removes the code+"r1" key.
        		HCacheClient.remove(CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode()+id);
        		
			}
		}else{
			//执行用户
			if(event.getRemoveCacheKey().contains(CacheEnum.USER_AUTH.getGroup())){
				// contains is a substring test, so a ';'-joined key such as the delete endpoint
				// sends clears every group it names.
				HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());
			}
			//执行角色
			if(event.getRemoveCacheKey().contains(CacheEnum.ROLE_AUTH.getGroup())){
				HCacheClient.clear(CacheEnum.ROLE_AUTH.getGroup());
			}
		}
	}

	/**
	 * Names the event type this listener receives.
	 */
	public Class<PermissionCacheEvent> getEventClass() {
		return PermissionCacheEvent.class;
	}

}
