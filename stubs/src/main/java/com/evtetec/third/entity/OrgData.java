/*
 * Stand-in for the framework's OrgData: one node of an organisation tree (dept, group, position,
 * role) with its code and its users; id, parentId, name, orderNo and type come from TreeEntity.
 */
package com.evtetec.third.entity;

import com.evtetec.core.common.entity.TreeEntity;

import java.util.List;

public class OrgData extends TreeEntity {

    private static final long serialVersionUID = 1L;

    private String code;
    private List<User> users;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
