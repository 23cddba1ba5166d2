/*
 * Stand-in for the framework's MemberModel: a role member (copied from the platform's ObjRole).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class MemberModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String roleId;
    private String objectId;
    private String objectType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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
}
