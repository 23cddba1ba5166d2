/*
 * A resource record that adds only a type string; PermissionRulesTest gives the one for code
 * MANAGE the id RES_MANAGE.
 */
package com.evtetec.platform.permission.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 资源 */
public class Resource extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 资源类型
	 */
	private String resType;

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

}
