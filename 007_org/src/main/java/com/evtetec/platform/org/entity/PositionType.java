/*
 * A position category node: its place in the category tree comes from the inherited tree entity,
 * and it adds a name and a code. PositionTypeDTO extends it with a remark.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.TreeEntity;

/** 岗位类别实体 */
public class PositionType extends TreeEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 类别名称
	 */
	private String categoryName;

	/**
	 * 类别编码
	 */
	private String categoryCode;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

}
