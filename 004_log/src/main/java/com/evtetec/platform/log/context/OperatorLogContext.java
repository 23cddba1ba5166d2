package com.evtetec.platform.log.context;

import com.evtetec.platform.log.service.api.IHorizonLogable;

import java.io.Serializable;

/**
 * 日志上下文: one queued log entry, built by LoggerInterceptor and written by the log executers;
 * the SpEL template sees it as #context.
 */
public class OperatorLogContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 重试次数 */
    private int count;
    /** Read by ActionLogExecuterImpl, but nothing sets it yet, so it stays false. */
    private boolean formViewLog;
    private IHorizonLogable horizonLogable;
    private String logType;
    private String operResult;
    private Object result;
    private String operTime;
    private String userId;
    private String userName;
    private String deptName;
    private String identifier;
    private String tenantCode;
    private String ip;
    private String servletPath;
    private String httpRequestType;
    private String httpRequestResource;
    private String httpReferrerURL;
    private String sendReceviceBytes;
    private String userAgent;

    public int getCount() { return count; }
    public void plusCount() { count++; }
    public boolean isFormViewLog() { return formViewLog; }
    public IHorizonLogable getHorizonLogable() { return horizonLogable; }
    public void setHorizonLogable(IHorizonLogable horizonLogable) { this.horizonLogable = horizonLogable; }
    public String getLogType() { return logType; }
    public void setLogType(String logType) { this.logType = logType; }
    public String getOperResult() { return operResult; }
    public void setOperResult(String operResult) { this.operResult = operResult; }
    public Object getResult() { return result; }
    public void setResult(Object result) { this.result = result; }
    public String getOperTime() { return operTime; }
    public void setOperTime(String operTime) { this.operTime = operTime; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getServletPath() { return servletPath; }
    public void setServletPath(String servletPath) { this.servletPath = servletPath; }
    public String getHttpRequestType() { return httpRequestType; }
    public void setHttpRequestType(String httpRequestType) { this.httpRequestType = httpRequestType; }
    public String getHttpRequestResource() { return httpRequestResource; }
    public void setHttpRequestResource(String httpRequestResource) { this.httpRequestResource = httpRequestResource; }
    public String getHttpReferrerURL() { return httpReferrerURL; }
    public void setHttpReferrerURL(String httpReferrerURL) { this.httpReferrerURL = httpReferrerURL; }
    public String getSendReceviceBytes() { return sendReceviceBytes; }
    public void setSendReceviceBytes(String sendReceviceBytes) { this.sendReceviceBytes = sendReceviceBytes; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
}
