/*
 * Mapper for Role records that adds a filtered list, a count, a parent lookup by type, a lookup by
 * id list and a lookup by role code.
 */
package com.evtetec.platform.role.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.role.entity.Role;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface RoleRepository extends CoreRepository<Role> {
    List<Role> findRoleList(@Param("role") Role role, @Param("orgIds") List<String> orgIds, @Param("userId") String userId);

    int getCount(Role role);

    List<Role> findParentRoleByType(@Param("roleId") String roleId, @Param("type") String type);

    List<Role> findRoleListByIds(@Param("ids") List<String> ids);

    Role getRoleByCode(String roleCode);
}
