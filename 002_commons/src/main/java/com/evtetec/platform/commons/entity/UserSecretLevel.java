/*
 * Holds a user's current level and a pending one in status, both kept as Strings.
 */
package com.evtetec.platform.commons.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 人员密级：每个用户一行，主键即用户ID（按用户ID批量删除）
 */
public class UserSecretLevel extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String secretLevel;//密级（数字）
	private String status;//待审核的密级，空表示无待审

	public UserSecretLevel() {}

	/**
	 * Sets the inherited id to the user id as well, so an entity built this way can be deleted by
	 * user id; the no-argument constructor leaves both null.
	 */
	public UserSecretLevel(String userId) {
		this.id = userId;
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSecretLevel() {
		return secretLevel;
	}

	public void setSecretLevel(String secretLevel) {
		this.secretLevel = secretLevel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
