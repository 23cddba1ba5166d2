/*
 * Role entity placed in a tree through TreeEntity, whose parent is the role this one inherits
 * from. roleClass holds a roleType dictionary code. isPrivate marks private roles, whose
 * visibility is then kept as ResourceOrg rows of resType 3.
 */
package com.evtetec.platform.role.entity;

import com.evtetec.core.common.entity.TreeEntity;

/**
 * 角色 (TO_HORIZON_ROLE); parentId is the role it inherits from.
 */
public class Role extends TreeEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色编码
     */
    private String roleCode;

    /**
     * 角色分类, a roleType dictionary code
     */
    private String roleClass;

    /**
     * 是否私有
     * 0 public, 1 private
     */
    private Integer isPrivate;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleClass() {
        return roleClass;
    }

    public void setRoleClass(String roleClass) {
        this.roleClass = roleClass;
    }

    /**
     * isPrivate is an Integer, so it can be null when unset, which differs from 0 (public).
     */
    public Integer getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Integer isPrivate) {
        this.isPrivate = isPrivate;
    }

}
