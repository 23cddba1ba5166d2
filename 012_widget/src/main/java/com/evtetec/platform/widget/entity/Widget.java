/*
 * A serializable data entity for a widget, extending DataEntity, with plain string fields for its
 * name, code, group, url, icon, the ids it is granted to and their display names. Its identity is
 * only the inherited id: equals and hashCode ignore every other field, so two widgets loaded from
 * different sources still count as the same widget when their ids match. That is what lets set
 * operations such as retainAll build the intersection of widget lists.
 */
package com.evtetec.platform.widget.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.Objects;

/**
 * 小工具信息
 * 
 * @Class Name Widget
 */
public class Widget extends DataEntity {

    private static final long serialVersionUID = 1L;

    /** 名称 */
    private String name;

    /** 编号, 唯一 */
    private String code;

    /** 所属分组(字典SSFZ的下级) */
    private String groupId;

    /** 地址, 可含|apppath| */
    private String url;

    /** 图标 */
    private String icon;

    /** 图标类型: image为图片路径 */
    private String iconType;

    /** 授权人员, U_前缀, 多个;分隔 */
    private String userId;

    /** 授权部门, D_前缀, 多个;分隔 */
    private String deptId;

    /** 授权角色 */
    private String roleId;

    /** 以下为显示用名称 */
    private String userName;

    private String deptName;

    private String roleName;

    private String groupName;

    private String viewName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /** 按id判断相同(求小工具交集时使用) */
    @Override
    public boolean equals(Object obj) {
        // Matches any Widget, subclasses included, whose id equals this one's, whatever the other
        // fields hold. A widget whose id is null matches nothing, not even the same instance. So
        // an unsaved widget is dropped from every intersection: [w] retained against [w] gives an
        // empty list when w's id is null.
        return obj instanceof Widget && getId() != null && getId().equals(((Widget) obj).getId());
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id. Widgets that are equal always share a non-null
        // id, so they always share a hash, and hash sets and maps agree with equals.
        return Objects.hashCode(getId());
    }
}
