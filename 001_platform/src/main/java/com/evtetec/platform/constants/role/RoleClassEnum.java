/*
 * Pairs each role class code with a display name, and looks up either one from the other by
 * scanning all constants. The six codes and the six names are each distinct, so every lookup has
 * at most one match.
 */
package com.evtetec.platform.constants.role;

import com.google.common.base.Objects;

/**
 * @ClassName: RoleClassEnum
 * @Description: TODO(角色所属类型)
 */
public enum RoleClassEnum {

    ROLE_CLASS_CHECK("check_administrator", "审计管理"), ROLE_CLASS_PUBLIC("public_user",
            "普通用户"), ROLE_CLASS_SYSTEM("system_manager",
                    "系统管理"), ROLE_CLASS_SAFE("safe_administrator", "安全管理"), ROLE_CLASS_BUSINESS(
                            "business_administrator",
                            "业务管理"), ROLE_CLASS_APP("app_role", "应用中心管理");

    private String code;

    private String name;

    /**
     * @param code string
     * @param name string
     */
    private RoleClassEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Description: <br>
     * 
     * @param code
     * @return <br>
     */
    public static String getNameByCode(String code) {
        // Returns the name paired with an exactly equal code; for example, "app_role" gives
        // ROLE_CLASS_APP's name. A null or unknown code gives null.
        for (RoleClassEnum classType : values()) {
            if (Objects.equal(classType.getCode(), code)) {
                return classType.getName();
            }
        }
        return null;
    }

    /**
     * Description: <br>
     * 
     * @param className
     * @return <br>
     */
    public static String getCodeByName(String className) {
        // The reverse lookup compares the whole name text, so the argument must equal one of the
        // fixed display strings character for character, or null is returned.
        for (RoleClassEnum classType : values()) {
            if (Objects.equal(classType.getName(), className)) {
                return classType.getCode();
            }
        }
        return null;
    }

    /**
     * @return code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

}
