package com.evtetec.platform.system.entity;

import com.evtetec.core.common.entity.DataEntity;

public class LoginLock extends DataEntity{
	private static final long serialVersionUID = 1L;
	private String loginName;
	private String failureTime;
	/**
	 * @return the loginName
	 */
	public String getLoginName() {
		return loginName;
	}
	/**
	 * @param loginName the loginName to set
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	/**
	 * @return the failureTime
	 */
	public String getFailureTime() {
		return failureTime;
	}
	/**
	 * @param failureTime the failureTime to set
	 */
	public void setFailureTime(String failureTime) {
		this.failureTime = failureTime;
	}
}
