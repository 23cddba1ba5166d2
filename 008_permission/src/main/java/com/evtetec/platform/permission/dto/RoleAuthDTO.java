/*
 * Adds the resource's code and name and the role's name to a role authorization row.
 * PermissionRulesTest stubs the repository with such rows, all for role rA and code MANAGE,
 * differing in business id and status.
 */
package com.evtetec.platform.permission.dto;

import com.evtetec.platform.permission.entity.RoleAuth;

/** 角色授权记录, 带资源与角色名称 */
public class RoleAuthDTO extends RoleAuth {

	private static final long serialVersionUID = 1L;

	/**
	 * ResourceAuthEnum 编码
	 */
	private String resCode;

	/**
	 * 资源名称
	 */
	private String resName;

	/**
	 * 角色名称
	 */
	private String roleName;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

}
