/*
 * A bean tying one user to a department, work group or position, with no logic beyond accessors.
 * objId alone does not say which of the three kinds it names, so readers must know it from
 * context; orderNo is a boxed Integer and may be null when unset.
 */
package com.evtetec.platform.org.dto;

/** 用户与部门/工作组/岗位的关系 */
public class UserObjectDTO {

	/**
	 * 部门/工作组/岗位ID
	 */
	private String objId;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 用户名称
	 */
	private String userName;

	/**
	 * 排序号
	 */
	private Integer orderNo;

	/**
	 * 负责人类型
	 */
	private String operType;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

}
