/*
 * Saves and deletes menus and checks menu codes, publishing a MenuEvent tagged with the menu cache
 * group after each save or delete. deleteMenuById builds a tree from navMenuServiceImpl.getMenu,
 * collects the menus under the given node and deletes them in one batch.
 */
package com.evtetec.platform.menu.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.event.org.MenuEvent;
import com.evtetec.platform.menu.entity.Menu;
import com.evtetec.platform.menu.repository.MenuRepository;
import com.evtetec.platform.menu.service.IMenuService;
import com.evtetec.platform.menu.service.INavMenuService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统菜单serviceImpl实现类
 * 
 */
@Service
public class MenuServiceImpl extends CoreServiceImpl<MenuRepository, Menu> implements IMenuService {
    @Autowired
    INavMenuService navMenuServiceImpl;

    /**
     * 保存菜单信息且发布菜单更新事件
     * @param menu 菜单model
     */
    @Override
    public void save(Menu menu) {

        // Converted before super.save, so the stored func is the converted form.
        menu.setFunc(StringUtil.convertHtml2String(menu.getFunc()));
        
        super.save(menu);
        
        //发布菜单信息更新事件
        MenuEvent event = new MenuEvent(null, null, null, CacheEnum.MENU.getGroup());
        // Published only after super.save returns, so a failing save sends no event; this event
        // carries no ids, only the cache group.
        SpringContextHolder.publishEvent(event);
    }

    /**
     * 通过id获取特定菜单的相关信息
     * @param id 菜单id
     */

    @Override
    public Menu getId(String id) {

        return repository.getId(id);
    }

    /**
     * 删除特定菜单 并发布菜单更新
     * @param menuId 菜单id
     */
    @Override
    public void deleteMenuById(String menuId) {


        /**获得所有菜单*/
        List<Menu> menus = navMenuServiceImpl.getMenu();
        // The tree is built from getMenu's list, which may be the cached copy rather than a fresh
        // query.
        TreeModel<Menu> tree = new TreeModel<Menu>();
        tree.creat(menus);

        /**获得当前菜单id在树形结构中的位置*/            
        TreeNode<Menu> treeNode = tree.getNode(menuId);

        /**获得当前菜单的下级节点id*/
        List<Menu> data = tree.getNodeDatas(treeNode);
        List<String> ids = Lists.newArrayList();
        for (Menu menu : data) {
            ids.add(menu.getId());
        }
        // One batch call removes every id gathered from the node's data list.
        repository.deleteBatchIds(ids);
        
        //发布菜单信息更新事件
        MenuEvent event = new MenuEvent(ids, null, EventEnum.DELETE.getCode(), CacheEnum.MENU.getGroup());
        // Unlike the event in save, this one carries the removed ids and the DELETE code.
        SpringContextHolder.publishEvent(event);
    }

    /**
     * 验证菜单编码
     * @param menu 菜单
     */
    @Override
    public boolean checkMenuCode(Menu menu) {
        // Returns true when the repository count is 0 or less, e.g. 0 gives true and 1 gives
        // false.
        return repository.checkMenuCode(menu) <= 0 ? true : false;


    }



}
