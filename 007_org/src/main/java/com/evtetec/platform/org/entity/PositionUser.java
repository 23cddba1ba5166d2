/*
 * Records one user's tie to one position, with an object type and join time. The main-or-part-time
 * flag isPt is held as text, 0 for main and 1 for part-time, unlike the Integer isdefault in
 * DeptUser.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 用户与岗位的关系 */
public class PositionUser extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 岗位ID
	 */
	private String positionId;

	/**
	 * 对象类型
	 */
	private String objectType;

	/**
	 * 加入时间
	 */
	private String joinTime;

	/**
	 * 0 主岗, 1 兼职
	 */
	private String isPt;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public String getIsPt() {
		return isPt;
	}

	/**
	 * Any string, null included, is stored; nothing here limits it to 0 or 1.
	 */
	public void setIsPt(String isPt) {
		this.isPt = isPt;
	}

}
