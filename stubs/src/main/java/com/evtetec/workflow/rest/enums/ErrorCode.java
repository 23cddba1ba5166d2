/*
 * Stand-in for the framework's ErrorCode: failure codes of the REST answers.
 */
package com.evtetec.workflow.rest.enums;

public enum ErrorCode {

    TOKENINVALID(401, "身份验证失败"),
    SYNCHRONIZEDERROR(1001, "同步数据层次关系错误，未同步"),
    SYNCHRONIZEDNOTALL(1002, "部分数据未同步");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
