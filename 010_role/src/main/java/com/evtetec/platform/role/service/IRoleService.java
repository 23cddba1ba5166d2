package com.evtetec.platform.role.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.role.entity.ObjRole;
import com.evtetec.platform.role.entity.Role;

import java.util.List;

public interface IRoleService extends ICoreService<Role> {
    /**
     * objIds is a list and verifyType is a boxed Integer.
     */
    void downAuthManage(String roleId, List<String> objIds, Integer verifyType);    //反授权

    /**
     * Looks up a Role by id despite the getter-style name.
     */
    public Role getId(String id);

    List<Role> findRoleList(Role role);

    public boolean checkRoleCode(Role role);

    List<Role> findParentRoleByType(String roleId, String type);

    public void save(Role role);

    public void deleteRole(List<String> ids);

    /**
     * Granting takes an object type and a verify type, while releasing takes only an object type.
     */
    public void saveObjectGrantRole(String roleId, List<String> objIds, String objectType, String verifyType);

    public void releaseObjectGrantRole(String roleId, List<String> objIds, String objectType);

    public int getSysRoleUserCount(String roleId);

    /**
     * Returns string values, not entities.
     */
    public List<String> findRoleByObjId(String objId);

    /**
     * The department ids the user belongs to must be supplied by the caller.
     */
    public List<String> findRoleByUserId(String userId, List<String> deptIds);

    /**
     * Returns full Role entities, unlike findRoleByObjId.
     */
    public List<Role> findRoleInfoByObjId(String userId);

    public void deleteRoleRelation(List<String> roleIds);

    /**
     * 查询用户所属机构
     *
     * @param userId
     * @return
     */
    public List<String> findDeptIdsByUserId(String userId);

    /**
     * 查询roleCode所属角色授权的组织机构
     * @param roleCode
     * @return
     */
    public List<ObjRole> findOrgIdsOfRoleByRoleCode(String roleCode);

    /**
     * 根据角色标识查询角色名称
     * @param roleCode
     * @return
     */
    public Role getRoleByCode(String roleCode);
}
