/*
 * Stand-in for the framework's organisation-tree User; equal by id.
 */
package com.evtetec.third.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Equality and hashCode use only id, so two users with the same id, or both with a null id, count
 * as one in sets and maps.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userName;
    private String loginName;
    /** Stored password: written by the builder, never read out. */
    private String passwd;
    private List<String> department;
    private String operType;
    private Integer orderNo;

    public User() {
    }

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public List<String> getDepartment() {
        return department;
    }

    public void setDepartment(List<String> department) {
        this.department = department;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && Objects.equals(id, ((User) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
