package com.evtetec.platform.role.service;

import com.evtetec.core.common.entity.TreeEntity;

import java.util.List;

/**
 * Builds the full menu tree for the tenant given as the argument.
 */
public interface IMenuResService {

	/**
	 * 获取全部菜单树
	 * @param tenantId
	 * @return
	 */
    public List<TreeEntity> getAllMenuTree(String tenantId);
}
