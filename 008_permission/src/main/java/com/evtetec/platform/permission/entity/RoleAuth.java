package com.evtetec.platform.permission.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 角色授权记录 */
public class RoleAuth extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String objectId;	// 角色ID
	private String resId;
	private String resType;
	private String resGroupId;
	private String bizId;
	private String bizType;	// ResourceAuthGroupEnum 编码
	private String status;	// 1 生效, 0 待审批, -1 驳回
	private Integer verifyType;

	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public String getResId() { return resId; }
	public void setResId(String resId) { this.resId = resId; }
	public String getResType() { return resType; }
	public void setResType(String resType) { this.resType = resType; }
	public String getResGroupId() { return resGroupId; }
	public void setResGroupId(String resGroupId) { this.resGroupId = resGroupId; }
	public String getBizId() { return bizId; }
	public void setBizId(String bizId) { this.bizId = bizId; }
	public String getBizType() { return bizType; }
	public void setBizType(String bizType) { this.bizType = bizType; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public Integer getVerifyType() { return verifyType; }
	public void setVerifyType(Integer verifyType) { this.verifyType = verifyType; }
}
