/*
 * Static entry point for changing permissions: granting or revoking a role's access to business
 * objects, approving or rejecting permissions and roles in batches, and clearing or initialising
 * resource allocations. Each call validates its input where it checks any, then delegates to the
 * IResourceAuthService bean fetched from the Spring context.
 */
package com.evtetec.platform.permission.service.api;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.permission.service.IResourceAuthService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ResourceAuthGrant {
 @Autowired
 private static IResourceAuthService resAuthService = SpringContextHolder.getBean(IResourceAuthService.class);
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceAuthValidate.class);
    private ResourceAuthGrant(){}
    /**
     * 角色授权操作
     * @param roleId 角色ID
     * @param resCode  资源编码
     * @param bizIds 业务对象标识
     * @return
     */
    public static boolean checkRoleAuth(String roleId,String resCode,List<String> bizIds,String bizType,boolean checkStatus){
      // A missing role ID logs an error and returns false without touching the service.
      if(!StringUtil.hasValue(roleId)){
          LOGGER.error("角色ID不存在,请传入正确的角色ID");
          return false;
      }
      // checkStatus chooses the operation: true grants access to the given business IDs, and false
      // revokes it.
      if(checkStatus)
        return resAuthService.grantRoleAuth(roleId, resCode, bizIds,bizType);
      else
      return resAuthService.cancelRoleAuth(roleId, resCode, bizIds,bizType);
    }
    
    /**
     *权限审核通过或驳回
     * @param authIds 权限ID
     * @param checkStatus
     * @return
     */
    public static boolean approvalAuth(List<String> authIds,boolean checkStatus){
        if(null == authIds || authIds.isEmpty()){
            LOGGER.error("权限ID为空，请传入权限ID");
            return false;
        }
        
        // Approval is stored as status 1 and rejection as -1.
        String status = checkStatus? "1":"-1";
        return resAuthService.approvalAuth(authIds, status);
    }
    
    
     /**
     *权限审核通过或驳回
     *角色ID
     * @param roleIds
     * @param checkStatus
     * @return
     */
    public static boolean approvalRole(List<String> roleIds,boolean checkStatus){
        if(null == roleIds || roleIds.isEmpty()){
            LOGGER.error("角色ID为空，请传入权限ID");
            return false;
        }
        
        // Same mapping as approvalAuth: true becomes 1 and false becomes -1.
        String status = checkStatus? "1":"-1";
        return resAuthService.approvalRole(roleIds, status);
    }
    
    /** 产品使用资源分配初始化接口
     * @param bizIds 业务ids
     * @param bizType
     * @return
     */
    public static boolean resourceAuthInit(List<String> bizIds, String bizType){
        // No input check here; bizIds and bizType pass straight to the service.
        return resAuthService.resourceAuthInit(bizIds, bizType);
    }
    
    /** 取消资源授权--业务ID
     * @param bizIds 业务ID
     * @return
     */
    public static boolean cancelResourceAuth(List<String> bizIds){
        return resAuthService.cancelResourceAuth(bizIds);
    }
    
    public static boolean authOrgInit(String orgType, String roleId){
        return true;
    }
    
    public static boolean authOrgInit(List<String> orgIds, List<String> roleIds){
        return true;
    }
    
    public static boolean authOrgInit(){
        return true;
    }
}
