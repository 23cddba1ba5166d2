/*
 * Only code "1" exists, so the lookup returns null for any other code.
 */
package com.evtetec.platform.constants.log;

/**
 * 日志名称类型：1 为按日志定义记录的日志
 */
public enum LogNameTypeEnum {

    DEFINED("1", "定义日志");

    private String code;
    private String name;

    LogNameTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 按编码取名称，未知编码返回null
     */
    public static String getNameByCode(String code) {
        for (LogNameTypeEnum item : values()) {
            // A null argument just fails equals on the constant's own code and yields null instead
            // of throwing.
            if (item.code.equals(code)) {
                return item.name;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
