/*
 * Each module constant carries a short lowercase code, e.g. MANAGEMENT has code manage, which
 * getCode returns.
 */
package com.evtetec.platform.constants.system;

/**
 * 登录模块(登录表单的 item)
 */
public enum LoginItemEnum {

    APPLICATION("app"), // 业务平台
    MANAGEMENT("manage"), // 管理员平台
    DESIGNER("designer"); // 设计器

    private String code;

    LoginItemEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
