/*
 * A department node in the org tree; parent links come from the inherited tree entity, and this
 * class adds name, code, level, creation time, an independence flag and a remark. leader is not a
 * property of the department but a search filter carried on the same object.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.TreeEntity;

/** 部门实体 */
public class Dept extends TreeEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 部门名称
	 */
	private String deptName;

	/**
	 * 部门编码
	 */
	private String deptCode;

	/**
	 * 部门层级
	 */
	private Integer deptLevel;

	/**
	 * 创建时间
	 */
	private String createdate;

	/**
	 * 是否独立
	 */
	private Integer isIndependent;

	/**
	 * 备注
	 */
	private String deptRemark;

	/**
	 * 查询条件: 负责人姓名
	 */
	private String leader;

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public Integer getDeptLevel() {
		return deptLevel;
	}

	public void setDeptLevel(Integer deptLevel) {
		this.deptLevel = deptLevel;
	}

	public String getCreatedate() {
		return createdate;
	}

	/**
	 * The creation time is a plain string; nothing here parses it or checks its format.
	 */
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public Integer getIsIndependent() {
		return isIndependent;
	}

	/**
	 * No range check: null or any number is stored as given.
	 */
	public void setIsIndependent(Integer isIndependent) {
		this.isIndependent = isIndependent;
	}

	public String getDeptRemark() {
		return deptRemark;
	}

	public void setDeptRemark(String deptRemark) {
		this.deptRemark = deptRemark;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

}
