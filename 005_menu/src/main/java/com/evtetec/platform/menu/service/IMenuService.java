package com.evtetec.platform.menu.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.menu.entity.Menu;

/**
 * 系统菜单service接口
 * 
 */
public interface IMenuService extends ICoreService<Menu> {

    /**
     * 
     * 根据父菜单ID 删除菜单及其所有子菜单信息 并发布菜单更新
     * 
     * @param menuId
     */
    void deleteMenuById(String menuId);


    /**
     * 
     * 验证菜单编码
     * 
     * @param menu
     * @return
     */
    boolean checkMenuCode(Menu menu);


}
