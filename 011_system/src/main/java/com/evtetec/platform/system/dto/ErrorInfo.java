/*
 * Result of one login attempt: an error message (empty on success), the page to go to, the login
 * item, and the user who logged in.
 */
package com.evtetec.platform.system.dto;

import com.evtetec.platform.org.dto.UserDTO;

/**
 * 登录结果: 错误信息(空为成功)、跳转页面、登录模块、登录用户.
 */
public class ErrorInfo {

	/**
	 * Error text; empty means the login succeeded.
	 */
	private String errorInfo;
	private String url;
	private String loginItem;
	/**
	 * User who logged in, set on success.
	 */
	private UserDTO userInfo;

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLoginItem() {
		return loginItem;
	}

	public void setLoginItem(String loginItem) {
		this.loginItem = loginItem;
	}

	public UserDTO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserDTO userInfo) {
		this.userInfo = userInfo;
	}
}
