/*
 * Each constant fixes a cache group and a key code at construction; for example, adding a group
 * named "role" would also match an event carrying "roleAuth".
 */
package com.evtetec.platform.constants;

/**
 * 缓存分组与键：ROLE_AUTH、USER_ROLE 的键为前缀，后接角色id或用户id。
 * 分组名互不包含，也不含";"(事件以";"连接多个分组，监听器用contains判断)
 */
public enum CacheEnum {

    LOGDEF_LIST("logDefList", "logDefList"),
    MENU("menu", "menuList"),
    ROLE_AUTH("roleAuth", "roleAuth_"),
    USER_AUTH("userAuth", "userAuth_"),
    USER_ROLE("userRole", "userRole_");

    private String group;
    private String code;

    CacheEnum(String group, String code) {
        this.group = group;
        this.code = code;
    }

    public String getGroup() {
        return group;
    }

    public String getCode() {
        return code;
    }
}
