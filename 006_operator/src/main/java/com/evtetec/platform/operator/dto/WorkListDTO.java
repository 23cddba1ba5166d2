/*
 * Extends the workflow WorkList entity with to-do display fields: a send date, time suffix and
 * deadline, plus flow and node limit times and a subjection type. All six are strings held
 * unchanged.
 */
package com.evtetec.platform.operator.dto;

import com.evtetec.workflow.todo.entity.WorkList;

public class WorkListDTO extends WorkList {

	private static final long serialVersionUID = 1L;
	private String sendDate;
	private String timeSuffix;
	private String deadline;
	
	/**
	 * Flow and node limits are kept as separate fields, the same pair that WarnInstanceDTO and
	 * Task carry.
	 */
	private String flowLimitTime;
	private String nodeLimitTime;
	private String subjectionType;

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getTimeSuffix() {
		return timeSuffix;
	}

	public void setTimeSuffix(String timeSuffix) {
		this.timeSuffix = timeSuffix;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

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

	public String getSubjectionType() {
		return subjectionType;
	}

	public void setSubjectionType(String subjectionType) {
		this.subjectionType = subjectionType;
	}
	
	
}
