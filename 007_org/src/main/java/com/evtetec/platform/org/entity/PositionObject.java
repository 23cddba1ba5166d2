/*
 * Links one object to one position by their IDs, tagging the link with an object type and an order
 * number. This DataEntity holder has no validation annotations, so any string or null is accepted
 * for each field.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 
 * @Description: 岗位关联对象实体
 * 
 */
public class PositionObject extends DataEntity {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 对象Id
	 */
	private String objectId;
	
	/**
	 * 岗位Id
	 */
	private String positionId;
	
	/**
	 * 岗位对象类型
	 */
	private String objectType;
	
	/**
	 * 排序号
	 */
	private Integer orderNo;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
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

	public Integer getOrderNo() {
		return orderNo;
	}

	/**
	 * orderNo is an Integer rather than an int, so it may be null and has no range rule.
	 */
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

}
