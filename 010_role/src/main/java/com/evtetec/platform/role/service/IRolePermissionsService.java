/*
 * Declares saving a role's permissions for a business type and a list of tree ids, plus six tree
 * loaders keyed by role id for flow, org, app, system menu, app menu and module resources. Unlike
 * IAuthSearchService, these loaders both take a list and return one.
 */
package com.evtetec.platform.role.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.entity.Role;

import java.util.List;

public interface IRolePermissionsService extends ICoreService<Role> {
    /**
     * checked is a boxed Boolean, so null can reach the implementation. treeIdList lists the ids
     * being saved.
     */
    public void savePermissions(String roleId, String resAuth, String bizType, List<String> treeIdList, Boolean checked);

    public List<ResAuthTree> findFlowTree(List<ResAuthTree> authTrees, String roleId);

    public List<ResAuthTree> findOrgTree(List<ResAuthTree> authTrees, String roleId);

    public List<ResAuthTree> findAppTree(List<ResAuthTree> authTrees, String roleId);

    public List<ResAuthTree> findSysMenuTree(List<ResAuthTree> authTrees, String roleId);

    public List<ResAuthTree> findAppMenuTree(List<ResAuthTree> authTrees, String roleId);

    public List<ResAuthTree> findModuleTree(List<ResAuthTree> authTrees, String roleId);
}
