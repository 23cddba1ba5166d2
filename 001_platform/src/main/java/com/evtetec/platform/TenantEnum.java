/*
 * A one-constant enum whose id and display name are fixed at construction and read through
 * getters; the id equals the constant name.
 */
package com.evtetec.platform;

/**
 * 租户空间常量：APPSPACE 为角色授权树中"应用空间"节点，其id即租户空间权限(TENANTOPER)的业务id
 */
public enum TenantEnum {

    APPSPACE("APPSPACE", "应用空间");

    private String id;
    private String name;

    TenantEnum(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
