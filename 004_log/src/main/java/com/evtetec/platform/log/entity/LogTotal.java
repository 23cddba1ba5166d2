package com.evtetec.platform.log.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 操作日志 (TG_HORIZON_TOTAL)
 */
public class LogTotal extends DataEntity {

    private static final long serialVersionUID = 1L;

    private String logDefId;
    private String userId;
    private String userName;
    private String deptName;
    private String ip;
    private String operTime;
    private String operResult;
    private String httpRequest;
    private String httpBytes;
    private String httpReferrer;
    private String userAgent;
    private String moduleId;
    private String moduleName;
    private String logName;
    private String logNameType;
    private String operateType;
    private String logContext;
    private String invalidTime;

    public String getLogDefId() { return logDefId; }
    public void setLogDefId(String logDefId) { this.logDefId = logDefId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getOperTime() { return operTime; }
    public void setOperTime(String operTime) { this.operTime = operTime; }
    public String getOperResult() { return operResult; }
    public void setOperResult(String operResult) { this.operResult = operResult; }
    public String getHttpRequest() { return httpRequest; }
    public void setHttpRequest(String httpRequest) { this.httpRequest = httpRequest; }
    public String getHttpBytes() { return httpBytes; }
    public void setHttpBytes(String httpBytes) { this.httpBytes = httpBytes; }
    public String getHttpReferrer() { return httpReferrer; }
    public void setHttpReferrer(String httpReferrer) { this.httpReferrer = httpReferrer; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getLogName() { return logName; }
    public void setLogName(String logName) { this.logName = logName; }
    public String getLogNameType() { return logNameType; }
    public void setLogNameType(String logNameType) { this.logNameType = logNameType; }
    public String getOperateType() { return operateType; }
    public void setOperateType(String operateType) { this.operateType = operateType; }
    public String getLogContext() { return logContext; }
    public void setLogContext(String logContext) { this.logContext = logContext; }
    public String getInvalidTime() { return invalidTime; }
    public void setInvalidTime(String invalidTime) { this.invalidTime = invalidTime; }
}
