/*
 * One grant of a resource to a role, optionally tied to a resource group and to a business object
 * through bizId and bizType. status is text: 1 active, 0 pending, -1 rejected; in
 * PermissionRulesTest the tag shows its body for the active row and skips it for the rejected one.
 */
package com.evtetec.platform.permission.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 角色授权记录 */
public class RoleAuth extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 角色ID
	 */
	private String objectId;

	/**
	 * 资源ID
	 */
	private String resId;

	/**
	 * 资源类型
	 */
	private String resType;

	/**
	 * 资源分组ID
	 */
	private String resGroupId;

	/**
	 * 业务ID
	 */
	private String bizId;

	/**
	 * ResourceAuthGroupEnum 编码
	 */
	private String bizType;

	/**
	 * 1 生效, 0 待审批, -1 驳回
	 */
	private String status;

	/**
	 * 认证类型
	 */
	private Integer verifyType;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getResGroupId() {
		return resGroupId;
	}

	public void setResGroupId(String resGroupId) {
		this.resGroupId = resGroupId;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any string is accepted; nothing here limits it to the three documented values.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getVerifyType() {
		return verifyType;
	}

	/**
	 * Boxed Integer, so it may be null.
	 */
	public void setVerifyType(Integer verifyType) {
		this.verifyType = verifyType;
	}

}
