/*
 * Records the timing data of one pending work item: its work id, receive time and track id, plus a
 * node limit and a flow limit, each paired with a limit type. Every value is a string kept exactly
 * as set.
 */
package com.evtetec.platform.operator.entity;

import com.evtetec.core.common.entity.DataEntity;

public class Task extends DataEntity{

	private static final long serialVersionUID = 1L;
	
	private String workId;//待办工作Id
	/**
	 * The field starts with a capital letter, but the accessors are getReceiveTime and
	 * setReceiveTime, so bean property access sees receiveTime.
	 */
	private String ReceiveTime;//接收时间
	private String trackId; //轨道表记录 接收人数据 trackid
	private String nodeLimitType;//节点时限类型 TODONODE（待办）,MODELNODE（模板）.
	private String nodeLimitTime;//节点时限
	private String flowLimitType;//流程时限类型 TODOFLOW（待办）,MODELFLOW（模板）.
	private String flowLimitTime;//流程时限

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	/**
	 * No this. is needed here because the lowercase parameter does not shadow the capitalized
	 * field.
	 */
	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getNodeLimitType() {
		return nodeLimitType;
	}

	public void setNodeLimitType(String nodeLimitType) {
		this.nodeLimitType = nodeLimitType;
	}

	public String getNodeLimitTime() {
		return nodeLimitTime;
	}

	public void setNodeLimitTime(String nodeLimitTime) {
		this.nodeLimitTime = nodeLimitTime;
	}

	public String getFlowLimitType() {
		return flowLimitType;
	}

	public void setFlowLimitType(String flowLimitType) {
		this.flowLimitType = flowLimitType;
	}

	public String getFlowLimitTime() {
		return flowLimitTime;
	}

	public void setFlowLimitTime(String flowLimitTime) {
		this.flowLimitTime = flowLimitTime;
	}
	
	
}
