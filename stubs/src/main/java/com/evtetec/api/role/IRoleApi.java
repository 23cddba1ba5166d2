/*
 * Stand-in for the framework's IRoleApi: the contract that the platform's RoleApiImpl implements.
 */
package com.evtetec.api.role;

import com.evtetec.api.model.MemberModel;
import com.evtetec.api.model.RoleModel;

import java.util.List;

public interface IRoleApi {

    /**
     * True if a system administrator remains once the given users are removed.
     */
    boolean checkDelRoleUser(List<String> ids);

    List<RoleModel> findRoles();

    List<MemberModel> findObjRoleList();

    List<String> findRoleIdsByUserId(String userId);

    List<RoleModel> findRoleList(RoleModel filter);

    RoleModel getRoleById(String id);

    RoleModel getRoleByCode(String code);

    List<RoleModel> findRolesByUserId(String userId);

    List<MemberModel> findObjectsByCode(String code);

    boolean isAdminRole(String userId);
}
