/*
 * Evicts tenant-scoped org caches after org data changes. It also holds two helpers, one that
 * builds quoted ID lists and one that builds extension rows. synchronizeDatas and
 * synchronizeDelDatas remove the HORIZON_ORGS entry for each type code they are given. They then
 * remove the system-administrator role-auth entry and clear the userRole group. Only
 * synchronizeDatas also calls ResourceAuthGrant.authOrgInit, between these two steps.
 */
package com.evtetec.platform.org.util;

import com.evtetec.cache.api.HTenantCacheClient;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.role.RoleCodeEnum;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.util.TenantUtil;

import java.util.List;

/**
 * SynchronizeOrgUtil Description: 组织模块缓存同步
 *
 */
public class SynchronizeOrgUtil {

	public static void synchronizeDatas(String... flag) {
		// A null array skips everything, including the role-auth and userRole steps. A call with
		// no arguments still runs them.
		if (flag != null) {
			for (String arg : flag) {
				// Each argument is tested against every type code, so passing both the dept and
				// the user codes evicts both entries.
				if (Objects.equal(arg, OrgEnum.TYPE_DEPT.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS", "HORIZON_DEPTS");
				}
				if (Objects.equal(arg, OrgEnum.TYPE_USER.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS", "HORIZON_USERS");
				}
				if (Objects.equal(arg, OrgEnum.TYPE_POSITION.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS",
							"HORIZON_POSITIONS");
				}
				if (Objects.equal(arg, OrgEnum.TYPE_GROUP.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS",
							"HORIZON_GROUPS");
				}
				if(Objects.equal(arg, OrgEnum.TYPE_POSITIONTYPE.getCode())) {
					
				}
			}
			// Runs after the per-type evictions and before the role-auth removal. The deletion
			// variant skips this call.
			ResourceAuthGrant.authOrgInit();
			// The cache key is the ROLE_AUTH code with the system-administrator role code
			// appended.
			HTenantCacheClient.remove(TenantUtil.getTenantCode(),
					CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode()
							+ RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode());
			HTenantCacheClient.clear(TenantUtil.getTenantCode(),
					"userRole");
		}

	}

	/**
	 * Performs the same evictions and role cache clearing as synchronizeDatas, but without the
	 * authOrgInit call.
	 */
	public static void synchronizeDelDatas(String... flag) {
		if (flag != null) {
			for (String arg : flag) {
				if (Objects.equal(arg, OrgEnum.TYPE_DEPT.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS", "HORIZON_DEPTS");
				}
				if (Objects.equal(arg, OrgEnum.TYPE_USER.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS", "HORIZON_USERS");
				}
				if (Objects.equal(arg, OrgEnum.TYPE_POSITION.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS",
							"HORIZON_POSITIONS");
				}
				if (Objects.equal(arg, OrgEnum.TYPE_GROUP.getCode())) {
					HTenantCacheClient.remove(TenantUtil.getTenantCode(),
							"HORIZON_ORGS",
							"HORIZON_GROUPS");
				}
				if(Objects.equal(arg, OrgEnum.TYPE_POSITIONTYPE.getCode())) {
					
				}
			}
			HTenantCacheClient.remove(TenantUtil.getTenantCode(),
					CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode()
							+ RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode());
			HTenantCacheClient.clear(TenantUtil.getTenantCode(),
					"userRole");
		}

	}
	
	public static String ListTOString(List<String> list){
        StringBuilder sb=new StringBuilder();
		if(list!=null&&!list.isEmpty()){
			for(String st:list){
				// Wraps each element in single quotes and adds a comma, so [a, b] builds
				// "'a','b',".
				sb.append("'"+st+"',");
			}
		}
		String result = sb.toString();
		if(sb.length()>0){
			// Cuts the trailing comma, giving "'a','b'". A null or empty list returns "".
			result=result.substring(0, sb.length()-1);
		}
		return result;
	}
	
	/**
	 * Each entry becomes a row of the form [new UUID, key, value, objectId, objectType]. The
	 * result holds one such row per entry in input order, and a null or empty input gives an empty
	 * list.
	 */
	public static List<Object> assemblyExtends(List<ObjectExtend>  objectExtends){
		List<Object> result = Lists.newArrayList();
        if(objectExtends!=null&&!objectExtends.isEmpty()){
        	for(ObjectExtend objectExtend:objectExtends){
        		List<Object> datas = Lists.newArrayList();
        		datas.add(Access.getUUID());
        		datas.add(objectExtend.getObjectKey());
        		datas.add(objectExtend.getObjectValue());
        		datas.add(objectExtend.getObjectId());
        		datas.add(objectExtend.getObjectType());
        		result.add(datas);
        	}
        }
		return result;
	}
}
