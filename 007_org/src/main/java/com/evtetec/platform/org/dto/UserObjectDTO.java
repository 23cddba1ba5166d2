package com.evtetec.platform.org.dto;

/** 用户与部门/工作组/岗位的关系 */
public class UserObjectDTO {

	private String objId;	// 部门/工作组/岗位ID
	private String userId;
	private String userName;
	private Integer orderNo;
	private String operType;	// 负责人类型

	public String getObjId() { return objId; }
	public void setObjId(String objId) { this.objId = objId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public Integer getOrderNo() { return orderNo; }
	public void setOrderNo(Integer orderNo) { this.orderNo = orderNo; }
	public String getOperType() { return operType; }
	public void setOperType(String operType) { this.operType = operType; }
}
