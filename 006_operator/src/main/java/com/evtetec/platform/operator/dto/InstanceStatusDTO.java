/*
 * Carries one row of per-status instance counts, where status holds a FlowStatus enname. Setting a
 * status also fills statusName, and reading status returns the localized name instead of the
 * stored code.
 */
package com.evtetec.platform.operator.dto;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.platform.operator.cons.FlowStatus;

import java.util.Date;

public class InstanceStatusDTO extends DataEntity {
	private static final long serialVersionUID = 1L;
	private String status;// 实例状态
	private String instanceCount;// 实例总数
	private String statusName;// 状态名称
	private Date nowTime;// 当前系统时间
	private String authId;

	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/**
	 * A known enname reads back as its localized name, e.g. a stored "end" returns
	 * FlowStatus.END's name; an unknown or null status comes back as stored.
	 */
	public String getStatus() {
		FlowStatus type = FlowStatus.getByEnName(status);
		if (type != null) {
			return type.getName();
		}

		return status;
	}

	/**
	 * A known enname also fills statusName; an unknown or null one leaves any earlier statusName in
	 * place.
	 */
	public void setStatus(String status) {
		FlowStatus type = FlowStatus.getByEnName(status);
		if (type != null) {
			setStatusName(type.getName());
		}

		this.status = status;
	}

	public String getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(String instanceCount) {
		this.instanceCount = instanceCount;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

}
