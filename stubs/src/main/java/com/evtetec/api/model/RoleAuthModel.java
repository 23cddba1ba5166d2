/*
 * Stand-in for the framework's RoleAuthModel: a role's resource grant (copied from the platform's RoleAuthDTO).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class RoleAuthModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String objectId;
    private String bizId;
    private String bizType;
    private String resCode;
    private String status;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
