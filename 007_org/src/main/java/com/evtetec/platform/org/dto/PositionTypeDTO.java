/*
 * Carries a position category plus a free-text remark; the only addition to the inherited entity
 * is the comments field and its accessors.
 */
package com.evtetec.platform.org.dto;

import com.evtetec.platform.org.entity.PositionType;

/** 岗位类别 */
public class PositionTypeDTO extends PositionType {

	private static final long serialVersionUID = 1L;

	/**
	 * 备注
	 */
	private String comments;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
