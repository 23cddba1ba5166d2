/*
 * A persisted operation-log row with one String per column and plain getters and setters; identity
 * and shared columns come from DataEntity. It stores user, department and IP together with the
 * HTTP request, byte count, referrer and agent, so a row stays readable without joining other
 * tables. moduleId sits next to moduleName and logDefId next to logName, so the names keep the
 * text they had when the row was written. Codes such as operResult and logNameType are plain text;
 * OperResultEnum and LogNameTypeEnum offer getNameByCode to turn codes into display names.
 */
package com.evtetec.platform.log.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 操作日志 (TG_HORIZON_TOTAL)
 */
public class LogTotal extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 日志定义ID
     */
    private String logDefId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * IP地址
     */
    private String ip;

    /**
     * 操作时间
     */
    private String operTime;

    /**
     * 操作结果
     */
    private String operResult;

    /**
     * HTTP请求
     */
    private String httpRequest;

    /**
     * HTTP传输字节数
     */
    private String httpBytes;

    /**
     * HTTP来源地址
     */
    private String httpReferrer;

    /**
     * 用户代理
     */
    private String userAgent;

    /**
     * 模块ID
     */
    private String moduleId;

    /**
     * 模块名称
     */
    private String moduleName;

    /**
     * 日志名称
     */
    private String logName;

    /**
     * 日志名称类型
     */
    private String logNameType;

    /**
     * 操作类型
     */
    private String operateType;

    /**
     * 日志内容
     */
    private String logContext;

    /**
     * 失效时间
     */
    private String invalidTime;

    public String getLogDefId() {
        return logDefId;
    }

    public void setLogDefId(String logDefId) {
        this.logDefId = logDefId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Stored as formatted text, so ordering rows by it works only when every writer uses the same
     * zero-padded layout.
     */
    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    /**
     * Text, not an enum: an unknown code saves without error and OperResultEnum.getNameByCode
     * returns null for it.
     */
    public String getOperResult() {
        return operResult;
    }

    public void setOperResult(String operResult) {
        this.operResult = operResult;
    }

    public String getHttpRequest() {
        return httpRequest;
    }

    public void setHttpRequest(String httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * A String, so totals across rows need parsing first.
     */
    public String getHttpBytes() {
        return httpBytes;
    }

    public void setHttpBytes(String httpBytes) {
        this.httpBytes = httpBytes;
    }

    public String getHttpReferrer() {
        return httpReferrer;
    }

    public void setHttpReferrer(String httpReferrer) {
        this.httpReferrer = httpReferrer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getModuleId() {
        return moduleId;
    }

    /**
     * Setting the id does not update moduleName; callers must set both to keep them consistent.
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    /**
     * LogNameTypeEnum knows only "1", so any other value here has no display name from
     * getNameByCode.
     */
    public String getLogNameType() {
        return logNameType;
    }

    public void setLogNameType(String logNameType) {
        this.logNameType = logNameType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getLogContext() {
        return logContext;
    }

    public void setLogContext(String logContext) {
        this.logContext = logContext;
    }

    /**
     * Same text form as operTime; comparing the two is only meaningful when both share one format.
     */
    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

}
