/*
 * Records one user's membership in one work group with a join time and an active flag. Unlike the
 * department and position link rows it carries no main-or-part-time marker, and active is a boxed
 * Integer that may be null.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 用户与工作组的关系 */
public class WorkGroupUser extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 工作组ID
	 */
	private String workGroupId;

	/**
	 * 加入时间
	 */
	private String joinTime;

	/**
	 * 是否有效
	 */
	private Integer active;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWorkGroupId() {
		return workGroupId;
	}

	public void setWorkGroupId(String workGroupId) {
		this.workGroupId = workGroupId;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public Integer getActive() {
		return active;
	}

	public void setActive(Integer active) {
		this.active = active;
	}

}
