/*
 * Stand-in for the framework's WorkGroupModel: a work group (copied from the platform's WorkGroup / WorkGroupDTO).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class WorkGroupModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String parentId;
    private String groupName;
    private String groupCode;
    private Integer orderNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }
}
