/*
 * Stand-in for the framework's DeptSynchronizeModel: a department sent to the org synchronisation REST endpoints; a tree entity (id, parentId, orderNo, created from the base); leader ids are ";"-joined "U_" ids.
 */
package com.evtetec.api.model;

import com.evtetec.core.common.entity.TreeEntity;

import java.util.Map;

public class DeptSynchronizeModel extends TreeEntity {

    private static final long serialVersionUID = 1L;

    private String deptName;
    private String deptCode;
    private Integer deptLevel;
    private String unit;
    private String no1LeaderId;
    private String upLeaderId;
    private String adminId;
    private String humanInterId;
    private Map<String, String> extattr;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public Integer getDeptLevel() {
        return deptLevel;
    }

    public void setDeptLevel(Integer deptLevel) {
        this.deptLevel = deptLevel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNo1LeaderId() {
        return no1LeaderId;
    }

    public void setNo1LeaderId(String no1LeaderId) {
        this.no1LeaderId = no1LeaderId;
    }

    public String getUpLeaderId() {
        return upLeaderId;
    }

    public void setUpLeaderId(String upLeaderId) {
        this.upLeaderId = upLeaderId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getHumanInterId() {
        return humanInterId;
    }

    public void setHumanInterId(String humanInterId) {
        this.humanInterId = humanInterId;
    }

    public Map<String, String> getExtattr() {
        return extattr;
    }

    public void setExtattr(Map<String, String> extattr) {
        this.extattr = extattr;
    }
}
