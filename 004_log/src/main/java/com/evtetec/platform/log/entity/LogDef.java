/*
 * Entity for a log definition that extends DataEntity with string fields and plain getters and
 * setters. Each field is bounded by a Bean Validation @Size constraint. Where min = 1 is set, an
 * empty string is rejected, but under Bean Validation a null value passes every @Size check. Such
 * fields are therefore only required to be non-empty when present. The message text reported on a
 * violation is the literal in each annotation.
 */
package com.evtetec.platform.log.entity;

import com.evtetec.core.common.entity.DataEntity;

import javax.validation.constraints.Size;

public class LogDef extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * logType must be 1 to 40 characters when set.
     */
    @Size(max = 40, min = 1, message = "日志类型最大长度不能超过40")
    private String logType;

    /**
     * moduleId may be empty, up to 32 characters; LogDefRepository.getModuleName looks a name up
     * by this kind of id.
     */
    @Size(max = 32, message = "模块编号最大长度不能超过32")
    private String moduleId;

    /**
     * logName must be 1 to 100 characters when set.
     */
    @Size(max = 100, min = 1, message = "日志名称最大长度不能超过100")
    private String logName;

    /**
     * Up to 500 characters, the widest bound in this entity.
     */
    @Size(max = 500, message = "链接地址最大长度不能超过500")
    private String operUrl;

    /**
     * active must be 1 to 40 characters when set.
     */
    @Size(max = 40, min = 1, message = "链接地址最大长度不能超过40")
    private String active;

    /**
     * saveCycle must be 1 to 40 characters when set.
     */
    @Size(max = 40, min = 1, message = "保存周期最大长度不能超过40")
    private String saveCycle;

    /**
     * cycleValue is kept as text of 1 to 10 characters. Only its length is checked, so non-numeric
     * content passes validation.
     */
    @Size(max = 10, min = 1, message = "周期值最大长度不能超过10")
    private String cycleValue;

    /**
     * saveType is enforced at 1 to 40 characters, the bounds given in the annotation.
     */
    @Size(max = 40, min = 1, message = "过期处理方式最大长度不能超过200")
    private String saveType;

    @Size(max = 200, message = "描述最大长度不能超过200")
    private String comments;

    /**
     * At most one character, and empty is allowed.
     */
    @Size(max = 1, message = "是否记录原始数据最大长度不能超过1")
    private String recordOridata;

    /**
     * At most one character, and empty is allowed.
     */
    @Size(max = 1, message = "日志执行顺序最大长度不能超过1")
    private String execOrder;

    /**
     * At most one character, and empty is allowed.
     */
    @Size(max = 1, message = "操作类型最大长度不能超过1")
    private String operateType;

    /**
     * Optional, up to 200 characters.
     */
    @Size(max = 200, message = "方法拦截的key最大长度不能超过200")
    private String logKey;

    /**
     * Optional, up to 200 characters.
     */
    @Size(max = 200, message = "条件过滤最大长度不能超过200")
    private String logCondition;

    /**
     * logContext is enforced at a maximum of 200 characters, the max given in the annotation.
     */
    @Size(max = 200, message = "记录的内容最大长度不能超过255")
    private String logContext;

    /**
     * Optional, up to 50 characters.
     */
    @Size(max = 50, message = "自定义实现日志记录最大长度不能超过50")
    private String serviceName;


    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getOperUrl() {
        return operUrl;
    }

    public void setOperUrl(String operUrl) {
        this.operUrl = operUrl;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCycleValue() {
        return cycleValue;
    }

    public void setCycleValue(String cycleValue) {
        this.cycleValue = cycleValue;
    }

    public String getSaveCycle() {
        return saveCycle;
    }

    public void setSaveCycle(String saveCycle) {
        this.saveCycle = saveCycle;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRecordOridata() {
        return recordOridata;
    }

    public void setRecordOridata(String recordOridata) {
        this.recordOridata = recordOridata;
    }

    public String getExecOrder() {
        return execOrder;
    }

    public void setExecOrder(String execOrder) {
        this.execOrder = execOrder;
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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public String getLogCondition() {
        return logCondition;
    }

    public void setLogCondition(String logCondition) {
        this.logCondition = logCondition;
    }
}
