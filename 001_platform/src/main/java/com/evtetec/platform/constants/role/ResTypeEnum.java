/*
 * Names the resource kinds used when a user is set up, and checks whether a string is one of their
 * codes.
 */
package com.evtetec.platform.constants.role;

import com.google.common.base.Objects;

/**
 * @ClassName: ResTypeEnum
 * @Description: TODO(用户初始化的资源类型)
 */
public enum ResTypeEnum {
    /**
     * FLOW's code is "rootFlow", not "flow", so isIncloud("flow") returns false.
     */
    ORG("org"), APP("app"), SYSMENU("sysMenu"), APPMENU("appMenu"), MODULE("module"), FLOW(
            "rootFlow");

    private String code;

    /**
     * @param code
     */
    private ResTypeEnum(String code) {
        this.code = code;
    }

    /**
     * @return code
     */
    public String getCode() {
        return code;
    }

    public static boolean isIncloud(String code) {
        for (ResTypeEnum resType : values()) {
            // Matching is exact and case-sensitive; a null code matches nothing, so the method
            // returns false.
            if (Objects.equal(resType.getCode(), code)) {
                return true;
            }
        }
        return false;
    }
}
