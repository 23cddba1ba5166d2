/*
 * Mapper typed on Role whose own queries all return ResAuthTree lists for module, flow, menu,
 * view, form and button resources; only findModuleMenuList takes an argument.
 */
package com.evtetec.platform.role.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.entity.Role;

import java.util.List;

@HRepository
public interface RolePermissionsRepository extends CoreRepository<Role> {
    public List<ResAuthTree> findModuleTree();//获取当前租户下模块列表

    public List<ResAuthTree> findFlowTree();

    public List<ResAuthTree> findModuleList();

    public List<ResAuthTree> findModuleMenuList(String type);

    public List<ResAuthTree> findModuleViewList();

    public List<ResAuthTree> findModuleFormList();

    public List<ResAuthTree> findFormButtonRes();

    public List<ResAuthTree> findViewButtonRes();
}
