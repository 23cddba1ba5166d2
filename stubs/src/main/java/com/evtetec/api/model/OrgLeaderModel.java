/*
 * Stand-in for the framework's OrgLeaderModel: a dept or group leader (copied from the platform's DeptAdmin).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class OrgLeaderModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String deptId;
    private String operType;
    private String orgType;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
