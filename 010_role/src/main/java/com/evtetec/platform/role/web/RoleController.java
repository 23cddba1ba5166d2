/*
 * Handles role administration: paged listing, single lookup, parent lookup, code uniqueness check,
 * save, delete, scope assignment, and binding or unbinding objects. Parameters that hold several
 * IDs are ";"-separated strings, split and trimmed with the Guava Splitter. Results return as JSON
 * through renderJson, or as a status plus a localized message through renderType. Message keys
 * come from either the "message" bundle or the "platform-role" bundle.
 */
package com.evtetec.platform.role.web;

import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.role.RoleCodeEnum;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.service.IRoleService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能描述: 角色管理
 */
@Controller
@RequestMapping(value = "horizon/manager/role")
public class RoleController extends SuperController {

    /**
     * Bundle name for the role-specific refusal messages.
     */
    private static final String FILENAME = "platform-role";

    /**
     * Bundle name for the shared success and help messages.
     */
    private static final String MESSAGE = "message";

    @Autowired
    private IRoleService roleService;

    @Autowired
    private IRoleApi roleApi;

    /**
     * 功能描述: 角色信息-page
     *
     * @param roleClass
     * @return
     */
    @RequestMapping(value = "/page${url.suffix}")
    @ResponseBody
    public String findRoleList(@RequestParam String roleClass) {
        // Paging state comes from pageViewData and the filter fields from setSearchParam;
        // roleClass is set afterwards so the request parameter value is used.
        ViewData<Role> viewData = pageViewData();
        Role role = setSearchParam(Role.class);
        role.setRoleClass(roleClass);
        List<Role> list = roleService.findRoleList(role);
        viewData.setDatas(list);
        return renderJson(viewData);
    }

    /**
     * 功能描述: 角色信息-info
     *
     * @param id
     * @return
     */
    @RequestMapping(value = "/info${url.suffix}")
    @ResponseBody
    public String getRole(@RequestParam String id) {
        Role info = roleService.getId(id);
        return renderJson(info);
    }

    /**
     * 功能描述: 角色信息-根据type查找级联角色实体
     *
     * @param type
     * @return
     */
    @RequestMapping(value = "/find/parent${url.suffix}")
    @ResponseBody
    public String findParent(@RequestParam String type, String roleId) {
        // Only type is required here; roleId may be absent.
        List<Role> parentRole = roleService.findParentRoleByType(roleId, type);
        return renderJson(parentRole);
    }

    /**
     * 功能描述: 角色信息-判断编码不能重复
     *
     * @param role
     * @return
     */
    @RequestMapping(value = "/check/code${url.suffix}")
    @ResponseBody
    public String checkCode(Role role) {
        return renderJson(roleService.checkRoleCode(role));
    }

    /**
     * 功能描述: 角色信息-save
     *
     * @param role
     * @return
     */
    @RequestMapping(value = "/save${url.suffix}")
    @ResponseBody
    public String save(@ModelAttribute Role role) {
        if (role == null) {
            return renderType(false, new String[] {Hi18n.getVal(MESSAGE, "getDataFailed")});
        }
        roleService.save(role);

        return renderType(true, new String[] {Hi18n.getVal(MESSAGE, "saveSuccess")});
    }

    /**
     * 功能描述: 角色信息-删除
     *
     * @param ids
     * @return
     */
    @RequestMapping(value = "/delete${url.suffix}")
    @ResponseBody
    public String deleteRole(@RequestParam String ids) {
        // IDs are split on ";" and trimmed, so " a; b" gives ["a","b"]; an empty string gives one
        // empty ID.
        List<String> roleIds = Splitter.on(";").trimResults().splitToList(ids);
        // A protected role anywhere in the list, either system administrator or users, rejects the
        // whole request before deleteRole runs, so nothing is deleted.
        for (String roleId : roleIds) {
            if (Objects.equal(roleId, RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode())) {
                return renderType(false, new String[] {Hi18n.getVal(FILENAME, "systemAdminNoDelete")});
            }
            if (Objects.equal(roleId, RoleCodeEnum.ROLE_CODE_USERS.getCode())) {
                return renderType(false, new String[] {Hi18n.getVal(FILENAME, "userNoDelete")});
            }
        }
        roleService.deleteRole(roleIds);
        return renderType(true, new String[] {Hi18n.getVal(MESSAGE, "deleteSuccess")});
    }

    /**
     * 功能描述: 角色信息-为角色分配管理范围
     *
     * @param roleId
     * @param ids
     * @param verifyType
     * @return
     */
    @RequestMapping(value = "/auth/manage${url.suffix}")
    @ResponseBody
    public String setAuthManage(String roleId, String ids, Integer verifyType) {
        // All three parameters are required; ids holds the department IDs for the scope.
        if (!StringUtil.hasValue(roleId) || null == verifyType || !StringUtil.hasValue(ids)) {
            return renderType(false, new String[] {Hi18n.getVal(MESSAGE, "operateHelp")});
        }

        List<String> deptIds = Splitter.on(";").trimResults().splitToList(ids);
        roleService.downAuthManage(roleId, deptIds, verifyType);
        return renderType(true, new String[] {Hi18n.getVal(MESSAGE, "operateSuccess")});
    }

    /**
     * 功能描述: 通过角色删除用户、部门、群组、职位
     *
     * @param roleId
     * @param ids
     * @return
     */
    @RequestMapping(value = "/user/delete${url.suffix}")
    @ResponseBody
    public String deleteRoleUser(String roleId, String ids) {
        // Only a null roleId or ids is rejected here.
        if (null == roleId || null == ids || ids.length() < 0) {
            return renderType(false, new String[] {Hi18n.getVal(MESSAGE, "deleteHelp")});
        }

        // Every "D_" is removed before splitting, so "D_5;7" gives ["5","7"].
        List<String> userIds = Splitter.on(";").trimResults().splitToList(ids.replace("D_", ""));
        // For the system administrator role, checkDelRoleUser must approve the IDs before any
        // unbinding; a false result stops the request with the systemAdminExist message.
        if (Objects.equal(roleId, RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode())) {
            if (!roleApi.checkDelRoleUser(userIds)) {
                return renderType(false, new String[] {Hi18n.getVal(FILENAME, "systemAdminExist")});
            }
        }

        // The same ID list is released once for each object type, in the order user, department,
        // group, position.
        roleService.releaseObjectGrantRole(roleId, userIds, OrgEnum.TYPE_USER.getCode());
        roleService.releaseObjectGrantRole(roleId, userIds, OrgEnum.TYPE_DEPT.getCode());
        roleService.releaseObjectGrantRole(roleId, userIds, OrgEnum.TYPE_GROUP.getCode());
        roleService.releaseObjectGrantRole(roleId, userIds, OrgEnum.TYPE_POSITION.getCode());

        return renderType(true, new String[] {Hi18n.getVal(MESSAGE, "deleteSuccess")});
    }

    /**
     * 功能描述: 新增用户绑定角色
     *
     * @param roleId
     * @param ids
     * @param verifType
     * @return
     */
    @RequestMapping(value = "/user/save${url.suffix}")
    @ResponseBody
    public String addRoleUser(String roleId, String ids, String verifType) {
        if (null == roleId || null == ids || ids.length() < 0) {
            return renderType(false, new String[] {Hi18n.getVal(MESSAGE, "selectAddData")});
        }

        // A missing verifType defaults to the common user verify type.
        String type = verifType;
        if (verifType == null) {
            type = OrgEnum.USER_VERIFY_TYPE_COMMON.getCode();
        }
        List<String> objIds = Splitter.on(";").trimResults().splitToList(ids);
        // The third argument is passed as an empty string.
        roleService.saveObjectGrantRole(roleId, objIds, "", type);
        return renderType(true, new String[] {Hi18n.getVal(MESSAGE, "saveSuccess")});
    }

}
