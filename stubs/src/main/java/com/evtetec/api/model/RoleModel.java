/*
 * Stand-in for the framework's RoleModel: a role (copied from and to the platform's Role).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class RoleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String roleCode;
    private String roleName;
    private String roleClass;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleClass() {
        return roleClass;
    }

    public void setRoleClass(String roleClass) {
        this.roleClass = roleClass;
    }
}
