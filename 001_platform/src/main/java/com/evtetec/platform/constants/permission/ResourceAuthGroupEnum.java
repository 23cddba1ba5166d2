/*
 * Pairs each permission group code with an initialization type, and resolves a code to its type by
 * scanning every constant in order. All fifteen codes are distinct, so the lookup has at most one
 * match.
 */
package com.evtetec.platform.constants.permission;

import com.google.common.base.Objects;

/**
 * 资源权限分组
 */
public enum ResourceAuthGroupEnum {

    /**
     * 资源菜单分配
     */
    SYSMENUOPER("SYSMENUOPER", "MENU"),
    /**
     * 租户空间分配
     */
    TENANTOPER("TENANTOPER", "SPACE"),
    /**
     * 组织机构分配
     */
    ORGOPER("ORGOPER", "ORG"),
    /**
     * 应用菜单分配
     */
    USERMENUOPER("USERMENUOPER", "MENU"),
    /**
     * 级联应用分配
     */
    ADMINMENUOPER("ADMINMENUOPER", "MENU"),
    /**
     * 流程分配
     */
    FLOWOPER("FLOWOPER", "FLOW"),
    /**
     * 表单按钮分配
     */
    FORMBUTTON("FORMBUTTON", "MODULE"),
    /**
     * 视图按钮分配
     */
    VIEWBUTTON("VIEWBUTTON", "MODULE"),
    /**
     * 敏感分级分配
     */
    SEC_AUTH("SEC_AUTH", "SAFE"),

    /**
     * Init types are shared: MODULEOPER, MODULEVIEW, MODULETABLE, FORMBUTTON and VIEWBUTTON all
     * map to "MODULE", so an init type cannot be turned back into a single group.
     */
    MODULEOPER("MODULEOPER", "MODULE"), MODULEVIEW("MODULEVIEW", "MODULE"), MODULETABLE(
            "MODULETABLE",
            "MODULE"), WORKGROUPOPER("WORKGROUPOPER", "ORG"), ROLEOPER("ROLEOPER", "ORG"),

    /**
     * 组织机构管理
     */
    ORG("ORG", "ORG");

    private String code;

    private String initType;

    private ResourceAuthGroupEnum(String code, String initType) {
        this.code = code;
        this.initType = initType;
    }

    /**
     * 根据code获取初始化类型，找不到时返回null
     */
    public static String getInitTypeByCode(String code) {
        for (ResourceAuthGroupEnum classType : values()) {
            // The null-safe comparison lets a null or unknown code reach the null return instead
            // of throwing; for example, "ORGOPER" gives "ORG".
            if (Objects.equal(classType.getCode(), code)) {
                return classType.getInitType();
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
     * @return initType
     */
    public String getInitType() {
        return initType;
    }

}
