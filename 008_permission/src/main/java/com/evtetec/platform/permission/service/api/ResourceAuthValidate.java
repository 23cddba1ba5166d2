/*
 * Static checks and queries over role and user permissions for callers outside the service layer,
 * including the HRequiresPermissions aspect. Most methods first test their key ID with
 * StringUtil.hasValue; when it is missing, they log an error and return false or an empty list
 * instead of calling IResourceAuthService. The rest pass their arguments straight through. The
 * service bean is fetched from the Spring context once, when the class loads.
 */
package com.evtetec.platform.permission.service.api;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.service.IResourceAuthService;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceAuthValidate {
    /**
     * Shared log message for every method that rejects a missing role ID.
     */
    private static final String ERRORPAEAM="角色ID不存在,请传入正确的角色ID";
    
    private ResourceAuthValidate(){}
    
    /**
     * Looked up during class initialisation, so the Spring context must hold the bean before this
     * class is first touched.
     */
    private static IResourceAuthService resAuthService = SpringContextHolder.getBean(IResourceAuthService.class);
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceAuthValidate.class);
    
    /**
     * 登录校验用户权限
     * @param userId
     * @param resId
     * @param tenantId
     * @return
     */
    public static boolean validateLoginModule(String userId,String resId ,String tenantId){
        // Checks run in the order user, resource, tenant; only the first missing value is logged
        // before returning false.
        if(!StringUtil.hasValue(userId)){
            LOGGER.error("用户ID为空，请传入正确的用户ID!");
            return false;
        }else if(!StringUtil.hasValue(resId)){
            LOGGER.error("请传入链接资源!");
            return false;
        }else if(!StringUtil.hasValue(tenantId)){
            LOGGER.error("请传入租户标识!");
            return false;
        }else{
            return resAuthService.validateLoginModule(userId, resId, tenantId);
        }
        
    }
    /**
     * 登录校验用户权限
     * @param userId
     * @param resId
     * @return
     */
    
    public static boolean validateLoginModule(String userId,String resId){
        if(!StringUtil.hasValue(userId)){
            LOGGER.error("用户ID为空，请传入正确的用户ID!");
            return false;
        }else if(!StringUtil.hasValue(resId)){
            LOGGER.error("请传入链接资源!");
            return false;
        }else{
            // Same checks as the three-argument form, but the tenant is taken from
            // HorizonCore.TENANT_CODE.
            return resAuthService.validateLoginModule(userId, resId, HorizonCore.TENANT_CODE.value());
        }
    }
    
    public static boolean validateBizAuth(String userId,String bizId,String resId){
        // No argument check: an empty or null bizId from the aspect reaches the service unchanged.
        return resAuthService.validateBizAuth(userId, bizId, resId);
    }
    
    public static List<String> findRoleResourceAuthList(String roleId,String resId,String bizType){
        if(!StringUtil.hasValue(roleId)){
            LOGGER.error(ERRORPAEAM);
            // Collections.emptyList is immutable, so callers must not add to the list returned on
            // this path.
            return Collections.emptyList();
        }
        // Only roleId is checked; resId and bizType may be empty or null when they reach the
        // service.
        return resAuthService.findRoleResourceAuthList(roleId, resId, bizType);
        
    }
    
    /**
     * 查询业务关联数据
     * @param bizId
     * @return
     */
    public static List<RoleAuthDTO> findRoleResourceAuth(String bizId){
        // Here the business ID is the key that is checked, not a role ID.
        if(!StringUtil.hasValue(bizId)){
            LOGGER.error("业务对象ID不存在,请传入正确的业务对象ID");
            return Collections.emptyList();
        }
        return resAuthService.findRoleResourceAuthList(bizId);
        
    }
    
    /**
     * 查询资源权限
     * @param resId
     * @param bizType
     * @return
     */
    public static List<RoleAuthDTO> findRoleAuthList(String roleId ,String resId,String bizType){
        if(!StringUtil.hasValue(roleId)){
            LOGGER.error(ERRORPAEAM);
            return Collections.emptyList();
        }
        return resAuthService.findRoleAuthList(roleId, resId, bizType);
    }
    
    /**
     * 查询资源权限
     * @param resId
     * @param list
     * @return
     */
    public static List<RoleAuthDTO> findRoleAuthList(String roleId ,String resId,List<String> list){
        if(!StringUtil.hasValue(roleId)){
            LOGGER.error(ERRORPAEAM);
            return Collections.emptyList();
        }
        // Differs from the other form only in taking several business types at once.
        return resAuthService.findRoleAuthList(roleId, resId, list);
    }
    
    
    /**
     * 根据资源查询用户权限
     * @param userId
     * @param resId
     * @param list
     * @return
     */
    public static List<String> findUserResourceAuthList(String userId,String resId ,List<String> list){
        // Only userId is checked; resId and the type list pass on unchecked.
        if(!StringUtil.hasValue(userId)){
            LOGGER.error("用户ID不存在,请传入正确的用户ID");
            return Collections.emptyList();
        }
        return resAuthService.findUserResourceAuthList(userId, resId, list);
    }
    
    /**
     * 根据资源查询用户权限
     * @param userId
     * @param list
     * @return
     */
    public static List<RoleAuthDTO> findUserResourceAuthList(String userId,List<String> list){
        if(!StringUtil.hasValue(userId)){
            LOGGER.error("用户ID不存在,请传入正确的用户ID");
            return Collections.emptyList();
        }
        return resAuthService.findUserResourceAuthList(userId, list);
    }
    
    /**
     * 获取应用已分配租户
     * @param roleId
     * @param bizId
     * @return
     */
    public static List<RoleAuthDTO> findAppTentantAuth(String roleId,String bizId){
        if(!StringUtil.hasValue(roleId)){
            LOGGER.error(ERRORPAEAM);
            return Collections.emptyList();
        }
        // Only roleId is checked, not bizId.
        return resAuthService.findAppTentantAuth(roleId, bizId);
    }
    
    
    /**
     * 获取拥有业务权限的用户
     * @param bizId
     * @param resCode
     * @return
     */
    public static String getHasBizAuthUsers(String bizId,String resCode){
        // Neither argument is checked before the service call.
        return resAuthService.getHasBizAuthUsers(bizId, resCode);
    }
}
