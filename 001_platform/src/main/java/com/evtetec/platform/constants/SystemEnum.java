/*
 * Maps status constants to integer codes; DELETE_RECYLE holds the only negative code, -1.
 */
package com.evtetec.platform.constants;

/**
 * @ClassName: SystemEnum
 * @Description: TODO(应用表状态)
 *
 */
public enum SystemEnum {
    INACTIVE(0),
    ACTIVE(1),
    DELETE_RECYLE(-1),
    USER_STATUS_DELETE(2);
    private Integer code;

    SystemEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
