/*
 * Stand-in for the framework's PositionSynchronizeModel: a position sent to the org synchronisation REST endpoints; a tree entity.
 */
package com.evtetec.api.model;

import com.evtetec.core.common.entity.TreeEntity;

import java.util.Map;

public class PositionSynchronizeModel extends TreeEntity {

    private static final long serialVersionUID = 1L;

    private String positionName;
    private String positionCode;
    private String positionTypeId;
    private String positionDescription;
    private String objectId;
    private String objectType;
    private Map<String, String> extattr;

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

    public String getPositionDescription() {
        return positionDescription;
    }

    public void setPositionDescription(String positionDescription) {
        this.positionDescription = positionDescription;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public Map<String, String> getExtattr() {
        return extattr;
    }

    public void setExtattr(Map<String, String> extattr) {
        this.extattr = extattr;
    }
}
