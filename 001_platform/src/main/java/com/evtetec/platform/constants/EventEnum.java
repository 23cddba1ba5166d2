/*
 * Each constant carries a camel-case code that differs from its name, e.g. INSERT_PRIVATE carries
 * insertPrivate, which getCode returns.
 */
package com.evtetec.platform.constants;

/**
 * 事件操作标识(OrgEvent/MenuEvent 的 operateFlag)；INSERT_PRIVATE 为非管理员新建的私有角色，不自动授权
 */
public enum EventEnum {

    INSERT("insert"),
    INSERT_PRIVATE("insertPrivate"),
    UPDATE("update"),
    DELETE("delete");

    private String code;

    EventEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
