/*
 * Success is "1" and failure "0"; getNameByCode turns a stored code back into its display name.
 */
package com.evtetec.platform.constants.log;

/**
 * 操作结果
 */
public enum OperResultEnum {

    SUCCESS("1", "成功"),
    FAILE("0", "失败");

    private String code;
    private String name;

    OperResultEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 按编码取名称，未知编码返回null
     */
    public static String getNameByCode(String code) {
        // Any other code, including null, matches nothing and yields null.
        for (OperResultEnum item : values()) {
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
