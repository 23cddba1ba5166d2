package com.evtetec.platform.permission.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 资源 */
public class Resource extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String resType;	// 资源类型

	public String getResType() { return resType; }
	public void setResType(String resType) { this.resType = resType; }
}
