/*
 * A data entity with two String properties, the owning user id and the text; identity and shared
 * columns come from DataEntity, and nothing is validated.
 */
package com.evtetec.platform.commons.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 常用意见：一个用户的一条意见文字
 */
public class CustomOpinion extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String userId;//所属用户
	private String opinion;//意见内容

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

}
