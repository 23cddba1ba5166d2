/*
 * Serves navigation and tree data for a menu category read from the request, via INavMenuService.
 * Navigation sends only the root's children. The tree endpoint returns nothing when no category is
 * given and renames type keys to iconSkin in its JSON.
 */
package com.evtetec.platform.menu.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.platform.menu.dto.NavMenuDTO;
import com.evtetec.platform.menu.entity.Menu;
import com.evtetec.platform.menu.service.INavMenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能描述: 菜单展示
 */
@Controller
@RequestMapping(value = "/horizon/manager/menu")
public class MenuInitController extends SuperController {

    @Autowired
    private INavMenuService menuService;

    /**
     * @Description: 获取导航菜单
     * @return String
     */
    @ResponseBody
    @RequestMapping(value = "/navigation${url.suffix}")
    public String getNavMenu() {
        String menuCategory = req.getParameter("menuCategory");
        NavMenuDTO navMenu = menuService.getNavMenu(menuCategory);
        // The root NavMenuDTO itself is not sent; the client receives only its children list.
        return renderJson(navMenu.getChildren());
    }

    /**
     * @Description: 获取树形目录，用于系统菜单
     * @return String
     */
    @ResponseBody
    @RequestMapping(value = "/tree${url.suffix}")
    public String getMenuTree() {
        String menuCategory = req.getParameter("menuCategory");
        if (null == menuCategory || menuCategory.isEmpty()) {
            // A missing or empty menuCategory yields a null body and skips the service call
            // entirely.
            return null;
        } else {
            List<Menu> lst = menuService.getMenuTreeList(menuCategory);
            // The textual replace renames every "type": key at any depth, so {"type":"folder"}
            // becomes {"iconSkin":"folder"}.
            return renderJson(lst).replace("\"type\":", "\"iconSkin\":");
        }
    }
}
