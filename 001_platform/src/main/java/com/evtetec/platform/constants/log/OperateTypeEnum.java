/*
 * Maps the operation codes "1" to "3" to insert, update and delete labels, and turns a code into a
 * bracketed label for log text.
 */
package com.evtetec.platform.constants.log;

import com.google.common.base.Objects;

/**
 * 修改表格数据时操作记录日志类型枚举
 * 
 */
public enum OperateTypeEnum {

    INSERT("1", "新增数据"),
    UPDATE("2", "更新数据"),
    DELETE("3", "删除数据");

    private String code;
    private String message;

    private OperateTypeEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 通过type获取对应的操作名称
     */
    public static String getLogNameByType(String type) {
        for (OperateTypeEnum operateType : values()) {
            // Objects.equal is null-safe, so a null type matches no constant and falls through to
            // the unknown branch.
            if (Objects.equal(type, operateType.getCode())) {
                return "(" + operateType.getMessage() + ")";
            }
        }
        // Unmatched input is echoed inside the label, so a type of "9" ends with 9 in brackets,
        // and null ends with "null".
        return "(未知操作类型: " + type + ")";
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
