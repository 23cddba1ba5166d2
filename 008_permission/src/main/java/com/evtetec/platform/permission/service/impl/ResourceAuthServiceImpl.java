/*
 * Reads and changes role grants. A grant is a record tying a role (objectId) to a resource code, a
 * business id and type, and a status; "1" marks an active grant. Every lookup goes through
 * getRoleResourceAuthCache, which reads the tenant cache entry for one role and, on a miss, loads
 * that role's rows from the repository and stores them. User lookups first expand the user into
 * its role ids via roleService and join each role's list. Writes (grant, cancel, init, approval)
 * go to the repository first. They then publish a PermissionCacheEvent naming the roles or cache
 * groups they touched.
 */
package com.evtetec.platform.permission.service.impl;

import com.evtetec.cache.api.HTenantCacheClient;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.event.permission.PermissionCacheEvent;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.entity.Resource;
import com.evtetec.platform.permission.entity.ResourceGroup;
import com.evtetec.platform.permission.entity.RoleAuth;
import com.evtetec.platform.permission.repository.ResourceAuthRespository;
import com.evtetec.platform.permission.service.IResourceAuthService;
import com.evtetec.platform.permission.service.IResourceGroupService;
import com.evtetec.platform.permission.service.IResourceService;
import com.evtetec.platform.permission.service.IRoleResourceService;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.HorizonUtil;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose repository field and deleteBatchIds come from CoreServiceImpl, typed to
 * ResourceAuthRespository and RoleAuth.
 */
@Service
public class ResourceAuthServiceImpl extends CoreServiceImpl<ResourceAuthRespository, RoleAuth> implements
        IResourceAuthService {

    /**
     * 配置文件名
     */
    private static final String CONFIGURATION = "configuration";

    /**
     * Resolves a user's role ids, the initial role for new grants, org ids of roles and role
     * approval.
     */
    @Autowired
    private IRoleResourceService roleService;

    /**
     * Maps a resource code to the Resource whose id and type are stamped on each new grant row.
     */
    @Autowired
    private IResourceService resService;

    /**
     * Maps a business type to the resource group whose id each new grant row carries.
     */
    @Autowired
    private IResourceGroupService resGroupService;

    private final static Logger LOGGER = LoggerFactory.getLogger(ResourceAuthServiceImpl.class);

    /**
     * 验证用户是否拥有该菜单权限
     */
    @Override
    public boolean validateLoginModule(String userId, String resType, String tenantCode) {
        // Uses the tenant passed in, not HorizonCore.TENANT_CODE. The list joins all the user's
        // roles, so one active matching row from any role is enough.
        List<RoleAuthDTO> userResAuthList = getUserResourceAuthCache(userId,tenantCode);
        if (null == userResAuthList || userResAuthList.isEmpty()) {
            return false;
        }
        for (RoleAuthDTO roleAuth : userResAuthList) {
            // Only resCode and status are compared; bizId is ignored. A row with resCode equal to
            // resType and status "1" returns true, while the same row with status "0" (pending
            // approval) does not.
            if (Objects.equal(roleAuth.getResCode(), resType) && Objects.equal("1", roleAuth.getStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean validateBizAuth(String userId, String bizId, String resCode) {
        // Same scan as validateLoginModule, but the bizId must match too and the tenant comes from
        // HorizonCore.TENANT_CODE.
        List<RoleAuthDTO> userResAuthList = getUserResourceAuthCache(userId,HorizonCore.TENANT_CODE.value());
        if (null == userResAuthList || userResAuthList.isEmpty()) {
            return false;
        }
        for (RoleAuthDTO roleAuth : userResAuthList) {
            if (Objects.equal(roleAuth.getResCode(), resCode) && Objects.equal(roleAuth.getBizId(), bizId)
                    && Objects.equal("1", roleAuth.getStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> findRoleResourceAuthList(String roleId, String resCode, String bizType) {
        // A set drops repeated bizIds when several active rows share one, so the result order is
        // the HashSet's, not the cache's.
        Set<String> bizResAuthSet = Sets.newHashSet();
        List<RoleAuthDTO> roleResAuthList = getRoleResourceAuthCache(roleId,HorizonCore.TENANT_CODE.value());
        for (RoleAuthDTO roleAuth : roleResAuthList) {
            if (Objects.equal(roleAuth.getBizType(), bizType) && Objects.equal(roleAuth.getResCode(), resCode)
                    && Objects.equal("1", roleAuth.getStatus())) {
                bizResAuthSet.add(roleAuth.getBizId());
            }
        }
        return Lists.newArrayList(bizResAuthSet);
    }

    @Override
    public List<RoleAuthDTO> findRoleResourceAuthList(String bizId) {
        // No cache and no status filter here; rows come straight from the repository by bizId.
        return this.repository.findBizResourceAuthList(bizId);
    }

    @Override
    public List<RoleAuthDTO> findRoleAuthList(String roleId, String resCode, String bizType) {
        List<RoleAuthDTO> bizResAuthList = Lists.newArrayList();
        List<RoleAuthDTO> roleResAuthList = getRoleResourceAuthCache(roleId,HorizonCore.TENANT_CODE.value());
        for (RoleAuthDTO roleAuth : roleResAuthList) {
            if (Objects.equal(roleAuth.getBizType(), bizType) && Objects.equal(roleAuth.getResCode(), resCode)) {
                bizResAuthList.add(roleAuth);
            }
        }
        return bizResAuthList;
    }

    @Override
    public List<RoleAuthDTO> findRoleAuthList(String roleId, String resCode, List<String> bizType) {
        List<RoleAuthDTO> bizResAuthList = Lists.newArrayList();
        List<RoleAuthDTO> roleResAuthList = getRoleResourceAuthCache(roleId,HorizonCore.TENANT_CODE.value());
        for (RoleAuthDTO roleAuth : roleResAuthList) {
            if (bizType.contains(roleAuth.getBizType()) && Objects.equal(roleAuth.getResCode(), resCode)) {
                bizResAuthList.add(roleAuth);
            }
        }
        return bizResAuthList;
    }

    @Override
    public List<String> findUserResourceAuthList(String userId, String resCode, List<String> bizTypes) {
        // Dedupes bizIds across all the user's roles, so a bizId granted by two roles appears
        // once.
        Set<String> bizResAuthSet = Sets.newHashSet();
        List<RoleAuthDTO> userResAuthList = getUserResourceAuthCache(userId,HorizonCore.TENANT_CODE.value());
        for (RoleAuthDTO roleAuth : userResAuthList) {
            if (bizTypes.contains(roleAuth.getBizType()) && Objects.equal(roleAuth.getResCode(), resCode)
                    && Objects.equal("1", roleAuth.getStatus())) {
                bizResAuthSet.add(roleAuth.getBizId());
            }
        }
        return Lists.newArrayList(bizResAuthSet);
    }

    @Override
    public List<RoleAuthDTO> findUserResourceAuthList(String userId, List<String> bizTypes) {
        // Keeps whole active rows without dedupe, so the same grant held through two roles appears
        // twice.
        List<RoleAuthDTO> bizResAuthList = Lists.newArrayList();
        List<RoleAuthDTO> userResAuthList = getUserResourceAuthCache(userId,HorizonCore.TENANT_CODE.value());
        for (RoleAuthDTO roleAuth : userResAuthList) {
            if (bizTypes.contains(roleAuth.getBizType()) && Objects.equal("1", roleAuth.getStatus())) {
                bizResAuthList.add(roleAuth);
            }
        }
        return bizResAuthList;
    }

    @Override
    public List<RoleAuthDTO> findAppTentantAuth(String roleId, String bizId) {
        List<RoleAuthDTO> bizResAuthList = Lists.newArrayList();
        List<RoleAuthDTO> roleResAuthList = getRoleResourceAuthCache(roleId,HorizonCore.TENANT_CODE.value());
        for (RoleAuthDTO roleAuth : roleResAuthList) {
            // Matches rows whose resCode is TEANANT_APP, MANAGE, DESIGN or GRANT for this bizId;
            // status and bizType are not checked.
            if ((Objects.equal(ResourceAuthEnum.TEANANT_APP.getCode(), roleAuth.getResCode())
                    || Objects.equal(ResourceAuthEnum.MANAGE.getCode(), roleAuth.getResCode())
                    || Objects.equal(ResourceAuthEnum.DESIGN.getCode(), roleAuth.getResCode()) || Objects.equal(
                    ResourceAuthEnum.GRANT.getCode(), roleAuth.getResCode()))
                    && Objects.equal(roleAuth.getBizId(), bizId)) {
                bizResAuthList.add(roleAuth);
            }
        }
        return bizResAuthList;
    }

    @Override
    public String getHasBizAuthUsers(String bizId, String resCode) {
        // Collects the role ids (objectId) that hold an active resCode grant on bizId and lets
        // roleService turn them into org ids. If the repository returns no rows, the result is ""
        // without that call.
        List<RoleAuthDTO> roleAuthList = findRoleResourceAuthList(bizId);
        if (null == roleAuthList || roleAuthList.isEmpty()) {
            return "";
        }
        Set<String> roleIds = new HashSet<String>();
        for (RoleAuthDTO roleAuth : roleAuthList) {
            if (Objects.equal(roleAuth.getResCode(), resCode) && Objects.equal(roleAuth.getStatus(), "1")) {
                roleIds.add(roleAuth.getObjectId());
            }
        }
        return roleService.getOrgIdsOfRole(Lists.newArrayList(roleIds));
    }

    @Override
    public boolean grantRoleAuth(String roleId, String resCode, List<String> bizIds, String bizType) {
        // If StringUtil.hasValue rejects the authCheck setting, nothing is saved and false is
        // returned.
        String isCheck = AppConfig.get(CONFIGURATION, "authInit.authCheck");
        if (!StringUtil.hasValue(isCheck)) {
            LOGGER.error("\u6743\u9650\u5ba1\u6838\u5f00\u5173\u5f02\u5e38\uff0c\u8bf7\u914d\u7f6e\u6743\u9650\u5ba1\u6838\u5f00\u5173\uff01");
            return false;
        }
        // 审核关闭时权限直接生效（"1"），否则待审核（"0"）
        isCheck = Objects.equal("false", isCheck) ? "1" : "0";
        // Any authCheck value other than the exact string "false", such as "true" or "no", saves
        // status "0". saveRoleAuth first deletes this role's rows for the resource and bizIds, so
        // re-granting replaces rather than duplicates.
        saveRoleAuth(roleId, resCode, bizIds, bizType, isCheck);
        List<String> ids = Lists.newArrayList();
        ids.add(roleId);
        // The event carries only this role's id, the single role whose rows changed.
        PermissionCacheEvent event = new PermissionCacheEvent(ids);
        SpringContextHolder.publishEvent(event);
        return true;
    }

    @Override
    public boolean cancelRoleAuth(String roleId, String resCode, List<String> bizIds, String bizType) {
        // The cache holds only rows of this role, so matching narrows by resCode, bizType and
        // membership in bizIds to collect row ids.
        List<RoleAuthDTO> resAuthList = getRoleResourceAuthCache(roleId,HorizonCore.TENANT_CODE.value());
        List<String> resIds = Lists.newArrayList();
        for (RoleAuthDTO roleAuth : resAuthList) {
            if (Objects.equal(roleAuth.getObjectId(), roleId) && Objects.equal(roleAuth.getResCode(), resCode)
                    && bizIds.contains(roleAuth.getBizId()) && Objects.equal(roleAuth.getBizType(), bizType)) {
                resIds.add(roleAuth.getId());
            }
        }
        // Nothing matched means no delete, no event and false.
        if (null == resIds || resIds.isEmpty()) {
            LOGGER.error("\u8be5\u8d44\u6e90\u6743\u9650\u4e0d\u5b58\u5728");
            return false;
        }
        // dataSeparation splits the ids into sublists, deleted one batch at a time.
        List<List<String>> resIdLists = HorizonUtil.dataSeparation(resIds);
        for (List<String> resIdList : resIdLists) {
            deleteBatchIds(resIdList);
        }
        List<String> ids = Lists.newArrayList();
        ids.add(roleId);
        PermissionCacheEvent event = new PermissionCacheEvent(ids);
        SpringContextHolder.publishEvent(event);
        return true;
    }

    @Override
    public boolean cancelResourceAuth(List<String> bizIds) {
        return this.repository.deleteResourceAuth(bizIds);
    }

    @Override
    public boolean cancelResourceAuthByObjectId(List<String> objectId) {
        return this.repository.deleteResourceAuthByObjectId(objectId);
    }

	@Override
	public boolean approvalAuth(List<String> authIds, String status) {
		 // The affected roles are not looked up, so the event names the whole ROLE_AUTH and
		 // USER_AUTH groups joined by ";". The method returns true whatever the repository does.
		 this.repository.approvalAuth(authIds,status);
    	PermissionCacheEvent event = new PermissionCacheEvent(CacheEnum.ROLE_AUTH.getGroup() + ";"+ CacheEnum.USER_AUTH.getGroup());
        SpringContextHolder.publishEvent(event);
    	return true;
	}

	@Override
	public boolean approvalRole(List<String> roleIds, String status) {
		// A null roleIds throws NullPointerException before roleService is called.
		Preconditions.checkNotNull(roleIds);
		roleService.approvalRole(roleIds,status);
		PermissionCacheEvent event = new PermissionCacheEvent(roleIds);
		SpringContextHolder.publishEvent(event);
		return true;
	}

    @Override
    public boolean resourceAuthInit(List<String> bizIds, String bizType) {
        // Both switches are read up front; flowStart only matters for FLOW types and moduleVisit
        // only for MODULE types.
        boolean isStart = AppConfig.getBoolean(CONFIGURATION, "authInit.flowStart");
        boolean isVisit = AppConfig.getBoolean(CONFIGURATION, "authInit.moduleVisit");
        String initType = ResourceAuthGroupEnum.getInitTypeByCode(bizType);
        // Every grant below goes to the initial role with active status "1".
        String roleId = roleService.getUserInitRoleId();
        // For example, a MODULE type with moduleVisit false saves DESIGN and GRANT only. A FLOW
        // type with flowStart true saves VISIT, DESIGN and GRANT. Any other init type saves MANAGE
        // and GRANT.
        if (Objects.equal("FLOW", initType)) {
            if (isStart) {
                saveRoleAuth(roleId, ResourceAuthEnum.VISIT.getCode(), bizIds, bizType, "1");
            }
            saveRoleAuth(roleId, ResourceAuthEnum.DESIGN.getCode(), bizIds, bizType, "1");
            saveRoleAuth(roleId, ResourceAuthEnum.GRANT.getCode(), bizIds, bizType, "1");
        } else if (Objects.equal("MODULE", initType)) {
            if (isVisit) {
                saveRoleAuth(roleId, ResourceAuthEnum.VISIT.getCode(), bizIds, bizType, "1");
            }
            saveRoleAuth(roleId, ResourceAuthEnum.DESIGN.getCode(), bizIds, bizType, "1");
            saveRoleAuth(roleId, ResourceAuthEnum.GRANT.getCode(), bizIds, bizType, "1");
        } else {
            saveRoleAuth(roleId, ResourceAuthEnum.MANAGE.getCode(), bizIds, bizType, "1");
            saveRoleAuth(roleId, ResourceAuthEnum.GRANT.getCode(), bizIds, bizType, "1");
        }

        // The role id is not passed on here, so whole cache groups are named.
        PermissionCacheEvent event = new PermissionCacheEvent(CacheEnum.ROLE_AUTH.getGroup() + ";"
                + CacheEnum.USER_AUTH.getGroup());
        SpringContextHolder.publishEvent(event);
        return true;
    }

    /**
     * Replaces rather than appends. Existing rows of this role and resource for the bizIds are
     * deleted chunk by chunk, then one row per bizId is inserted with verifyType -1 and the given
     * status. A bizId listed twice gets two rows, since inserts loop over the raw list.
     */
    private void saveRoleAuth(String roleId, String resCode, List<String> bizIds, String bizType, String status) {
        Resource res = resService.getResource(resCode);
        ResourceGroup resGroup = resGroupService.getResourceGroup(bizType);
        List<List<String>> bizIdList = HorizonUtil.dataSeparation(bizIds);
        for (List<String> list : bizIdList) {
            // Skipping empty chunks keeps the repository from getting an empty id list.
            if (list != null && list.size() > 0) {
                this.repository.deleteResourceAuthByBizId(roleId, list, res.getId());
            }
        }
        for (String bizId : bizIds) {
            RoleAuth roleAuth = new RoleAuth();
            roleAuth.preInsert();
            roleAuth.setObjectId(roleId);
            roleAuth.setResId(res.getId());
            roleAuth.setResType(res.getResType());
            roleAuth.setResGroupId(resGroup.getId());
            roleAuth.setVerifyType(-1);
            roleAuth.setBizId(bizId);
            roleAuth.setBizType(bizType);
            roleAuth.setStatus(status);
            this.repository.insert(roleAuth);
        }

    }

    /**
     * Stores the role's rows under ROLE_AUTH code plus roleId in the tenant's ROLE_AUTH group,
     * with 30000L as the last put argument, as initRoleResourceAuth does. It returns the loaded
     * list so the caller needn't read the cache back.
     */
    private List<RoleAuthDTO> setRoleResourceAuthCache(String roleId,String tenantCode) {
        List<RoleAuthDTO> resourceAuthList = this.repository.findRoleResourceAuthList(roleId);
        HTenantCacheClient.put(tenantCode, CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode() + roleId,
                resourceAuthList, 30000L);
        return resourceAuthList;
    }

    @Override
    public void initRoleResourceAuth(String tenantCode) {
        // Warms the cache with one repository read grouped by objectId. Roles with no rows get no
        // entry and are loaded on their first lookup instead.
        List<RoleAuthDTO> resAuthList = this.repository.findResourceAuthList();
        Set<String> idSet=new HashSet<>();
        for(RoleAuthDTO roleAuth : resAuthList){
            idSet.add(roleAuth.getObjectId());
        }
        for (String roleId : idSet) {
            List<RoleAuthDTO> roleResAuthList = Lists.newArrayList();
            // Grouping rescans all rows for each role, so the cost is roles times rows.
            for(RoleAuthDTO roleAuth : resAuthList) {
                if(Objects.equal(roleId, roleAuth.getObjectId())) {
                    roleResAuthList.add(roleAuth);
                }
            }
            HTenantCacheClient.put(tenantCode, CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode() + roleId,
                    roleResAuthList, 30000L);        
        }
         
    }

    private List<RoleAuthDTO> getUserResourceAuthCache(String userId,String tenantCode) {
        List<String> roleIds = roleService.findRoleByObjId(userId);
        // A user with no roles logs an error and gets an immutable empty list; callers here only
        // iterate it.
        if(null==roleIds||roleIds.isEmpty()){
            LOGGER.error("\u8be5\u7528\u6237\u672a\u5339\u914d\u5230\u89d2\u8272\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\uff01");
            return Collections.emptyList();    
        }
        List<RoleAuthDTO> authList = Lists.newArrayList(); 
        for(String roleId:roleIds){
           // Role lists are joined without dedupe; each role missing from the cache triggers its
           // own repository load.
           authList.addAll(getRoleResourceAuthCache(roleId,tenantCode));
        }
        return authList;
    }

    private List<RoleAuthDTO> getRoleResourceAuthCache(String roleId,String tenantCode) {
        // The entry is checked, then read with a second cache call; a missing key reloads and
        // refills from the repository.
        if (!HTenantCacheClient.keyExists(tenantCode, CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode() + roleId)) {
            return setRoleResourceAuthCache(roleId,tenantCode);
        }
        return (List<RoleAuthDTO>) HTenantCacheClient.get(tenantCode, CacheEnum.ROLE_AUTH.getGroup(),
                CacheEnum.ROLE_AUTH.getCode() + roleId);
    }
}
