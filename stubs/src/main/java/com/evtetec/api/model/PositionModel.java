/*
 * Stand-in for the framework's PositionModel: a position (copied from the platform's PositionRelationDTO or read by its mappers).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class PositionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String parentId;
    private String positionName;
    private String positionCode;
    private String positionTypeId;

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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionTypeId() {
        return positionTypeId;
    }

    public void setPositionTypeId(String positionTypeId) {
        this.positionTypeId = positionTypeId;
    }
}
