/*
 * Mapper interface, marked @HRepository, over ObjRole records that link roles to objects; on top
 * of CoreRepository it declares a count by role code, bulk deletes and verify or status updates
 * keyed by id lists, and lookups by role ids, role code or object.
 */
package com.evtetec.platform.role.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.role.dto.RoleDTO;
import com.evtetec.platform.role.entity.ObjRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface ObjRoleRepository extends CoreRepository<ObjRole> {

    public int getSysRoleUserCount(String roleCode);//查询是否允许分配管理员权限

    public void deleteObjByIdAndType(@Param("roleIds") List<String> roleIds, @Param("objIds") List<String> objIds, @Param("objType") String objType);//根据对象Id、对象类型批量删除对应权限设置

    public void updateObjVerify(@Param("roleId") String roleId, @Param("objIds") List<String> objIds, @Param("verifyType") Integer verifyType);//根据对象删除关联权限，反授权

    public int updateBatchObjRole(@Param("roleIds") List<String> roleIds, @Param("status") String status);//根据roleIds更新关联权限状态

    public List<RoleDTO> findRoleByObjId(@Param("userId") String userId, @Param("deptIds") List<String> deptIds, @Param("deptId") List<String> deptId);

    public List<ObjRole> findObjRoleList(@Param("roleIds") List<String> roleIds);

    public List<ObjRole> findObjRoleListByRoleCode(String roleCode);
    
    public List<String> getSysAdminUserId();
}
