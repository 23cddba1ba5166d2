/*
 * Returns the page tree entries for the requested urlType as JSON, with each "type" key renamed to
 * "iconSkin".
 */
package com.evtetec.platform.menu.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.platform.menu.service.IModuleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 模块Controller
 */
@Controller
@RequestMapping(value = "horizon/manager/menu")
public class ModuleController extends SuperController {

    @Autowired
    private IModuleService moduleService;

    /**
     * @Description: 获取所有的pages类型内容
     * @return String
     */
    @RequestMapping(value = "/module/tree${url.suffix}")
    @ResponseBody
    public String getPage() {
        String type = req.getParameter("urlType");
        List<TreeEntity> list = moduleService.findPageList(type);
        // urlType is passed to findPageList unchecked, and the rename is a plain string replace
        // over the whole serialized list, nested entries included.
        return renderJson(list).replace("\"type\":", "\"iconSkin\":");
    }
}
