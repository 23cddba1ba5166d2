/*
 * Carries one log entry from capture to writing: the capturing side fills user, tenant, request
 * and result fields through setters, and a writer reads them back through getters. Every field
 * except count and formViewLog has a plain getter and setter with no checks, so nulls pass through
 * unchanged. The retry counter has no setter and only grows through plusCount, so a value once
 * reached cannot be reset except by building a new context. Times and byte counts are Strings, so
 * their format is set by whoever fills them.
 */
package com.evtetec.platform.log.context;

import com.evtetec.platform.log.service.api.IHorizonLogable;

import java.io.Serializable;

/**
 * 日志上下文: one queued log entry, built by LoggerInterceptor and written by the log executers;
 * the SpEL template sees it as #context.
 */
public class OperatorLogContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 重试次数
     */
    private int count;

    /**
     * 是否表单查看日志
     * Read by ActionLogExecuterImpl, but nothing sets it yet, so it stays false.
     */
    private boolean formViewLog;

    /**
     * 日志定义
     */
    private IHorizonLogable horizonLogable;

    /**
     * 日志类型
     */
    private String logType;

    /**
     * 操作结果
     */
    private String operResult;

    /**
     * 返回结果
     */
    private Object result;

    /**
     * 操作时间
     */
    private String operTime;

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
     * 用户标识
     */
    private String identifier;

    /**
     * 租户编码
     */
    private String tenantCode;

    /**
     * IP地址
     */
    private String ip;

    /**
     * 请求路径
     */
    private String servletPath;

    /**
     * HTTP请求类型
     */
    private String httpRequestType;

    /**
     * HTTP请求资源
     */
    private String httpRequestResource;

    /**
     * HTTP来源地址
     */
    private String httpReferrerURL;

    /**
     * 收发字节数
     */
    private String sendReceviceBytes;

    /**
     * 用户代理
     */
    private String userAgent;

    /**
     * Starts at 0 for a new context and reflects how many times plusCount has run on this
     * instance.
     */
    public int getCount() {
        return count;
    }

    /**
     * Adds exactly one per call: a context that failed three writes, each followed by plusCount,
     * reports getCount() == 3.
     */
    public void plusCount() {
        count++;
    }

    public boolean isFormViewLog() {
        return formViewLog;
    }

    /**
     * Returns the definition stored by the setter, or null if the setter was never called.
     */
    public IHorizonLogable getHorizonLogable() {
        return horizonLogable;
    }

    public void setHorizonLogable(IHorizonLogable horizonLogable) {
        this.horizonLogable = horizonLogable;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * Holds an OperResultEnum code as text; after a failed call the interceptor test expects
     * FAILE's code "0" here.
     */
    public String getOperResult() {
        return operResult;
    }

    public void setOperResult(String operResult) {
        this.operResult = operResult;
    }

    /**
     * Keeps the return value as any Object, so the template can reach its properties, e.g.
     * #context.result.
     */
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * Stored as an already formatted String; nothing here parses or validates it.
     */
    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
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

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getServletPath() {
        return servletPath;
    }

    public void setServletPath(String servletPath) {
        this.servletPath = servletPath;
    }

    public String getHttpRequestType() {
        return httpRequestType;
    }

    public void setHttpRequestType(String httpRequestType) {
        this.httpRequestType = httpRequestType;
    }

    public String getHttpRequestResource() {
        return httpRequestResource;
    }

    public void setHttpRequestResource(String httpRequestResource) {
        this.httpRequestResource = httpRequestResource;
    }

    public String getHttpReferrerURL() {
        return httpReferrerURL;
    }

    public void setHttpReferrerURL(String httpReferrerURL) {
        this.httpReferrerURL = httpReferrerURL;
    }

    /**
     * A String rather than a number, so sums or comparisons need parsing first.
     */
    public String getSendReceviceBytes() {
        return sendReceviceBytes;
    }

    public void setSendReceviceBytes(String sendReceviceBytes) {
        this.sendReceviceBytes = sendReceviceBytes;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

}
