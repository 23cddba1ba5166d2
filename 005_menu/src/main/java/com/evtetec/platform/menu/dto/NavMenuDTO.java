package com.evtetec.platform.menu.dto;

import java.util.List;

/**
 * 导航菜单节点, built from Menu rows and rendered as JSON.
 */
public class NavMenuDTO {

    private String id;
    private String parentId;
    private String menuText;
    private String menuIcon;
    private String func;
    /** 打开方式 (Menu.target) */
    private String dataType;
    private String dataUrl;
    private List<NavMenuDTO> children;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getMenuText() { return menuText; }
    public void setMenuText(String menuText) { this.menuText = menuText; }
    public String getMenuIcon() { return menuIcon; }
    public void setMenuIcon(String menuIcon) { this.menuIcon = menuIcon; }
    public String getFunc() { return func; }
    public void setFunc(String func) { this.func = func; }
    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }
    public String getDataUrl() { return dataUrl; }
    public void setDataUrl(String dataUrl) { this.dataUrl = dataUrl; }
    public List<NavMenuDTO> getChildren() { return children; }
    public void setChildren(List<NavMenuDTO> children) { this.children = children; }
}
