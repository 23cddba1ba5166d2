/*
 * Edits and displays a role's resource permissions. savePermissions checks its inputs and splits
 * the ";"-separated tree node IDs. It then passes them to IRolePermissionsService to grant or
 * revoke. resourceTree picks a service tree builder by the resId type code and returns that tree
 * for the role. authCheck reports a configuration flag as "1" or "0".
 */
package com.evtetec.platform.role.web;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.platform.constants.role.ResTypeEnum;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.service.IRolePermissionsService;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "horizon/manager/role/permissions")
public class RolePermissionsController extends SuperController {

    @Autowired
    private IRolePermissionsService rolePermissionsService;

    /**
     * 改变权限
     *
     * @param roleId 角色ID
     * @param resAuth 权限ID
     * @param bizType 业务类型代码
     * @param treeIds 批量新增/删除的唯一标识
     * @param checked true:新增，false:删除
     * @return
     */
    @RequestMapping(value = "/change/permissions${url.suffix}")
    @ResponseBody
    public String savePermissions(String roleId, String resAuth, String bizType, String treeIds, Boolean checked) {
        //参数检查
        if (!StringUtil.hasValue(roleId) || !StringUtil.hasValue(resAuth) || !StringUtil.hasValue(bizType)
                || !StringUtil.hasValue(treeIds) || null == checked) {
            // If any string is missing or checked is null, the request stops with fixed error text
            // and nothing is saved.
            return renderType(false, new String[] {"操作错误,请联系管理员！"});
        }
        //权限树节点ID列表，以;分割
        List<String> treeIdList = Splitter.on(";").trimResults().splitToList(treeIds);
        // The whole node list goes in a single call, so a batch of nodes is granted or revoked
        // together under one resAuth and bizType.
        rolePermissionsService.savePermissions(roleId, resAuth, bizType, treeIdList, checked);
        // Success carries an empty message array.
        return renderType(true, new String[] {});
    }

    /**
     * 是否授权资源树是否显示前端校验
     * @return
     */
    @RequestMapping(value = "/auth/check${url.suffix}")
    @ResponseBody
    public String authCheck() {
        // The next line unboxes isCheck, so this lookup must give a non-null Boolean.
        Boolean isCheck = AppConfig.getBoolean("configuration", "authInit.authCheck");
        // true is sent as "1" and false as "0", so the caller receives a string flag.
        String msg = isCheck ? "1" : "0";
        return renderType(true, new String[] {msg});
    }

    /**
     *
     * 功能描述: 资源权限树，根据资源类型加载包含指定角色权限的树
     *
     * @param resId 资源类型
     * @param roleId 角色ID
     * @return
     */
    @RequestMapping(value = "/resource/tree${url.suffix}")
    @ResponseBody
    public String resourceTree(String resId, String roleId) {
        List<ResAuthTree> resAuthTreeList = Lists.newArrayList();
        // A missing type or role ID returns an empty JSON array.
        if (!StringUtil.hasValue(resId) || !StringUtil.hasValue(roleId)) {
            return renderJson(resAuthTreeList);
        }
        //按代码类型加载树节点、树节点中已有的权限打选中状态
        if (Objects.equal(ResTypeEnum.ORG.getCode(), resId)) {
            //返回组装好的树
            resAuthTreeList = rolePermissionsService.findOrgTree(resAuthTreeList, roleId);
        } else if (Objects.equal(ResTypeEnum.APP.getCode(), resId)) {
            // Here the service returns the list, which replaces the local one; if resId matches no
            // type code, the empty list is rendered.
            resAuthTreeList = rolePermissionsService.findAppTree(resAuthTreeList, roleId);
        } else if (Objects.equal(ResTypeEnum.SYSMENU.getCode(), resId)) {
            resAuthTreeList = rolePermissionsService.findSysMenuTree(resAuthTreeList, roleId);
        } else if (Objects.equal(ResTypeEnum.APPMENU.getCode(), resId)) {
            resAuthTreeList = rolePermissionsService.findAppMenuTree(resAuthTreeList, roleId);
        } else if (Objects.equal(ResTypeEnum.MODULE.getCode(), resId)) {
            resAuthTreeList = rolePermissionsService.findModuleTree(resAuthTreeList, roleId);
        } else if (Objects.equal(ResTypeEnum.FLOW.getCode(), resId)) {
            resAuthTreeList = rolePermissionsService.findFlowTree(resAuthTreeList, roleId);
        }
        return renderJson(resAuthTreeList);
    }

}
