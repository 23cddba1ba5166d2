/*
 * Holds the fixed string ids of the root nodes for the generic, department, group, position, role,
 * menu and recycle trees.
 */
package com.evtetec.platform.constants;

/**
 * @ClassName: TreeEnum
 * @Description: TODO(树结构根节点)
 *
 */
public enum TreeEnum {

	ROOT_NODE("root_node_id"),
	ROOT_DEPT("dept_root"),
	ROOT_GROUP("group_root"),
	ROOT_POSITION("position_root"),
	ROOT_ROLE("role_root"),
	ROOT_SYSMENU("sysMenu_node_id"),
	ROOT_APPMENU("appMenu_node_id"),
	ROOT_RECYCLE("recycle_root");

	private String code;

	TreeEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
