/*
 * Carries one system menu entry: its place in the tree comes from TreeEntity, and its fields hold
 * display text, link, open target and status values. Bean-validation size limits apply to the
 * name, code, link, event, form view and image. The navigation services read these values to
 * filter menus and build them into trees, and NavMenuInit caches a list of these objects for each
 * tenant at startup.
 */
package com.evtetec.platform.menu.entity;

import com.evtetec.core.common.entity.TreeEntity;

import javax.validation.constraints.Size;

/**
 * 系统菜单对象
 * 
 */
public class Menu extends TreeEntity {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    @Size(max = 50, min = 1,message="菜单名称最大长度不能超过50")
    private String menuName;
    private String menuIdentity;

    @Size(max = 2000,message="url最大长度不能超过2000")
    private String menuLink; /* 菜单url*/
    @Size(max = 200,message="触发事件最大长度不能超过200")
    private String func; /* 触发事件*/
    private String note;/* 描述*/
    private String topLink;/* 顶层连接*/
    private String target;/* 打开方式*/
    /**
     * The navigation builder treats 1 as meaning this menu supplies its own link; any other value
     * makes it search the menu's children for a link instead.
     */
    private Integer flag; /* 菜单注册标志*/
    private Integer rowVersion;/* 乐观锁标识*/
    /**
     * The value "view" or "form" makes menuLink an id that is turned into a template URL; any
     * other value uses menuLink as a path with |apppath| replaced by the context path.
     */
    private String urlType;/* 菜单页面类型*/
    private Integer menuLevel; /* 菜单级别*/
    
    @Size(max = 100, min = 1,message="菜单编码最大长度不能超过100")
    private String menuCode;/* 菜单编码*/
    /**
     * Only the value 1 lets a menu appear in the navigation or serve as a link source.
     */
    private Integer active;/* 是否启用*/
    private Integer isPrivate;/* 是否私有*/
    
    /**
     * 定制模块表单视图
     */
    @Size(max = 2000,message="定制模块表单视图最大长度不能超过2000")
    private String cellNodulName;
    
    @Size(max = 100,message="菜单图片名称最大长度不能超过100")
    private String menuImg;/* 菜单图片*/
    
    /**
     * The navigation services compare this exactly with the requested category, so a menu appears
     * only under the category string it holds.
     */
    private String menuCategory; /*菜单所属分类 1用户菜单 其他为管理菜单 */
    
    private String appId;/*菜单所属应用*/
    
    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuIdentity() {
        return menuIdentity;
    }

    public void setMenuIdentity(String menuIdentity) {
        this.menuIdentity = menuIdentity;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTopLink() {
        return topLink;
    }

    public void setTopLink(String topLink) {
        this.topLink = topLink;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(Integer rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public Integer getMenuLevel() {
        return menuLevel;
    }

    public void setMenuLevel(Integer menuLevel) {
        this.menuLevel = menuLevel;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Integer isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getCellNodulName() {
        return cellNodulName;
    }

    public void setCellNodulName(String cellNodulName) {
        this.cellNodulName = cellNodulName;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public String getMenuCategory() {
        return menuCategory;
    }

    public void setMenuCategory(String menuCategory) {
        this.menuCategory = menuCategory;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
    
}
