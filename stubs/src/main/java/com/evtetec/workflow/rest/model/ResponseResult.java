/*
 * Stand-in for the framework's ResponseResult: the answer of a REST endpoint (success, code,
 * message, data, recordsTotal).
 */
package com.evtetec.workflow.rest.model;

import com.evtetec.workflow.rest.enums.ErrorCode;

/**
 * success() or failure() fixes success, code and message, and success() leaves code and message
 * null; data and recordsTotal are added later by chained setters that return this object.
 */
public class ResponseResult {

    private final boolean success;
    private final Integer code;
    private final String message;
    private Object data;
    private String recordsTotal;

    private ResponseResult(boolean success, Integer code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public static ResponseResult success() {
        return new ResponseResult(true, null, null);
    }

    public static ResponseResult failure(ErrorCode errorCode) {
        return new ResponseResult(false, errorCode.getCode(), errorCode.getMessage());
    }

    public ResponseResult data(Object data) {
        this.data = data;
        return this;
    }

    public ResponseResult recordsTotal(String recordsTotal) {
        this.recordsTotal = recordsTotal;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public String getRecordsTotal() {
        return recordsTotal;
    }
}
