/*
 * Records one user's membership in one department, with a join time and a place in that
 * department's order. A user may have several rows: isdefault 0 marks the main department and 1 a
 * part-time one.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 用户与部门的关系 */
public class DeptUser extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 部门ID
	 */
	private String deptId;

	/**
	 * 加入时间
	 */
	private String joinTime;

	/**
	 * 部门内顺序
	 */
	private Integer orderNo;

	/**
	 * 0 主部门, 1 兼职部门
	 */
	private Integer isdefault;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	/**
	 * The order applies within this department only, so one user can hold different numbers in
	 * different rows.
	 */
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(Integer isdefault) {
		this.isdefault = isdefault;
	}

}
