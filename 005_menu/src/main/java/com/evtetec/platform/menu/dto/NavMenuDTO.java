/*
 * A plain tree node for navigation menus: each node holds its id, its parent's id, display text,
 * icon, function, open mode and address, and nests sub-menus in children. Because it carries both
 * parentId and children, a flat list of nodes can be linked into a tree by parentId and then
 * serialized through the getters. No field is validated, so any may be null.
 */
package com.evtetec.platform.menu.dto;

import java.util.List;

/**
 * 导航菜单节点, built from Menu rows and rendered as JSON.
 */
public class NavMenuDTO {

    /**
     * 菜单ID
     */
    private String id;

    /**
     * 父菜单ID
     */
    private String parentId;

    /**
     * 菜单名称
     */
    private String menuText;

    /**
     * 菜单图标
     */
    private String menuIcon;

    /**
     * 菜单功能
     */
    private String func;

    /**
     * 打开方式 (Menu.target)
     */
    private String dataType;

    /**
     * 菜单地址
     */
    private String dataUrl;

    /**
     * 子菜单
     */
    private List<NavMenuDTO> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public List<NavMenuDTO> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * node.
     */
    public void setChildren(List<NavMenuDTO> children) {
        this.children = children;
    }

}
