package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 用户密码记录 */
public class UserPassword extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String password;	// DESEDE 密文
	private String operTime;	// 修改时间
	private Integer groupFlag;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getOperTime() { return operTime; }
	public void setOperTime(String operTime) { this.operTime = operTime; }
	public Integer getGroupFlag() { return groupFlag; }
	public void setGroupFlag(Integer groupFlag) { this.groupFlag = groupFlag; }
}
