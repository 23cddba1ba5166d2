/*
 * Declares tree loaders that fill a list the caller supplies, rather than returning one, for org,
 * app, system menu, app menu, flow and module resources. Each kind has two overloads, one with a
 * userId and one without, plus a lookup that returns a map for a resource id.
 */
package com.evtetec.platform.role.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.entity.Role;

import java.util.List;
import java.util.Map;

public interface IAuthSearchService extends ICoreService<Role> {
	/**
	 * Returns void, so results reach the caller only through the list passed in.
	 */
	public void findOrgTree(List<ResAuthTree> authTrees, String userId);

	public void findAppTree(List<ResAuthTree> authTrees, String userId);

	public void findSysMenuTree(List<ResAuthTree> authTrees, String userId);

	public void findAppMenuTree(List<ResAuthTree> authTrees, String userId);

	public void findFlowTree(List<ResAuthTree> authTrees, String userId);

	public void findModuleTree(List<ResAuthTree> authTrees, String userId);

	public void findOrgTree(List<ResAuthTree> authTrees);

	public void findAppTree(List<ResAuthTree> authTrees);

	public void findSysMenuTree(List<ResAuthTree> authTrees);

	public void findAppMenuTree(List<ResAuthTree> authTrees);

	public void findModuleTree(List<ResAuthTree> authTrees);

	public void findFlowTree(List<ResAuthTree> authTrees);

	/**
	 * 查询角色id跟名称
	 * @param resId
	 * @return
	 */
	public Map<String, String> findRoleAndResourceById(String resId);
}
