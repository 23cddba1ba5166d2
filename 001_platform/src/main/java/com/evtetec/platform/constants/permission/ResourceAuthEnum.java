/*
 * Lists permission codes in three groups: app grants, data grants and default operations.
 */
package com.evtetec.platform.constants.permission;

/**
 * 资源权限常量
 */

public enum ResourceAuthEnum {

    // 应用授权权限
    TEANANT_APP("TEANANT_APP"), TEANANT_MANAGE("TEANANT_MANAGE"), TEANANT_DESINGER(
            "TEANANT_DESINGER"),
    // 数据授权权限
    SELECT("SELECT"), MANAGE("MANAGE"), VISIT("VISIT"), GRANT("GRANT"), DESIGN("DESIGN"),
    // 默认操作权限
    VIEW("VIEW"), EDIT("EDIT"), DELETE("DELETE");

    private String code;

    private ResourceAuthEnum(String code) {
        this.code = code;
    }

    /**
     * Each code is spelled the same as its constant's name, so getCode returns the same text as
     * name().
     */
    public String getCode() {
        return code;
    }

}
