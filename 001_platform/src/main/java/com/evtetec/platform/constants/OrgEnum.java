/*
 * Keeps the string codes for user verification modes, main or part-time org membership, leader
 * relations, org entity types and up/down directions in one enum. Codes repeat across groups: "0"
 * and "1" each belong to two constants, so a code alone does not pick one constant.
 */
package com.evtetec.platform.constants;

/**
 * @ClassName: OrgEnum
 * @Description: TODO(组织类型)
 *
 */
public enum OrgEnum {
    USER_VERIFY_TYPE_COMMON("0"),
    USER_VERIFY_TYPE_CERTIFICATE("1"), //人信
    USER_VERIFY_TYPE_SSO("2"),
    /**
     * Only PART_TIME_ORG and MAIN_ORG set an Integer value, so getValue returns null for every
     * other constant.
     */
    PART_TIME_ORG("1", 1),
    MAIN_ORG("0",0),
    LEADER_TYPE_NO1("F"), // 主管领导
    LEADER_TYPE_UPLEADER("C"), // 上级领导
    LEADER_TYPE_ADMIN("A"), // 管理人
    LEADER_TYPE_LOWER("L"), // 下级单位
    LEADER_TYPE_INTERFACE("I"), // 接口单位
    LEADER_TYPE_ALL("ALL"), // 全部
    TYPE_DEPT("D"),
    TYPE_GROUP("G"),
    TYPE_USER("U"),
    TYPE_ROLE("R"),
    TYPE_POSITION("P"),
    TYPE_POSITIONTYPE("PT"),
    DOWN("down"),
    UP("up");

    private String code;

    private Integer value;

    OrgEnum(String code) {
        this.code = code;
    }

    OrgEnum(String code, Integer value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public Integer getValue() {
        return value;
    }


}
