/*
 * Maps stored codes to how expired logs are handled: "1" deletes, "2" archives.
 */
package com.evtetec.platform.constants.log;

/**
 * 日志过期处理方式
 */
public enum LogSaveTypeEnum {

    DELETE("1", "删除"),
    ARCHIVE("2", "归档");

    private String code;
    private String name;

    LogSaveTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 按编码取名称，未知编码返回null
     */
    public static String getNameByCode(String code) {
        // Linear scan over two constants; e.g. "2" returns the archive name, while null or "3"
        // returns null.
        for (LogSaveTypeEnum item : values()) {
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
