/*
 * An immutable snapshot of five user attributes: all fields are final and set only through the
 * constructor, so later session changes cannot alter a holder already taken. Argument order
 * matters since all five are Strings: swapping userName and deptName compiles but stores wrong
 * values.
 */
package com.evtetec.platform.log.service.api;

/**
 * 当前用户信息, taken before a logout runs so the user is still known afterwards.
 */
public class UserHolder {

    /**
     * 用户ID
     */
    private final String userId;

    /**
     * 用户名称
     */
    private final String userName;

    /**
     * 部门名称
     */
    private final String deptName;

    /**
     * 用户标识
     */
    private final String identifier;

    /**
     * 租户编码
     */
    private final String tenantCode;

    public UserHolder(String userId, String userName, String deptName, String identifier, String tenantCode) {
        this.userId = userId;
        this.userName = userName;
        this.deptName = deptName;
        this.identifier = identifier;
        this.tenantCode = tenantCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTenantCode() {
        return tenantCode;
    }

}
