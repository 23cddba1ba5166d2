package com.evtetec.platform.role.service;

import com.evtetec.core.common.entity.TreeEntity;

import java.util.List;

/**
 * Builds the full menu tree for the menu category given as the argument.
 */
public interface IMenuResService {

	/**
	 * 获取全部菜单树
	 * @param category
	 * @return
	 */
    public List<TreeEntity> getAllMenuTree(String category);
}
