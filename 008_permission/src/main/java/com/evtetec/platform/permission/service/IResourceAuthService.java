package com.evtetec.platform.permission.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.entity.RoleAuth;

import java.util.List;

/**
 * Permission service behind ResourceAuthGrant and ResourceAuthValidate. ResourceAuthInit calls
 * initRoleResourceAuth once per tenant at startup, after switching to that tenant's data source.
 * validateBizAuth can receive a null or empty bizId from the HRequiresPermissions aspect.
 * approvalAuth and approvalRole receive status "1" for approval and "-1" for rejection from
 * ResourceAuthGrant.
 */
public interface IResourceAuthService extends ICoreService<RoleAuth>{

    /**
     * 登录校验用户权限
     * @param userId
     * @param resId
     * @param tenantId
     * @return
     */
    boolean validateLoginModule(String userId, String resId, String tenantId);

    /**
     * 查询模块资源授权关系
     * @param roleId
     * @param resId
     * @param bizType
     * @return
     */
    List<String> findRoleResourceAuthList(String roleId, String resId, String bizType);

    /**
     * 删除时获取关联数据
     * @param bizId 业务ID 
     * @return
     */
    List<RoleAuthDTO> findRoleResourceAuthList(String bizId);

    /**
     * 查询模块资源权限
     * @param roleId
     * @param resCode
     * @param bizType
     * @return
     */
    List<RoleAuthDTO> findRoleAuthList(String roleId, String resCode, String bizType);

    /**
     * 查询模块资源权限
     * @param roleId
     * @param resCode
     * @param bizType
     * @return
     */
    List<RoleAuthDTO> findRoleAuthList(String roleId, String resCode, List<String> bizType);

    /**
     * 查询用户权限
     * @param userId
     * @param resId
     * @param bizType
     * @return
     */
    List<String> findUserResourceAuthList(String userId, String resId, List<String> bizType);

    /**
     * 查询用户权限
     * @param userId
     * @param bizTypes
     * @return
     */
    List<RoleAuthDTO> findUserResourceAuthList(String userId, List<String> bizTypes);

    /**
     * 获取应用已分配的租户
     * @param roleId
     * @param bizId
     * @return
     */
    List<RoleAuthDTO> findAppTentantAuth(String roleId, String bizId);

    /**
     * 获取拥有业务权限的用户
     * @param bizId
     * @param resCode
     * @return
     */
    String getHasBizAuthUsers(String bizId, String resCode);

    /**
     * 初始化角色资源权限
     * @param tenantCode 租户编码
     */
    void initRoleResourceAuth(String tenantCode);

    /**
     * 登录后所有页面权限校验
     * @param userId
     * @param bizId
     * @param resId
     * @return
     */
    boolean validateBizAuth(String userId, String bizId, String resId);

    /**
     * 授权
     * @param roleId
     * @param resId
     * @param bizIds
     * @param bizType
     * @return
     */
    boolean grantRoleAuth(String roleId, String resId, List<String> bizIds, String bizType);

    /**
     * 取消授权
     * @param roleId
     * @param resId
     * @param bizIds
     * @param bizType
     * @return
     */
    boolean cancelRoleAuth(String roleId, String resId, List<String> bizIds, String bizType);

    /**
     * 取消授权
     * @param bizIds
     * @return
     */
    boolean cancelResourceAuth(List<String> bizIds);
    
    /**
     * 取消授权 ---其他服务
     * @param objectIds
     * @return
     */
    boolean cancelResourceAuthByObjectId(List<String> objectIds);

    /**
     * 批量审核通过或驳回权限
     * @param bizIds
     * @param status
     * @return
     */
    boolean approvalAuth(List<String> bizIds, String status);

    /**
     * 批量审核通过或驳回角色
     * @param bizIds
     * @param status
     * @return
     */
    boolean approvalRole(List<String> bizIds, String status);

    /**
     * 资源分配初始化接口
     * @param bizIds
     * @param bizType
     */
    boolean resourceAuthInit(List<String> bizIds, String bizType);

}
