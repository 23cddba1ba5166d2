/*
 * A persisted login-log row: every column is a String with a plain getter and setter, and identity
 * plus shared columns come from DataEntity. logDefId ties the row to the log definition that
 * produced it; nothing here checks that the id exists.
 */
package com.evtetec.platform.log.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 登录日志 (TG_HORIZON_LOGIN)
 */
public class LogLogin extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 日志定义ID
     */
    private String logDefId;

    /**
     * 登录名
     */
    private String loginName;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 登录类型
     */
    private String loginType;

    /**
     * 登录时间
     */
    private String loginTime;

    /**
     * 登录结果
     */
    private String loginResult;

    /**
     * IP地址
     */
    private String ip;

    /**
     * 日志内容
     */
    private String logContext;

    /**
     * 失效时间
     */
    private String invalidTime;

    /**
     * Null when no definition was set before saving; the setter does no lookup.
     */
    public String getLogDefId() {
        return logDefId;
    }

    public void setLogDefId(String logDefId) {
        this.logDefId = logDefId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Times are text, so two values sort by time only when both use the same zero-padded
     * year-month-day hour:minute:second layout.
     */
    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * Text column, so IPv4 and IPv6 forms fit without conversion.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLogContext() {
        return logContext;
    }

    public void setLogContext(String logContext) {
        this.logContext = logContext;
    }

    /**
     * Same text form as loginTime, so comparisons with it depend on matching formats.
     */
    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

}
