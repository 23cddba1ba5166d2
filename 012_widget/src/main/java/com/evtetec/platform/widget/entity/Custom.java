/*
 * Entity for one home-page customisation: the layout it uses, its scope (user, dept, role or
 * public), the ';'-separated prefixed ids of the objects it applies to, a description, and the
 * widgets placed on it.
 */
package com.evtetec.platform.widget.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 客户端定制(定制首页)
 * 
 * @Class Name Custom
 */
public class Custom extends DataEntity {

    private static final long serialVersionUID = 1L;

    /** 授权对象标识, 带前缀(U_/D_), 多个;分隔 */
    private String objectId;

    /** 定制范围: user、dept、role、public */
    private String scope;

    /** 布局标识 */
    private String layoutId;

    /** 描述 */
    private String description;

    /** 定制小工具 */
    private List<CustomWidget> customWidgets;

    /**
     * Returns the raw ';'-separated string, e.g. "U_u1;D_d1"; splitting it and stripping the
     * prefixes is left to callers.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the list as stored, which is null until a setter is called.
     */
    public List<CustomWidget> getCustomWidgets() {
        return customWidgets;
    }

    public void setCustomWidgets(List<CustomWidget> customWidgets) {
        this.customWidgets = customWidgets;
    }
}
