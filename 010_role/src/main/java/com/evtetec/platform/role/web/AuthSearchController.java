/*
 * Serves the permission lookup screens as JSON: the roles an object holds, resource-type trees
 * with or without one user's permissions, and the roles and permissions tied to one resource. Each
 * endpoint gets its data from IRoleService or IAuthSearchService and renders it with renderJson
 * from SuperController. Both tree endpoints dispatch on resId against the ResTypeEnum codes, and
 * the service fills a list that the controller creates.
 */
package com.evtetec.platform.role.web;

import com.google.common.collect.Lists;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.exception.HorizonException;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.role.ResTypeEnum;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.service.IAuthSearchService;
import com.evtetec.platform.role.service.IRoleService;
import com.evtetec.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "horizon/manager/role/auth/search")
public class AuthSearchController extends SuperController {

    @Autowired
    private IRoleService roleService;

    @Autowired
    private IAuthSearchService authSearchService;

    @RequestMapping(value = "/role/info${url.suffix}")
    @ResponseBody
    public String getRole(String userId) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // Every "U_" in the ID is removed before the lookup, so "U_42" becomes "42"; a null
            // userId is passed through as null.
            List<Role> roles = roleService.findRoleInfoByObjId(userId == null ? null : userId.replace("U_", ""));

            result.put("status", true);
            result.put("roles", roles);

        } catch (HorizonException e) {
            // A HorizonException from the lookup becomes status false with a localized message
            // instead of propagating.
            result.put("msg", Hi18n.getVal("platform-permission-retrieval", "notJoinedAnyRole"));
            result.put("status", false);
        }

        return renderJson(result);
    }

    /**
     * 按代码类型加载树节点、树节点中已有的权限打选中状态
     *
     * @param resId
     * @param userId
     * @return
     */
    @RequestMapping(value = "/resource/tree${url.suffix}")
    @ResponseBody
    public String resourceTree(String resId, String userId) {
        String id = null;
        List<ResAuthTree> resAuthTreeList = Lists.newArrayList();
        // A missing resource type or user ID returns an empty JSON array, not an error.
        if (!StringUtil.hasValue(resId) || !StringUtil.hasValue(userId)) {
            return renderJson(resAuthTreeList);
        }

        id = userId.replace("U_", "");
        // The service methods add nodes to resAuthTreeList in place; if resId matches no type
        // code, the list stays empty.
        if (ResTypeEnum.ORG.getCode().equals(resId)) {
            authSearchService.findOrgTree(resAuthTreeList, id);
        } else if (ResTypeEnum.APP.getCode().equals(resId)) {
            authSearchService.findAppTree(resAuthTreeList, id);
        } else if (ResTypeEnum.SYSMENU.getCode().equals(resId)) {
            authSearchService.findSysMenuTree(resAuthTreeList, id);
        } else if (ResTypeEnum.APPMENU.getCode().equals(resId)) {
            authSearchService.findAppMenuTree(resAuthTreeList, id);
        } else if (ResTypeEnum.MODULE.getCode().equals(resId)) {
            authSearchService.findModuleTree(resAuthTreeList, id);
        } else if (ResTypeEnum.FLOW.getCode().equals(resId)) {
            authSearchService.findFlowTree(resAuthTreeList, id);
        }
        return renderJson(resAuthTreeList);
    }

    /**
     * 根据资源类型加载类型树
     *
     * @param resId
     * @return
     */
    @RequestMapping(value = "/tree${url.suffix}")
    @ResponseBody
    public String resourceTree(String resId) {
        // This overload is mapped to /tree and uses the same dispatch, but calls the service
        // variants that take no user ID.
        List<ResAuthTree> resAuthTreeList = Lists.newArrayList();
        if (!StringUtil.hasValue(resId)) {
            return renderJson(resAuthTreeList);
        }

        if (ResTypeEnum.ORG.getCode().equals(resId)) {
            authSearchService.findOrgTree(resAuthTreeList);
        } else if (ResTypeEnum.APP.getCode().equals(resId)) {
            authSearchService.findAppTree(resAuthTreeList);
        } else if (ResTypeEnum.SYSMENU.getCode().equals(resId)) {
            authSearchService.findSysMenuTree(resAuthTreeList);
        } else if (ResTypeEnum.APPMENU.getCode().equals(resId)) {
            authSearchService.findAppMenuTree(resAuthTreeList);
        } else if (ResTypeEnum.MODULE.getCode().equals(resId)) {
            authSearchService.findModuleTree(resAuthTreeList);
        } else if (ResTypeEnum.FLOW.getCode().equals(resId)) {
            authSearchService.findFlowTree(resAuthTreeList);
        }
        return renderJson(resAuthTreeList);
    }

    /**
     * 查询资源对应的角色与权限信息
     *
     * @param resId
     * @return
     */
    @RequestMapping(value = "/result${url.suffix}")
    @ResponseBody
    public String getResult(String resId) {

        // A blank resId returns null instead of a JSON body.
        return StringUtil.hasValue(resId) ? renderJson(authSearchService.findRoleAndResourceById(resId)) : null;
    }

}
