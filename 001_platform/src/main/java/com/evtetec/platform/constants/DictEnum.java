/*
 * Pick a constant, then use getCode for the cached list and getType for the database category; for
 * TYPE_STATIC these differ, APP_DICT versus STATIC.
 */
package com.evtetec.platform.constants;

/**
 * 字典类型：code 为字典列表的缓存键，type 为库中的字典类别(dictType)；系统字典两者相同
 */
public enum DictEnum {

    TYPE_SYS("SYS", "SYS"), // 系统字典
    TYPE_STATIC("APP_DICT", "STATIC"), // 静态业务字典
    TYPE_VARIABLE("VAR_DICT", "VARIABLE"); // 动态字典(SQL或自定义类)

    private String code;
    private String type;

    DictEnum(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
