/*
 * Extends the Dept entity with leader, admin and count fields plus a JSON row index, so one object
 * can carry a department together with the related names and values a caller fills in for listing
 * or editing. All state is plain fields read and written through paired accessors, apart from
 * no2LeaderName, which has only a setter.
 */
package com.evtetec.platform.org.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.evtetec.platform.org.entity.Dept;

import javax.validation.constraints.Size;

public class DeptDTO extends Dept{

	/**
	 * Fixed serialization version id, so recompiling this class does not change it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * fastjson reads and writes this value under the JSON key rownumber_ instead of the field
	 * name.
	 */
	@JSONField(name="rownumber_")
	private Integer rownumber;

	/** 部门负责人Id */
	@Size(max = 34, message = "部门负责人ID最大长度不能超过34")
	private String no1LeaderId;

	/** 部门负责人姓名 */
	private String no1LeaderName;

	/**
	 * Written only through setNo2LeaderName; no getter for it is declared in this class.
	 */
	private String no2LeaderName;

	private String adminId;
	private String adminName;

	/** 主管领导Id */
	@Size(max = 34, message = "主管领导ID最大长度不能超过34")
	private String upLeaderId;
	/** 主管领导姓名 */
	private String upLeaderName;

	private String humanInterId;

	private String checkbox;

	private String type;
	
	/**
	 * Held as a String, not a number, so callers must format and parse any count themselves.
	 */
	private String userCount;

	private String humanInterName;

	private String operType;

	public String getOperType() {
		return operType;
	}
	public void setOperType(String operType) {
		this.operType = operType;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getUserCount() {
		return userCount;
	}
	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
	public String getNo1LeaderId() {
		return no1LeaderId;
	}

	public String getCheckbox() {
		return checkbox;
	}
	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}
	public void setNo1LeaderName(String no1LeaderName) {
		this.no1LeaderName = no1LeaderName;
	}
	public void setNo1LeaderId(String no1LeaderId) {
		this.no1LeaderId = no1LeaderId;
	}
	public String getNo1LeaderName() {
		return no1LeaderName;
	}
	public void setNo2LeaderName(String no2LeaderName) {
		this.no2LeaderName = no2LeaderName;
	}

	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminName() {
		return adminName;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public String getUpLeaderId() {
		return upLeaderId;
	}
	public void setUpLeaderId(String upLeaderId) {
		this.upLeaderId = upLeaderId;
	}
	public String getUpLeaderName() {
		return upLeaderName;
	}
	public void setUpLeaderName(String upLeaderName) {
		this.upLeaderName = upLeaderName;
	}

	public String getHumanInterId() {
		return humanInterId;
	}
	public void setHumanInterId(String humanInterId) {
		this.humanInterId = humanInterId;
	}
	public String getHumanInterName() {
		return humanInterName;
	}
	public void setHumanInterName(String humanInterName) {
		this.humanInterName = humanInterName;
	}
	public Integer getRownumber() {
		return rownumber;
	}
	public void setRownumber(Integer rownumber) {
		this.rownumber = rownumber;
	}
}
