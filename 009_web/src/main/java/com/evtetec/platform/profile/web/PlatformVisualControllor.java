/*
 * Exposes two JSON endpoints that read and update the "configuration" profile held by AppConfig.
 */
package com.evtetec.platform.profile.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.exception.HorizonException;
import com.evtetec.language.Hi18n;
import com.evtetec.profile.AppConfig;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 获取或修改可视化配置
 *
 */
@Controller
@RequestMapping("horizon/manager/profile")
public class PlatformVisualControllor extends SuperController {

    //修改
    @ResponseBody
    @RequestMapping(value = "/config/update${url.suffix}")
    public String getValue(@RequestParam Map<String, String > map) {
        try {
            // Every request parameter goes to modify, and success is added only after it, so that
            // key is never passed in.
            AppConfig.modify("configuration", map);
            map.put("success", "true");
        } catch (HorizonException exception) {
            // Only HorizonException is caught, so other exceptions propagate.
            map.put("success", "false");
            map.put("message", Hi18n.getVal("message", "saveFail"));
        }

        // The reply echoes the submitted parameters plus the status keys, e.g. {a=1,
        // success=true}.
        return renderJson(map);
    }

    //列表
    @ResponseBody
    @RequestMapping("/config/list${url.suffix}")
    public String getValues(HttpServletRequest request){
        // Returns the whole configuration profile as JSON.
        return renderJson(AppConfig.getProfile("configuration"));
    }


}
