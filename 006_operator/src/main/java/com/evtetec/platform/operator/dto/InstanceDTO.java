/*
 * Extends the workflow Instance entity with a start date and time suffix, both kept as
 * preformatted strings, and a reminder count, all passed through plain accessors.
 */
package com.evtetec.platform.operator.dto;

import com.evtetec.workflow.todo.entity.Instance;

public class InstanceDTO extends Instance{

	private static final long serialVersionUID = 1L;
	
	private String startDate;
	
	private String timeSuffix;
	
	/**
	 * Boxed Integer, so null means no count was set.
	 */
	private Integer remindCount;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getTimeSuffix() {
		return timeSuffix;
	}

	public void setTimeSuffix(String timeSuffix) {
		this.timeSuffix = timeSuffix;
	}

	public Integer getRemindCount() {
		return remindCount;
	}

	public void setRemindCount(Integer remindCount) {
		this.remindCount = remindCount;
	}
	
	
	

}
