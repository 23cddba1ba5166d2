/*
 * Four log categories with codes "1" to "4"; getNameByCode walks values() in declaration order and
 * returns the first name whose code equals the argument.
 */
package com.evtetec.platform.constants.log;

/**
 * 日志类型(日志定义树的分类节点)：登录、退出进登录日志，其余进操作日志
 */
public enum LogTypeEnum {

    LOGIN("1", "登录日志"),
    LOGOUT("2", "退出日志"),
    OPERATE("3", "操作日志"),
    SYSTEM("4", "系统日志");

    private String code;
    private String name;

    LogTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 按编码取名称，未知编码返回null
     */
    public static String getNameByCode(String code) {
        for (LogTypeEnum item : values()) {
            if (item.code.equals(code)) {
                return item.name;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    /**
     * Unlike the other log enums shown, this one exposes its name directly.
     */
    public String getName() {
        return name;
    }
}
