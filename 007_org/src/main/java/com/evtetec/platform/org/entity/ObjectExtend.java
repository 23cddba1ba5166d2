/*
 * One extra key-value attribute of an org object; an object may have any number of rows, one per
 * key. ObjectExtendCacheInit groups these rows by objectId into key-to-value maps per tenant, so
 * two rows with the same objectId and objectKey leave only the last one read.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.DataEntity;

/** 组织对象的扩展信息 */
public class ObjectExtend extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 对象ID
	 */
	private String objectId;

	/**
	 * OrgEnum 类型编码
	 */
	private String objectType;

	/**
	 * 扩展属性名
	 */
	private String objectKey;

	/**
	 * 扩展属性值
	 */
	private String objectValue;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public String getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(String objectValue) {
		this.objectValue = objectValue;
	}

}
