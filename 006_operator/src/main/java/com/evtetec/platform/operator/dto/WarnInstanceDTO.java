/*
 * Holds one warning row for a workflow instance: flow and node limit times, a warning date, a flow
 * limit date and a receive time, each kept as a plain string.
 */
package com.evtetec.platform.operator.dto;

import com.evtetec.core.common.entity.DataEntity;

public class WarnInstanceDTO extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String flowLimitTime;
	private String nodeLimitTime;
	/**
	 * The field and accessors are spelled waringDate, so any mapping by property name must use
	 * that spelling.
	 */
	private String waringDate;
	private String flowLimitDate;
	private String receiveTime;

	public String getFlowLimitTime() {
		return flowLimitTime;
	}

	public void setFlowLimitTime(String flowLimitTime) {
		this.flowLimitTime = flowLimitTime;
	}

	public String getNodeLimitTime() {
		return nodeLimitTime;
	}

	public void setNodeLimitTime(String nodeLimitTime) {
		this.nodeLimitTime = nodeLimitTime;
	}

	public String getWaringDate() {
		return waringDate;
	}

	public void setWaringDate(String waringDate) {
		this.waringDate = waringDate;
	}

	public String getFlowLimitDate() {
		return flowLimitDate;
	}

	public void setFlowLimitDate(String flowLimitDate) {
		this.flowLimitDate = flowLimitDate;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

}
