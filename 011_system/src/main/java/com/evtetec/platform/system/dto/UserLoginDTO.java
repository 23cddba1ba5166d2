/*
 * Login form; the property names match the request parameter names, so binding fills the fields
 * and the login log can read loginName and tenantCode straight from the request.
 */
package com.evtetec.platform.system.dto;

/**
 * 登录表单: 属性名即请求参数名(登录日志按 loginName、tenantCode 读取请求参数).
 */
public class UserLoginDTO {

	private String loginName;
	/**
	 * Password as sent in the form; this class does not check or transform it.
	 */
	private String password;
	private String tenantCode;
	/** 登录模块, LoginItemEnum 编码. */
	private String item;
	/** 验证码. */
	private String checkCode;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
}
