/*
 * One assignment of a user to a role on a department or work group, such as leader or
 * administrator. deptId holds either kind of id and orgType says which, while operType picks the
 * role; name is filled in by queries for display and is not part of the assignment.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 部门/工作组的负责人、主管领导、管理员、人事接口人 */
public class DeptAdmin extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 部门或工作组ID
	 */
	private String deptId;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 负责人类型
	 * OrgEnum.LEADER_TYPE_*
	 */
	private String operType;

	/**
	 * 组织类型
	 * OrgEnum.TYPE_DEPT/TYPE_GROUP
	 */
	private String orgType;

	/**
	 * 用户姓名(查询带出)
	 */
	private String name;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
