package com.evtetec.platform.constants.role;

/**
 * @ClassName: RoleCodeEnum
 * @Description: TODO(角色code枚举)
 */
public enum RoleCodeEnum {

    /**
     * One code is upper case and the other lower case; match each exactly.
     */
    ROLE_CODE_SYSTEM_ADMINISTRATOR("SYSTEM_ADMINISTRATOR"), ROLE_CODE_USERS("users");

    private String code;

    /**
     * @param code string
     */
    private RoleCodeEnum(String code) {
        this.code = code;
    }

    /**
     * @return code
     */
    public String getCode() {
        return code;
    }

}
