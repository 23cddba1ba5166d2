/*
 * Holds a position record as a node of the TreeEntity hierarchy, with name, code, type ID and
 * description fields. Bean Validation checks their size rules whenever a validator runs; the class
 * itself only stores and returns the values.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.TreeEntity;

import javax.validation.constraints.Size;

/**
 * 
 * @Description: 岗位实体
 * 
 */
public class Position extends TreeEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 岗位名称
	 */
	@Size(max=200, min=1, message="岗位名称最大长度不能超过200")
	private String positionName;
	
	/**
	 * 岗位编码
	 */
	@Size(max=100, min=1, message="岗位编码最大长度不能超过100")
	private String positionCode;
	
	/**
	 * 岗位类别ID
	 */
	@Size(max=200, min=1, message="岗位类别ID最大长度不能超过200")
	private String positionTypeId;
	
	/**
	 * 岗位描述
	 */
	@Size(max=200, message="岗位描述ID最大长度不能超过200")
	private String positionDescription;

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getPositionTypeId() {
		return positionTypeId;
	}

	public void setPositionTypeId(String positionTypeId) {
		this.positionTypeId = positionTypeId;
	}

	public String getPositionDescription() {
		return positionDescription;
	}

	public void setPositionDescription(String positionDescription) {
		this.positionDescription = positionDescription;
	}

}
