package com.evtetec.platform.constants.role;

/**
 * @ClassName: RoleDictCodeEnum
 * @Description: TODO(角色字典类型)
 */
public enum RoleDictCodeEnum {
    /**
     * The only constant, so getCode() on this enum always yields "roleType".
     */
    ROLE_DICT_CODE("roleType");

    private String code;

    /**
     * @param code string
     */
    private RoleDictCodeEnum(String code) {
        this.code = code;
    }

    /**
     * @return code
     */
    public String getCode() {
        return code;
    }

}
