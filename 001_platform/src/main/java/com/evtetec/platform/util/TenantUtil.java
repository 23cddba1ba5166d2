/*
 * Keeps the tenant code and data-source identifier in static fields, so each setter replaces the
 * value seen by every caller and thread.
 */
package com.evtetec.platform.util;

public class TenantUtil {

    /*
     * 租户标识
     */
    private static String tenantCode;

    /**
     * 数据源标识
     */
    private static String identifier;

    /**
     * Null until a setter runs.
     */
    public static String getTenantCode() {
        return tenantCode;
    }

    public static void setTenantCode(String tenantCode) {
        TenantUtil.tenantCode = tenantCode;
    }

    public static String getIdentifier() {
        return identifier;
    }

    public static void setIdentifier(String identifier) {
        TenantUtil.identifier = identifier;
    }

}
