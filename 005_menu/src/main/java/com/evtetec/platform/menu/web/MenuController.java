/*
 * Handles menu administration requests for saving, fetching, deleting and checking code
 * uniqueness, and returns rendered strings as response bodies. Saving runs three checks in order:
 * manage permission for an existing id, then bean-validation errors, then code uniqueness. It then
 * delegates to IMenuService and publishes a MenuEvent flagged insert or update so listeners can
 * react. Fetch and delete get their permission check from HRequiresPermissions, keyed on the
 * menuId request parameter, and code checking has none.
 */
package com.evtetec.platform.menu.web;

import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.event.org.MenuEvent;
import com.evtetec.platform.menu.entity.Menu;
import com.evtetec.platform.menu.service.IMenuService;
import com.evtetec.platform.permission.annotation.HRequiresPermissions;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.utils.StringUtil;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 菜单管理
 */
@Controller
@RequestMapping(value = "horizon/manager/menu")
public class MenuController extends SuperController {

    @Autowired
    private IMenuService menuService;

    /**
     * @Description: 保存菜单信息
     * @param menu
     * @param bingResult
     * @return String
     */
    @RequestMapping(value = "/save${url.suffix}")
    @ResponseBody
    public String saveMenu(@Valid @ModelAttribute Menu menu, BindingResult bingResult) {
        // 修改已有菜单与获取、删除菜单一样需要该菜单的管理权限
        if (StringUtil.hasValue(menu.getId())
                && !ResourceAuthValidate.validateBizAuth(HorizonCore.USER_ID.value(), menu.getId(), ResourceAuthEnum.MANAGE.getCode())) {
            // Permission is checked before validation, so a caller without manage rights on an
            // existing menu gets this path even when the form also has errors.
            return "/error/403";
        }
        if (bingResult.hasErrors()) {
            // Only the first field error's default message is reported.
            return renderType(false, bingResult.getFieldError().getDefaultMessage());
        }
        if (!menuService.checkMenuCode(menu)) {
            return renderType(false, Hi18n.getVal("platform-menu", "menuCodeRepeat"));
        }
        // Insert versus update is decided by the raw id request parameter, while the permission
        // check above used the bound menu.getId().
        String menuId = req.getParameter("id");
        String type = "save";
        String message = null;
        // The event is built before saving with the request id. On an insert that list holds the
        // empty or absent parameter, so it is replaced after save.
        MenuEvent event = new MenuEvent(Lists.newArrayList(menuId), menu.getMenuCategory(), null);
        if (StringUtil.hasValue(menuId)) {
            menuService.save(menu);
            type = "update";
            message = menu.getId();
            event.setOperateFlag(EventEnum.UPDATE.getCode());
        } else {
            menuService.save(menu);
            // menu.getId() is read after save, so the event carries whatever id the entity holds
            // once saved.
            event.setIds(Lists.newArrayList(menu.getId()));
            event.setOperateFlag(EventEnum.INSERT.getCode());
        }
        // 处理事件
        SpringContextHolder.publishEvent(event);
        // An update returns type "update" with the menu id as the message, and an insert returns
        // "save" with a null message.
        return renderType(true, type, message);
    }

    /**
     * @Description: 获取菜单对象
     * @return String
     */
    @RequestMapping(value = "/info${url.suffix}")
    @ResponseBody
    @HRequiresPermissions(bizId = "menuId", resource = ResourceAuthEnum.MANAGE)
    public String getMenu() {
        String menuId = req.getParameter("menuId");
        // menuId comes from the same parameter the annotation's bizId names, so the permission
        // check and the lookup use the same id.
        return renderJson(menuService.getId(menuId));
    }

    /**
     * @Description: 删除菜单对象
     * @return String
     */
    @RequestMapping(value = "/delete${url.suffix}")
    @ResponseBody
    @HRequiresPermissions(bizId = "menuId", resource = ResourceAuthEnum.MANAGE)
    public String deleteMenu() {
        String menuId = req.getParameter("menuId");
        menuService.deleteMenuById(menuId);
        return renderType(true, Hi18n.getVal("message", "deleteSuccess"));
    }

    /**
     * @Description: 检验菜单code
     * @return String
     */
    @RequestMapping(value = "/check/code${url.suffix}")
    @ResponseBody
    public String checkMenuCode(@ModelAttribute Menu menu) {
        // Returns the boolean uniqueness result as JSON, with no permission or validation check,
        // so it can be called before saving.
        return renderJson(menuService.checkMenuCode(menu));
    }
}
