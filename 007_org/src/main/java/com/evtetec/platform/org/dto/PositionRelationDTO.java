/*
 * Extends the Position entity with a position type name, a related object's id, name and type, and
 * an order number checked by Bean Validation.
 */
package com.evtetec.platform.org.dto;

import com.evtetec.platform.org.entity.Position;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

public class PositionRelationDTO extends Position {

	private static final long serialVersionUID = 1L;

	/** 岗位类别名称 **/
	@Size(max = 50, min = 1, message = "岗位类别名称最大长度不能超过50")
	private String positionTypeName;
	/** 关联对象Id */
	private String objectId;
	/** 关联对象名称 */
	private String objectName;
	/** 关联对象类型 */
	private String objectType;
	/** 顺序号 */
	@Min(value = 0, message = "顺序号不能小于0")
	@Max(value = 999999999, message = "顺序号不能超过9位")
	private Integer orderNo;

	public String getPositionTypeName() {
		return positionTypeName;
	}

	public void setPositionTypeName(String positionTypeName) {
		this.positionTypeName = positionTypeName;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * These accessors override Position's, so by dynamic dispatch every call on this object reads
	 * and writes this class's own orderNo. That field is limited to 0 through 999999999, at most
	 * nine digits, and a null value passes both checks.
	 */
	@Override
	public Integer getOrderNo() {
		return orderNo;
	}

	@Override
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

}
