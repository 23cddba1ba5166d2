/*
 * One stored password record for a user: the ciphertext, the change time and a group flag.
 * UserServiceImplTest expects a changed password to get the stored maximum flag plus one, so a
 * maximum of 4 gives 5.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 用户密码记录 */
public class UserPassword extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * DESEDE 密文
	 */
	private String password;

	/**
	 * 修改时间
	 */
	private String operTime;

	/**
	 * 分组标识
	 */
	private Integer groupFlag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The setter stores the value as given and does not encrypt it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public Integer getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(Integer groupFlag) {
		this.groupFlag = groupFlag;
	}

}
