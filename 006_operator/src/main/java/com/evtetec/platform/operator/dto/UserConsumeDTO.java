/*
 * Holds one row of user usage statistics: a consuming count, an action time, a week day and an
 * hours figure, all stored and returned as unparsed strings.
 */
package com.evtetec.platform.operator.dto;

import com.evtetec.core.common.entity.DataEntity;

public class UserConsumeDTO extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a String, so any arithmetic on it needs parsing first.
	 */
	private String consumingCount;
	private String actionTime;
	private String weekDay;
	private String cosumingCountHours;//计时

	public String getConsumingCount() {
		return consumingCount;
	}

	public void setConsumingCount(String consumingCount) {
		this.consumingCount = consumingCount;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getCosumingCountHours() {
		return cosumingCountHours;
	}

	public void setCosumingCountHours(String cosumingCountHours) {
		this.cosumingCountHours = cosumingCountHours;
	}

}
